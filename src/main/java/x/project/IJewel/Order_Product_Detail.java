/*
 * A product detail screen, shown as a fragment inside the order flow. InitView wires the widgets
 * and creates the main handler, so it must run before InitGUI. InitGUI then requests a product by
 * id, and the reply reaches Handler_ProductDetail, which calls InitDetail to fill the image
 * galleries and InitInfo to fill the text rows and the weight and image pickers. When the product
 * has a SameID, InitInfo also requests a page of same-style products through Handler_Product, and
 * they are laid out two per table row. The picked weight and image are kept in m_curJZDView and
 * m_curOtherView and read by the order button.
 */
package x.project.IJewel;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import x.project.IJewel.Ass.xGUIUtil;
import x.project.IJewel.Ass.xParams;
import x.project.IJewel.Ass.xParseFormat;
import x.project.IJewel.Ass.xString;
import x.project.IJewel.Ass.xType_Login;
import x.project.IJewel.Ass.xType_OP;
import x.project.IJewel.Ass.xType_Permission;
import x.project.IJewel.Data.Data_ImageVDMView;
import x.project.IJewel.Data.ImageIDM;
import x.project.IJewel.Data.ImageVDM;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.Gallery.xGallery;
import x.project.IJewel.Gallery.xGalleryS;
import x.project.IJewel.Gallery.xImageAdapter;
import x.project.IJewel.Gallery.xImageAdapterS;
import x.project.IJewel.Gallery.xImageVDM;
import x.project.IJewel.WCF.Product.DataServer_Product;
import x.project.IJewel.WCF.Product.DataServer_Product_Detail;
import x.project.IJewel.WCF.Product.Data_Product;
import x.project.IJewel.WCF.Product.ProductImageVDM;
import x.project.IJewel.WCF.Product.ProductInlaySettingVDM;
import x.project.IJewel.WCF.Product.ProductWeightVDM;
import x.project.IJewel.WCF.Request.ProductNavigationContext;
import x.project.IJewel.WCF.ShopcartStorage.DataServer_ShopcartStorage;

/**
 * The selection fields m_curJZDView and m_curOtherView, and the loaded m_Data_Product, are shared
 * by the click listeners and the handler callbacks; both handlers post to the thread that created
 * them, which is the UI thread in onCreateView.
 */
public class Order_Product_Detail extends Fragment {
	static final String TAG="Order_Product_Detail ";
	
	private ProgressBar m_pgbX=null;
	private View m_ViewContainer=null,m_topMenu,m_frmLayout,m_ViewOrderOP;
	
	/**
	 * Receives the product detail reply, gallery image files and the results of adding to the
	 * shopcart or storage; created at the end of InitView.
	 */
	private Handler_ProductDetail  m_Handler_ProductDetail=null;
	private xDialog_Info           m_xDialog_Info;
	private xDialog_Inlay          m_xDialog_Inlay;
	
	private xGallery m_XGallery;
	private xGalleryS m_XGalleryS;
	private Button       m_btnLeft,m_BtnOrder,m_BtnAddShopcart,m_BtnAddStorage;

	/**
	 * The product currently on screen; replaced each time a non-null detail reply arrives in
	 * InitDetail.
	 */
	private Data_Product m_Data_Product;
	/**
	 * Gallery items built from the product's image list, holding only the Id until
	 * SetListImageData(ImageIDM) fills in the local file name.
	 */
	private List<xImageVDM> m_ListXImageVDM;
	private xImageAdapter      m_ListImageAdapter;
    private xImageAdapterS    m_ListImageAdapterS;
    
    /**
     * Id of the last product requested by InitGUI; the shopcart and storage buttons send this id,
     * not one read from m_Data_Product.
     */
    private String m_strProductID;
	// TKSP相关参数
	private Handler_Product m_Handler_Product=null;
    /**
     * Table that receives the same-style product rows; looked up and cleared in InitInfo only when
     * the product has a SameID.
     */
    private TableLayout     m_TblTKProduct=null;
    private View m_TblSameSP=null;
	private xParams  m_xParams=null;
	/**
	 * Accumulates the same-style pages received so far; recreated in InitInfo for each product
	 * that has a SameID.
	 */
	private Data_ImageVDMView  m_ListImageData=null;
	/**
	 * Number of same-style items held after the latest page is appended, set in
	 * SetListImageData(Data_ImageVDMView).
	 */
	private int m_nCount;
	/**
	 * Page size passed to GetPageSource; only page 0 is requested, so at most one page of
	 * same-style products is asked for per product.
	 */
	private final int m_nPageSize=20;
	// TKSP相关参数
	
	@Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
            Bundle savedInstanceState)  { 
        // Inflate the layout for this fragment
		m_ViewContainer = inflater.inflate(R.layout.product_detail, container, false);
        InitView(m_ViewContainer);
        return m_ViewContainer;
    }
    
	/**
	 * Builds the dialogs, finds the views and attaches every click handler; the main handler is
	 * created last, so the buttons must not be tapped before this method returns, which layout
	 * inflation ensures.
	 */
	private void InitView(View v){
        m_xDialog_Info = new xDialog_Info(getActivity());
        m_xDialog_Inlay = new xDialog_Inlay(getActivity());
        // The top menu and the frame layout are kept as fields because the full-screen gallery
        // hides them and ShowXGallery shows them again.
        m_topMenu=m_ViewContainer.findViewById(R.id.include1);
        m_frmLayout=m_ViewContainer.findViewById(R.id.fl_pro_detail);
        m_TblSameSP=m_ViewContainer.findViewById(R.id.tbl_same_sp);
        m_ViewOrderOP=m_ViewContainer.findViewById(R.id.rl_orderOP);
		TextView tv_title =(TextView) v.findViewById(R.id.tv_title);
		tv_title.setText(R.string.product_detail);
		m_btnLeft =(Button) m_ViewContainer.findViewById(R.id.btn_left);
		m_btnLeft.setText(getString(R.string.op_left)+getString(R.string.op_return));
		m_btnLeft.setVisibility(View.VISIBLE);
		// Return goes back to the FG_Detail page of the order pager with no parameters.
		m_btnLeft.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				((MainActivity)getActivity()).m_Order.SetCurrentItem(Order.FG_Detail,null);
			}
		});
		m_pgbX =(ProgressBar) v.findViewById(R.id.pgbX_PRO_Detail);
		View v_xGallery=v.findViewById(R.id.v_xGallery);
		m_XGallery= (xGallery) v_xGallery;
		xGUIUtil.SetCtlHeight(v_xGallery, 0.6f);
		// Tapping an image switches to the full-screen zoom gallery, opened at the same position;
		// ShowXGallery undoes each of these steps when the zoom gallery is tapped.
		m_XGallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			 @Override
	           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 // 设置全屏
				 ((MainActivity)getActivity()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
				 // Selection is set before ZommX and before making the view visible, so it opens
				 // on the tapped image.
				 m_XGalleryS.setSelection(position);
				 m_XGalleryS.ZommX();
				 m_XGalleryS.setVisibility(View.VISIBLE);
				 m_topMenu.setVisibility(View.GONE);
				 m_frmLayout.setVisibility(View.GONE);
	        }
		 });
		m_XGalleryS=(xGalleryS) v.findViewById(R.id.v_xGalleryS);
		m_XGalleryS.SetOnclickListener(new View.OnClickListener(){
			public void onClick(View v) {
				ShowXGallery();
			}
		});
        m_BtnOrder=(Button) v.findViewById(R.id.btn_order);
        m_BtnAddShopcart=(Button) v.findViewById(R.id.btn_addshopcart);
        m_BtnAddStorage=(Button) v.findViewById(R.id.btn_addstorage);
        // Copies the current picks into the base info before handing it to the FG_GFPO page; a
        // picker left unselected skips its setter, so that field keeps whatever the base info
        // already held. Nothing happens until a product has loaded.
        m_BtnOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				xParams param=new xParams();
				if (m_Data_Product!=null){
					if (m_curJZDView!=null){
						// Each weight TextView carries its ProductWeightVDM as its tag, set in
						// InitJZDInfo.
						ProductWeightVDM item=(ProductWeightVDM)m_curJZDView.getTag();
						m_Data_Product.m_BaseInfo.setWeightSelect(item.getWeight());
					}
					if (m_curOtherView!=null){
						// Each image TextView carries its ProductImageVDM as its tag, set in
						// InitOtherInfo.
						ProductImageVDM itemV=(ProductImageVDM)m_curOtherView.getTag();
						m_Data_Product.m_BaseInfo.setImageIDSelect(itemV.getId());
					}
					param.setObj(m_Data_Product.m_BaseInfo);
					((MainActivity)getActivity()).m_Order.SetCurrentItem(Order.FG_GFPO,param);
				}
			}
		});
        // The shopcart and storage requests reply to m_Handler_ProductDetail with OK or EXIST and
        // the xType_OP of the request, which picks the toast.
        m_BtnAddShopcart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DataServer_ShopcartStorage ds=new DataServer_ShopcartStorage(m_Handler_ProductDetail,null);
				ds.AddToShopcart(m_strProductID, IJHelper.m_strLoginName);
			}
		});
        m_BtnAddStorage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DataServer_ShopcartStorage ds=new DataServer_ShopcartStorage(m_Handler_ProductDetail,null);
				ds.AddToStorage(m_strProductID, IJHelper.m_strLoginName);
			}
		});
        m_Handler_ProductDetail=new Handler_ProductDetail(Order_Product_Detail.this);
	}

    /**
     * Reverses the gallery tap handler: hides the zoom gallery, restores the menu and frame, and
     * leaves full-screen mode.
     */
    private void ShowXGallery(){
    	m_XGalleryS.setVisibility(View.GONE);
    	m_topMenu.setVisibility(View.VISIBLE);
    	m_frmLayout.setVisibility(View.VISIBLE);
    	((MainActivity)getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
	/**
	 * Public entry point that loads a product by id; it is also reused by the same-style image
	 * taps to switch to another product in place. It hides the tab bar and scrolls to the top
	 * before the request, so the new product is shown from its first row.
	 */
	public void InitGUI(String p_strID){
		((MainActivity)getActivity()).ShowTabbar(View.GONE);
      ((ScrollView) m_ViewContainer.findViewById(R.id.scv_detail)).fullScroll(ScrollView.FOCUS_UP);
      
    // Order, shopcart and storage actions are hidden for users who are not logged in and for FAC
    // logins. The order button shows only with Order permission.
    if (IJHelper.m_nLoginType==xType_Login.NoLogin||IJHelper.m_nLoginType==xType_Login.FAC){
      m_ViewOrderOP.setVisibility(View.GONE);
    }else{
      m_ViewOrderOP.setVisibility(View.VISIBLE);
    }
      if (IJHelper.m_nPermissionType!=xType_Permission.Order){
        m_BtnOrder.setVisibility(View.GONE);
      }else{
        m_BtnOrder.setVisibility(View.VISIBLE);
      }
      // The progress bar stays visible until InitDetail runs on the reply, whether or not the
      // reply carries a product.
      m_pgbX.setVisibility(View.VISIBLE); 

      // Stored before the request so the shopcart and storage buttons use the requested id even
      // while the reply is still pending.
      m_strProductID=p_strID;
      DataServer_Product_Detail ds=new DataServer_Product_Detail(m_Handler_ProductDetail,null);
      ds.GetProductById(p_strID, false);
	}
	
	/**
	 * Holds the fragment through a WeakReference, so a queued message does not keep the fragment
	 * reachable; when it has been collected, the message is ignored.
	 */
	private static class Handler_ProductDetail extends Handler {
		private final WeakReference<Order_Product_Detail> mFg; 
			 public Handler_ProductDetail(Order_Product_Detail f) { 
				 mFg = new WeakReference<Order_Product_Detail>(f); 
			}
			@Override
			public void handleMessage(Message msg) {
				Order_Product_Detail fg=mFg.get();
				Object obj=msg.obj;
				if (fg!=null){
					// For OK and EXIST replies, msg.obj is an xParams whose object is the
					// operation type, so one handler serves both the shopcart and the storage
					// buttons.
					if (msg.what==xMsgType.MsgType.ID_USR_DATA_OK.Value()){
						xParams param=(xParams) obj;
						xType_OP opType=(xType_OP) param.getObj();
						if (opType==xType_OP.AddShopcart){
							Toast.makeText(fg.getActivity(), R.string.info_shopcart_added, Toast.LENGTH_SHORT).show();
						}else if (opType==xType_OP.AddStorage){
							Toast.makeText(fg.getActivity(), R.string.info_storage_added, Toast.LENGTH_SHORT).show();
						}
					}else if (msg.what==xMsgType.MsgType.ID_USR_DATA_EXIST.Value()){
						xParams param=(xParams) obj;
						xType_OP opType=(xType_OP) param.getObj();
						if (opType==xType_OP.AddShopcart){
							Toast.makeText(fg.getActivity(), R.string.info_shopcart_exist, Toast.LENGTH_SHORT).show();
						}else if (opType==xType_OP.AddStorage){
							Toast.makeText(fg.getActivity(), R.string.info_storage_exist, Toast.LENGTH_SHORT).show();
						}
					}else if (msg.what==xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value()){
						// The product detail reply; a null obj only hides the progress bar inside
						// InitDetail.
						fg.InitDetail(obj);
				    }else if (msg.what==xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ.Value()){
						// An image file reply for the main gallery; ignored when it carries
						// nothing.
						if (obj==null || fg==null) {
							return;
						}
						ImageIDM didobj = (ImageIDM) obj;
						fg.SetListImageData(didobj);
					}
				}
		}
	}

	 /**
	  * Receives same-style product pages and their image files; created anew in InitInfo for each
	  * product with a SameID. Unlike Handler_ProductDetail, it checks for a collected fragment
	  * inside each branch.
	  */
	 private static class Handler_Product extends Handler {
			private final WeakReference<Order_Product_Detail> mFg; 
		 public Handler_Product(Order_Product_Detail f) { 
			 mFg = new WeakReference<Order_Product_Detail>(f); 
		}

		@Override
		public void handleMessage(Message msg) {
			Order_Product_Detail fg=mFg.get();
			// A page of same-style products, appended and laid out by
			// SetListImageData(Data_ImageVDMView).
			if (msg.what==xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value()){
					Object obj = msg.obj;
					if (obj==null || fg==null) {
						return;
					}
					Data_ImageVDMView dvobj = (Data_ImageVDMView) obj;
					fg.SetListImageData(dvobj);
			}else if (msg.what==xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ.Value()){
				Object obj = msg.obj;
				if (obj==null || fg==null) {
					return;
				}
				ImageVDM didobj = (ImageVDM) obj;
				fg.SetListImageData(didobj);
			}else if (msg.what==xMsgType.MsgType.ID_USR_DATA_EMPTY.Value()){
			}
		}
}	
	/**
	 * Hides the progress bar first, so a null reply still ends the loading state while the
	 * previous product stays on screen.
	 */
	private void InitDetail(Object p_Obj){
		m_pgbX.setVisibility(View.GONE);
		if  (p_Obj==null){
			return;
		}
		m_Data_Product=(Data_Product) p_Obj;
		// A new list is built for each product, so image file names from the previous product are
		// not carried over.
		m_ListXImageVDM=new ArrayList<xImageVDM>();
		xImageVDM xvdm;
		ProductImageVDM pobj;
		for(Object ii:m_Data_Product.m_ProductImageList){
			pobj=(ProductImageVDM) ii;
			xvdm=new xImageVDM();
			xvdm.Id=pobj.getId();
			m_ListXImageVDM.add(xvdm);
		}
        // The same list is passed to both adapters, so the small gallery and the zoom gallery show
        // the same images in the same order and positions match between them.
        m_ListImageAdapter=new xImageAdapter(getActivity(),m_ListXImageVDM);
        m_XGallery.setAdapter(m_ListImageAdapter);
        m_ListImageAdapterS=new xImageAdapterS(getActivity(),m_ListXImageVDM);
		m_XGalleryS.setAdapter(m_ListImageAdapterS);
		// InitInfo needs m_Data_Product, so it must run only after it has been assigned above.
		InitInfo();
	}
	
	/**
	 * Stores the downloaded file name on the gallery item with the same Id, compared ignoring
	 * case, and refreshes the small gallery; only the first match is updated.
	 */
	private void SetListImageData(ImageIDM didbj){
		// An image can arrive before any product has loaded; it is then dropped.
		if (m_ListXImageVDM==null) return;
		for(xImageVDM objItem : m_ListXImageVDM) {
			if (objItem.Id.compareToIgnoreCase(didbj.Id)==0) {
				objItem.m_SDCardFileName=didbj.m_SDCardFileName;
		        m_ListImageAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	public void SetListImageData(ImageVDM didbj){
		// Ids are compared by value. Only the first match is updated and its tagged ImageView
		// refreshed.
		for(ImageVDM ii : m_ListImageData.m_List) {
			if (!TextUtils.equals(ii.Id, didbj.Id)) {
				continue;
			}
			ii.SDCardFileName=didbj.SDCardFileName;
			if (ii.SDCardFileName!=null){
				// The ImageView is found by its tag, which SetListImageData(Data_ImageVDMView) set
				// to the product Id when the row was built.
				ImageView img_pro_detail=(ImageView) m_ViewContainer.findViewWithTag(ii.Id);
				img_pro_detail.setImageBitmap(xGUIUtil.LoadBitmapFile(ii.SDCardFileName, 2));
			}
			break;
		}
	}
	
	/**
	 * Appends a received page to m_ListImageData, copies its paging values and builds table rows
	 * of two products each from the combined list.
	 */
	public void SetListImageData(Data_ImageVDMView dvobj){
		m_ListImageData.m_List.addAll(dvobj.m_List);
		m_ListImageData.PageIndex=dvobj.PageIndex;
		m_ListImageData.PageSize=dvobj.PageSize;
		m_ListImageData.TotalRecordCount=dvobj.TotalRecordCount;

		m_nCount=m_ListImageData.m_List.size();
		if (m_nCount>0){
			// Each pass builds one row from items i and i+1. For example, 5 items give passes at
			// i=0, 2 and 4, so three rows, and the last row fills only its left half.
			for (int i=0;i<m_nCount; i+=2){
				Context context =m_ViewContainer.getContext();
				// Inflated with a null parent; the row's layout parameters are supplied when it is
				// added to the table below.
				View convertView=LayoutInflater.from(context).inflate(R.layout.x_tbl_row_product_detail,null);
				View rl_detail=convertView.findViewById(R.id.rl_detail);
				xGUIUtil.SetCtlHeightForWidthScale(rl_detail, 0.5f,0);
				ImageVDM item=m_ListImageData.m_List.get(i);
				TextView tv_detail_name=(TextView)	convertView.findViewById(R.id.tv_detail_name);
				// The caption is the product name, a space, then the weight with its unit string.
				String strText=item.ProductName+" "+item.ProductWeight+getString(R.string.nm_unit_k);
				tv_detail_name.setText(strText);
				ImageView img_detail_icon=(ImageView)	convertView.findViewById(R.id.img_detail_icon);
				xGUIUtil.SetCtlHeightForWidthScale(img_detail_icon, 0.5f,20);
				// Tagging with the Id lets the image reply find this view, and lets
				// m_SameImgOnClick load the product by that Id.
				img_detail_icon.setTag(item.Id);
				img_detail_icon.setOnClickListener(m_SameImgOnClick);
				// The right half is filled only when a second item exists.
				if (i+1<m_nCount){
					ImageVDM item2=m_ListImageData.m_List.get(i+1);
					String strText2=item2.ProductName+" "+item2.ProductWeight+getString(R.string.nm_unit_k);
					TextView tv_detail_name_2=(TextView)	convertView.findViewById(R.id.tv_detail_name_2);
					tv_detail_name_2.setText(strText2);
					ImageView img_detail_icon_2=(ImageView)	convertView.findViewById(R.id.img_detail_icon_2);
					xGUIUtil.SetCtlHeightForWidthScale(img_detail_icon_2, 0.5f,20);
					img_detail_icon_2.setTag(item2.Id);
					img_detail_icon_2.setOnClickListener(m_SameImgOnClick);
				}
				m_TblTKProduct.addView(convertView,new TableLayout.LayoutParams(
						TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			}
		}
	}

	/**
	 * Loads the tapped same-style product into this same fragment, using the Id stored in the
	 * view's tag; m_xParams is updated with that Id only when it has been set.
	 */
	private View.OnClickListener m_SameImgOnClick  = new View.OnClickListener() {   
        public void onClick(View v) {
        	if (m_xParams!=null){
        		m_xParams.setID(v.getTag().toString());
        	}
        	InitGUI(v.getTag().toString());
        }
	};
	
	/**
	 * Asks for page 0 of same-style products that share this product's SameID, with no category
	 * filter; the reply goes to m_Handler_Product.
	 */
	private void InitProductData(){
		ProductNavigationContext pnc=new ProductNavigationContext();
		pnc.setSameID(m_Data_Product.m_BaseInfo.getSameID());
		pnc.setCategoryId(null);
		DataServer_Product ds=new DataServer_Product(m_Handler_Product,null);
		ds.GetPageSource(pnc, 0, m_nPageSize);
	}

	/**
	 * The weight label picked now, shown red; null when no weight is picked.
	 */
	private TextView m_curJZDView=null;
	/**
	 * The image label picked now, shown red; it may be preset in InitOtherInfo from the image
	 * flagged as capital.
	 */
	private TextView m_curOtherView=null;
	/**
	 * Builds the weight picker two labels per line. The first pair goes into the fixed
	 * ll_jzdFirst, and each later pair goes into a newly inflated row appended to tbl_jzdSelect.
	 */
	private void InitJZDInfo(){
		final String kNm=getString(R.string.nm_unit_k_nm);
		int nColSize=2;
		Context context=getActivity();
		TableLayout tbl_jzdSelect=(TableLayout) m_ViewContainer.findViewById(R.id.tbl_jzdSelect);
		LinearLayout ll_jzdFirst=(LinearLayout) m_ViewContainer.findViewById(R.id.ll_jzdFirst);
		// Removes rows added for a previous product, keeping the table's first child.
		if (tbl_jzdSelect.getChildCount()>1){
			tbl_jzdSelect.removeViews(1,tbl_jzdSelect.getChildCount()-1);
		}
		if (ll_jzdFirst.getChildCount()>0){
			ll_jzdFirst.removeAllViews();
		}
		// A weight picked on the previous product is not this one's.
		m_curJZDView=null;
        ArrayList<Object> listJzd=m_Data_Product.m_ProductWeightList;
        int nJzdSize=listJzd.size();
        // With no weights, the whole picker table is hidden.
        tbl_jzdSelect.setVisibility(nJzdSize==0?View.GONE:View.VISIBLE);
        // For example, 5 weights: i=0 puts items 0 and 1 into ll_jzdFirst, i=2 adds a row with 2
        // and 3, and i=4 adds a row with 4 only, so two rows are appended.
        for (int i=0;i<nJzdSize; i+=nColSize){
        	View convertView=null;
        	LinearLayout llContainerView;
            if (i>=nColSize){
                LayoutInflater mInflater=LayoutInflater.from(context);
            	convertView= mInflater.inflate(R.layout.x_tbl_row_product_detail_other,null);
                llContainerView=(LinearLayout) convertView.findViewById(R.id.ll_container);
            }else{
            	llContainerView=ll_jzdFirst;
            }
            for(int subIndex=0;subIndex<nColSize;subIndex++){
                if (subIndex+i<nJzdSize){
                     final ProductWeightVDM item=(ProductWeightVDM)listJzd.get(subIndex+i);
                     final TextView t=new TextView(context);
                     xGUIUtil.SetMargins(t, 0, 0, 40, 0);
                     t.setTextSize(18);
                     t.setTextColor(Color.BLUE);
                     t.setClickable(true);
                     t.setText(item.getWeight()+kNm);
                     t.setTag(item);
                     llContainerView.addView(t);
                     // Acts as a single-choice toggle. Tapping the picked label turns it blue and
                     // clears the pick. Tapping another label turns the old one blue and the new
                     // one red.
                     t.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View v) {
                    	if (m_curJZDView!=null){
                    		m_curJZDView.setTextColor(Color.BLUE);
                    		if (m_curJZDView.equals(v)){
                    			m_curJZDView=null;
                    			return;
                    		}
                    	}
                    	m_curJZDView=(TextView)v;
                  		m_curJZDView.setTextColor(Color.RED);
                      }
                    });
                }
            }
			TableLayout.LayoutParams tll=new TableLayout.LayoutParams(
				        TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            // Only the inflated rows are added; ll_jzdFirst already sits in the layout.
            if (i>=nColSize){
                tbl_jzdSelect.addView(convertView,tll);
            }
        }
	}
	
	/**
	 * Builds the image-description picker in the same two-per-line layout as InitJZDInfo. An image
	 * whose IsCapital text equals true, ignoring case, starts picked.
	 */
	private void  InitOtherInfo(){
		int nColSize=2;
		Context context=getActivity();
		TableLayout tbl_otherSelect=(TableLayout) m_ViewContainer.findViewById(R.id.tbl_otherSelect);
		LinearLayout ll_otherFirst=(LinearLayout) m_ViewContainer.findViewById(R.id.ll_otherFirst);
		// Removes rows added for a previous product, keeping the table's first child.
		if (tbl_otherSelect.getChildCount()>1){
			tbl_otherSelect.removeViews(1,tbl_otherSelect.getChildCount()-1);
		}
		if (ll_otherFirst.getChildCount()>0){
			ll_otherFirst.removeAllViews();
		}
		// An image picked on the previous product is not this one's.
		m_curOtherView=null;
        // The labels come from the same list InitDetail used to build the gallery, so each picked
        // Id has a matching gallery item.
        ArrayList<Object> listother=m_Data_Product.m_ProductImageList;
        int notherSize=listother.size();
        tbl_otherSelect.setVisibility(notherSize==0?View.GONE:View.VISIBLE);
        for (int i=0;i<notherSize; i+=nColSize){
        	View convertView=null;
        	LinearLayout llContainerView;
            if (i>=nColSize){
                LayoutInflater mInflater=LayoutInflater.from(context);
            	convertView= mInflater.inflate(R.layout.x_tbl_row_product_detail_other,null);
                llContainerView=(LinearLayout) convertView.findViewById(R.id.ll_container);
            }else{
            	llContainerView=ll_otherFirst;
            }
            for(int subIndex=0;subIndex<nColSize;subIndex++){
                if (subIndex+i<notherSize){
                     ProductImageVDM item=(ProductImageVDM)listother.get(subIndex+i);
                     TextView t=new TextView(context);
                     xGUIUtil.SetMargins(t, 0, 0, 20, 0);
                     t.setTextSize(16);
                     t.setTextColor(Color.BLUE);
                     t.setClickable(true);
                     t.setText(item.getDescription());
                     t.setTag(item);
                     // If several images are flagged, each one turns red, but only the last one
                     // stays in m_curOtherView.
                     if (item.getIsCapital().compareToIgnoreCase("true")==0){
                    	 t.setTextColor(Color.RED);
                    	 m_curOtherView=t;
                     }
                     llContainerView.addView(t);
                     // Uses the same toggle as the weight labels. When a label is picked, the
                     // small gallery also moves to the first item with the same Id, compared
                     // ignoring case.
                     t.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View v) {
                    	if (m_curOtherView!=null){
                    		m_curOtherView.setTextColor(Color.BLUE);
                    		if (m_curOtherView.equals(v)){
                    			m_curOtherView=null;
                    			return;
                    		}
                    	}
                    	m_curOtherView=(TextView)v;
                  		m_curOtherView.setTextColor(Color.RED);
                  		ProductImageVDM itemV=(ProductImageVDM)m_curOtherView.getTag();
                  		//滚动到指定图片
                  		int iSize=m_ListXImageVDM.size();
                  		for (int iindex=0;iindex<iSize;iindex++){
                  			xImageVDM itemobj=m_ListXImageVDM.get(iindex);
                  			if (itemobj.Id.compareToIgnoreCase(itemV.getId())==0){
                  				m_XGallery.setSelection(iindex);
                  				break;
                  			}
                  		}
                      }
                    });
                }
            }
            TableLayout.LayoutParams tll=new TableLayout.LayoutParams(
				        TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            if (i>=nColSize){
            	tbl_otherSelect.addView(convertView,tll);
            }
        }
	}
	
	/**
	 * Fills every detail row from m_Data_Product.m_BaseInfo. Each optional row is shown or hidden
	 * each time, so rows from a previously shown product never linger.
	 */
	private void InitInfo(){
		// The same-style section is reset and requested only when a SameID exists. If it is empty,
		// the section is hidden, so no rows of a previous product show.
		if (!xString.IsNullEmpty(m_Data_Product.m_BaseInfo.getSameID())){
			m_TblSameSP.setVisibility(View.VISIBLE);
	        // A fresh handler and a fresh list per product keep same-style pages from the previous
	        // product apart from this one's.
	        m_Handler_Product=new Handler_Product(this);
	        m_ListImageData=new Data_ImageVDMView();
	        m_TblTKProduct=(TableLayout) m_ViewContainer.findViewById(R.id.tbl_pro_same);
	        // Clears the rows of the previous product before the new request adds any.
	        m_TblTKProduct.removeAllViews();
			InitProductData();
		}else{
			m_TblSameSP.setVisibility(View.GONE);
		}
		// The pickers are rebuilt after the same-style request is sent; that reply arrives later
		// on the handler, so it cannot run before these rows exist.
		InitJZDInfo();  
		InitOtherInfo();
        TextView tv_pro_nm=(TextView) m_ViewContainer.findViewById(R.id.tv_pro_nm);
        tv_pro_nm.setText(m_Data_Product.m_BaseInfo.getName());
        TextView tv_pro_no=(TextView) m_ViewContainer.findViewById(R.id.tv_pro_no);
        tv_pro_no.setText(m_Data_Product.m_BaseInfo.getShortCode());
        TextView tv_pro_jweight=(TextView) m_ViewContainer.findViewById(R.id.tv_pro_jweight);
        tv_pro_jweight.setText(m_Data_Product.m_BaseInfo.getGoldWeight()+getString(R.string.nm_unit_k));
        TextView tv_pro_weight=(TextView) m_ViewContainer.findViewById(R.id.tv_pro_hweight);
        tv_pro_weight.setText(m_Data_Product.m_BaseInfo.getWeight()+getString(R.string.nm_unit_k));
        TextView tv_pro_qdl=(TextView) m_ViewContainer.findViewById(R.id.tv_pro_qdl);
        tv_pro_qdl.setText(m_Data_Product.m_BaseInfo.getBookingMinCount()+getString(R.string.nm_unit_j));
        TextView tv_pro_depositsum=(TextView) m_ViewContainer.findViewById(R.id.tv_pro_depositsum);
		// xParseFormat.ParseFloat reads the deposit rate from its text form before it is scaled to
		// a percent.
		double fDepositsum=xParseFormat.ParseFloat(m_Data_Product.m_BaseInfo.getDepositSum());
		// The rate is treated as a fraction and rounded to a whole percent: 0.3 shows as 30%, and
		// 0.29 as 29%, though 0.29*100 lands just under 29.
		int nDepositsum=(int)Math.round(fDepositsum*100);
        tv_pro_depositsum.setText(String.valueOf(nDepositsum)+"%");
        TextView tv_pro_chqx=(TextView) m_ViewContainer.findViewById(R.id.tv_pro_chqx);
        tv_pro_chqx.setText(m_Data_Product.m_BaseInfo.getProductionPeriod()+getString(R.string.nm_unit_t));
        TextView tv_pro_kgf=(TextView) m_ViewContainer.findViewById(R.id.tv_pro_kgf);
        TableRow tr_pro_kgf=(TableRow) m_ViewContainer.findViewById(R.id.tr_pro_kgf);
        TextView tv_pro_wastage=(TextView) m_ViewContainer.findViewById(R.id.tv_pro_wastage);
        TableRow tr_pro_wastage=(TableRow) m_ViewContainer.findViewById(R.id.tr_pro_wastage);
		double fPercent=xParseFormat.ParseFloat(m_Data_Product.m_BaseInfo.getWastageRate());
		int nPercent=(int)Math.round(fPercent*100);
        // Wastage is shown only when it rounds to at least 1%, so 0.004 hides the row.
        if (nPercent>0){
	        tv_pro_wastage.setText(String.valueOf(nPercent)+"%");
	        tr_pro_wastage.setVisibility(View.VISIBLE);
        }else{
	    	  tr_pro_wastage.setVisibility(View.GONE);
        }
        
        //按克计价：<OffCount件,WeightMakeListCharge元/克;≥OffCount件,WeightMakeOffCharge元/克
        String kgfPrice=m_Data_Product.m_BaseInfo.getWeightMakeOffCharge().trim();
        // Only the exact text 0 after trimming hides the per-gram row. Otherwise it shows two
        // lines: below OffCount pieces at WeightMakeListCharge per gram, and at or above OffCount
        // at the off charge. For example, OffCount 10, list 15 and off 12 give <10件,15元/克 and
        // ≥10件,12元/克.
        if (kgfPrice.compareToIgnoreCase("0") ==0){
        	  tr_pro_kgf.setVisibility(View.GONE);
        }else{
	        	  String strKgf=
        			"<"+m_Data_Product.m_BaseInfo.getOffCount()+"件,"+m_Data_Product.m_BaseInfo.getWeightMakeListCharge()+"元/克"+";\n≥"+
        			m_Data_Product.m_BaseInfo.getOffCount()+"件,"+kgfPrice+"元/克";
	        	  tv_pro_kgf.setText(strKgf);
	        	  tr_pro_kgf.setVisibility(View.VISIBLE);      	  
        }
       
        //每件+EveryOneMakeOffCharge元/件
        TextView tv_pro_jgf=(TextView) m_ViewContainer.findViewById(R.id.tv_pro_jgf);
        TableRow tr_pro_jgf=(TableRow) m_ViewContainer.findViewById(R.id.tr_pro_jgf);
        String jgfPrice=m_Data_Product.m_BaseInfo.getEveryOneMakeOffCharge().trim();
        // The per-piece charge row follows the same rule: hidden only for the text 0, otherwise
        // the list charge below OffCount and the off charge at or above it.
        if (jgfPrice.compareToIgnoreCase("0") ==0){
      	  tr_pro_jgf.setVisibility(View.GONE);
        }else{
      	  String strJgf=
      			"<"+m_Data_Product.m_BaseInfo.getOffCount()+
      			"件,"+m_Data_Product.m_BaseInfo.getEveryOneMakeListCharge()+"元/件"+";\n≥"+m_Data_Product.m_BaseInfo.getOffCount()+"件,"+jgfPrice+"元/件";
      	  tv_pro_jgf.setText(strJgf);
          tr_pro_jgf.setVisibility(View.VISIBLE);      	  
        }
        
        //每件+CommonMakeOffCharge元/件
        TextView tv_pro_dpjg=(TextView) m_ViewContainer.findViewById(R.id.tv_pro_dpjg);
        TableRow tr_pro_dpjg=(TableRow) m_ViewContainer.findViewById(R.id.tr_pro_dpjg);
        // The common per-piece charge row uses the same two-tier format with CommonMakeListCharge
        // and CommonMakeOffCharge.
        String dpjgPrice=m_Data_Product.m_BaseInfo.getCommonMakeOffCharge().trim();
        if (dpjgPrice.compareToIgnoreCase("0") ==0){
      	  tr_pro_dpjg.setVisibility(View.GONE);
        }else{
      	  String strDpjg=
      			"<"+m_Data_Product.m_BaseInfo.getOffCount()+"件,"
      			+m_Data_Product.m_BaseInfo.getCommonMakeListCharge()+"元/件"+";\n≥"+m_Data_Product.m_BaseInfo.getOffCount()+"件,"+dpjgPrice+"元/件";
      	  tv_pro_dpjg.setText(strDpjg);
          tr_pro_dpjg.setVisibility(View.VISIBLE);      	  
        }
        
      //长度、手寸
        TextView tv_pro_length=(TextView) m_ViewContainer.findViewById(R.id.tv_pro_length);
        TextView tv_pro_lenrange=(TextView) m_ViewContainer.findViewById(R.id.tv_pro_lenrange);
        //StandardFingerSize
        TextView tv_pro_sc=(TextView) m_ViewContainer.findViewById(R.id.tv_pro_sc);
        //FingerSizeArrage
        TextView tv_pro_scrange=(TextView) m_ViewContainer.findViewById(R.id.tv_pro_scrange);
        //BeyondType
        TextView tv_pro_qklx=(TextView) m_ViewContainer.findViewById(R.id.tv_pro_qklx);
        
        TableRow tr_pro_length=(TableRow) m_ViewContainer.findViewById(R.id.tr_pro_length);
        TableRow tr_pro_lenrange=(TableRow) m_ViewContainer.findViewById(R.id.tr_pro_lenrange);
        TableRow tr_pro_sc=(TableRow) m_ViewContainer.findViewById(R.id.tr_pro_sc);
        TableRow tr_pro_scrange=(TableRow) m_ViewContainer.findViewById(R.id.tr_pro_scrange);
        TableRow tr_pro_qklx=(TableRow) m_ViewContainer.findViewById(R.id.tr_pro_qklx);
		// The beyond-type row shows when it is allowed. The standard finger size and finger size
		// range rows then need BeyondType to contain Fixed and their own allow flag; in every
		// other case both stay hidden.
		if (m_Data_Product.m_BaseInfo.isAllowSetBeyondType()){
			tv_pro_qklx.setText(m_Data_Product.m_BaseInfo.getBeyondTypeDescription());
   		    tr_pro_qklx.setVisibility(View.VISIBLE);
      		if (m_Data_Product.m_BaseInfo.getBeyondType().contains("Fixed")){
				if (m_Data_Product.m_BaseInfo.isAllowSetStandardFingerSize()){
					tr_pro_sc.setVisibility(View.VISIBLE);
					tv_pro_sc.setText(m_Data_Product.m_BaseInfo.getStandardFingerSize());
				}else{
					tr_pro_sc.setVisibility(View.GONE);
				}
				if (m_Data_Product.m_BaseInfo.isAllowSetFingerSizeArrage()){
					tr_pro_scrange.setVisibility(View.VISIBLE);
					tv_pro_scrange.setText(m_Data_Product.m_BaseInfo.getFingerSizeArrage());
				}else{
					tr_pro_scrange.setVisibility(View.GONE);
				}
      		}else{
				tr_pro_sc.setVisibility(View.GONE);
				tr_pro_scrange.setVisibility(View.GONE);
      		}
		}else{
			tr_pro_qklx.setVisibility(View.GONE);
			tr_pro_sc.setVisibility(View.GONE);
			tr_pro_scrange.setVisibility(View.GONE);
		}
		// The length rows depend only on their own allow flags, separate from the beyond-type
		// rules.
		if (m_Data_Product.m_BaseInfo.isAllowSetStandardLength()){
			tr_pro_length.setVisibility(View.VISIBLE);
			tv_pro_length.setText(m_Data_Product.m_BaseInfo.getStandardLength()+getString(R.string.nm_unit_cm));
		}else{
			tr_pro_length.setVisibility(View.GONE);
		}
		
		if (m_Data_Product.m_BaseInfo.isAllowSetLengthArrange()){
			tr_pro_lenrange.setVisibility(View.VISIBLE);
			tv_pro_lenrange.setText(m_Data_Product.m_BaseInfo.getLengthArrange()+getString(R.string.nm_unit_cm));
		}else{
			tr_pro_lenrange.setVisibility(View.GONE);
		}
		
		//镶口设置
		TableRow tr_pro_inlay=(TableRow) m_ViewContainer.findViewById(R.id.tr_pro_inlay);
        TextView tv_pro_inlay=(TextView) m_ViewContainer.findViewById(R.id.tv_pro_inlay);
		String strInlay="";
		// The inlay names are joined with a trailing space after each one; with no inlay settings
		// the row is hidden.
		if (m_Data_Product.m_ProductInlaySettingList.size()>0){
			for(Object piobj:m_Data_Product.m_ProductInlaySettingList){
				ProductInlaySettingVDM vdmobj=(ProductInlaySettingVDM)piobj;
				strInlay=strInlay+vdmobj.m_Inlay.getName()+" ";
			}
			tv_pro_inlay.setText(strInlay);
			tr_pro_inlay.setVisibility(View.VISIBLE);
		}else{
			tr_pro_inlay.setVisibility(View.GONE);
		}
		//镶口设置
		  //证书
			TableRow tr_pro_zs_t=(TableRow) m_ViewContainer.findViewById(R.id.tr_pro_zs_t);
			TableRow tr_pro_zs_p=(TableRow) m_ViewContainer.findViewById(R.id.tr_pro_zs_p);
			TableRow tr_pro_zs_f=(TableRow) m_ViewContainer.findViewById(R.id.tr_pro_zs_f);
		    TextView tv_pro_zs_t=(TextView) m_ViewContainer.findViewById(R.id.tv_pro_zs_t);
	        TextView tv_pro_zs_p=(TextView) m_ViewContainer.findViewById(R.id.tv_pro_zs_p);
	        TextView tv_pro_zs_f=(TextView) m_ViewContainer.findViewById(R.id.tv_pro_zs_f);
	        String strCertName=m_Data_Product.m_BaseInfo.getCertificateName().trim();
	        // The certificate rows show only when the trimmed name is longer than one character,
	        // so a one-character name hides all three.
	        if (strCertName.length()>1){
	            tv_pro_zs_t.setText(strCertName);
	            tv_pro_zs_p.setText(m_Data_Product.m_BaseInfo.getCertificateProductionPeriod()+getString(R.string.nm_unit_t));
	            tv_pro_zs_f.setText(m_Data_Product.m_BaseInfo.getCertificateProductionFee()+getString(R.string.nm_unit_y)+"/"+getString(R.string.nm_unit_j));
				tr_pro_zs_t.setVisibility(View.VISIBLE);
				tr_pro_zs_p.setVisibility(View.VISIBLE);
				tr_pro_zs_f.setVisibility(View.VISIBLE);
	        }else{
				tr_pro_zs_t.setVisibility(View.GONE);
				tr_pro_zs_p.setVisibility(View.GONE);
				tr_pro_zs_f.setVisibility(View.GONE);
	        }
	      
		  //-证书
        //备注
		    TableRow tr_pro_desc=(TableRow) m_ViewContainer.findViewById(R.id.tr_pro_desc);
	        TextView tv_pro_desc=(TextView) m_ViewContainer.findViewById(R.id.tv_pro_desc);
	        // The row shows at most the first 10 characters; the full trimmed text is kept as the
	        // tag of tv_pro_desc_detail for the dialog.
	        String strDesc=m_Data_Product.m_BaseInfo.getDescription().trim();
	        if (strDesc.length()>0){
	        	if (strDesc.length()>10){
			        tv_pro_desc.setText(strDesc.substring(0,10));	        		
	        	}else{
			        tv_pro_desc.setText(strDesc);
	        	}
				tr_pro_desc.setVisibility(View.VISIBLE);
	        }else{
				tr_pro_desc.setVisibility(View.GONE);
	        }
	        
	    TextView tv_pro_desc_detail=(TextView) m_ViewContainer.findViewById(R.id.tv_pro_desc_detail);
	    TextView tv_pro_inlay_detail=(TextView) m_ViewContainer.findViewById(R.id.tv_pro_inlay_detail);
	    // The tags carry the dialog content, so MyShowInfoListener needs no other state: the full
	    // description as text, and the inlay setting list as is.
	    tv_pro_desc_detail.setTag(strDesc);
	    tv_pro_inlay_detail.setTag(m_Data_Product.m_ProductInlaySettingList);
	    tv_pro_desc_detail.setOnClickListener(MyShowInfoListener);
	    tv_pro_inlay_detail.setOnClickListener(MyShowInfoListener);
	}
	 
	/**
	 * Chooses the dialog by view id. The inlay detail view opens the inlay dialog with the list in
	 * its tag; any other view opens the info dialog with its tag as text.
	 */
	public View.OnClickListener MyShowInfoListener = new View.OnClickListener() {
		public void onClick(View v) {	//处理描述/镶口信息弹出框
			
			if (v.getId()==R.id.tv_pro_inlay_detail){
				m_xDialog_Inlay.show(v.getTag());
			}else{
				m_xDialog_Info.show(getString(R.string.nm_product_desc_s),v.getTag().toString());
			}
		}
      };
}
