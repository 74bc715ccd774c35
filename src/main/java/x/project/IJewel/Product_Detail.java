/*
 * Shows the full details of one product in a fragment and lets the user order it, add it to the
 * shop cart or to storage, or switch to a similar product. InitGUI records the product id, sets
 * which buttons are shown from the login and permission types, shows the progress bar and asks
 * DataServer_Product_Detail for the product. The reply reaches Handler_ProductDetail, which calls
 * InitDetail to fill both galleries and then InitInfo to fill the text rows and the weight and
 * image pickers. When the product has a SameID, InitInfo asks DataServer_Product for a page of
 * similar products; those replies go to Handler_Product and are laid out two per row, and tapping
 * one reloads the fragment through InitGUI. The picked weight and image are kept in two shared
 * fields that the Order button reads.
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
 * onCreateView must run before InitGUI, because InitGUI and every later step look views up through
 * m_ViewContainer and send requests with m_Handler_ProductDetail, and InitView creates both.
 */
public class Product_Detail extends Fragment 
{
	static final String TAG = "Product_Detail ";
	private View m_ViewContainer;
	private View m_topMenu;
	private View m_frmLayout;
	private ProgressBar m_pgbX = null;
	/**
	 * Created at the end of InitView. It receives the product reply, image downloads for the
	 * gallery, and the results of adding to the shop cart or storage.
	 */
	private Handler_ProductDetail m_Handler_ProductDetail = null;
	/**
	 * Stays null until a product with a SameID is shown. InitInfo then builds a new one for each
	 * load.
	 */
	private Handler_Product m_Handler_Product = null;
	private TableLayout m_TblTKProduct = null;
	private View m_TblSameSP = null;
	/**
	 * Holds the params last passed to InitGUI. m_SameImgOnClick writes a new id into this same
	 * object and passes it back to InitGUI.
	 */
	private xParams m_xParams = null;
	/**
	 * Collects the similar-product rows for the current product. InitInfo replaces it for each
	 * product, and SetListImageData(Data_ImageVDMView) appends each page to it.
	 */
	private Data_ImageVDMView m_ListImageData = null;
	/**
	 * Used as the item count for the first page, page 0, of similar products.
	 */
	private final int m_nPageSize = 20;
	/**
	 * The total number of similar products held after the latest page was appended, which is also
	 * the limit of the row-building loop.
	 */
	private int m_nCount ;
	/**
	 * Each similar-product image carries that product's Id as its tag, set in
	 * SetListImageData(Data_ImageVDMView). A click reloads the whole fragment for that id.
	 */
	private View.OnClickListener m_SameImgOnClick = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			m_xParams.setID(v.getTag().toString());
			
			InitGUI(m_xParams);
		}
	};
	/**
	 * The weight option currently picked, drawn in red, or null when none is picked. The Order
	 * button reads its ProductWeightVDM tag.
	 */
	private TextView m_curJZDView = null;
	/**
	 * The image option currently picked, or null when none is picked. InitOtherInfo may set it at
	 * build time, and the Order button reads its ProductImageVDM tag.
	 */
	private TextView m_curOtherView = null;
	private Button m_BtnOrder;
	private Button m_BtnAddShopcart;
	private Button m_BtnAddStorage;
	/**
	 * Null until the first product reply arrives, so a press of Order before then does nothing.
	 */
	private Data_Product m_Data_Product ;
	private xGallery m_XGallery;
	private xGalleryS m_XGalleryS;
	private xImageAdapter m_ListImageAdapter; 
	private xImageAdapterS m_ListImageAdapterS; 
	private xDialog_Info m_xDialog_Info;
	private xDialog_Inlay m_xDialog_Inlay;
	/**
	 * Set in InitGUI before the reply arrives, so the shop cart and storage buttons use the
	 * requested id even while the product is still loading.
	 */
	private String m_strProductID;
	private Button m_btnLeft;
	private View m_ViewOrderOP;
	/**
	 * Picks the dialog by view id. The inlay-detail view's tag holds the inlay settings list, and
	 * the description view's tag holds the full trimmed description; InitInfo sets both tags.
	 */
	public  View.OnClickListener MyShowInfoListener = new View.OnClickListener(){   
        public void onClick(View v){
       	 if ( v.getId()==R.id.tv_pro_inlay_detail)
       	 {
       		 m_xDialog_Inlay.show(v.getTag());
       	 }else
       	 {
       		m_xDialog_Info.show(getString(R.string.nm_product_desc_s), v.getTag().toString());
       	 }
         	 	
        }
      };
	/**
	 * One list is shared by both gallery adapters. Image replies update its entries in place.
	 */
	private  List<xImageVDM> m_ListXImageVDM;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		m_ViewContainer = inflater.inflate(R.layout.product_detail, container, false);
		
		InitView(m_ViewContainer);

		return m_ViewContainer;
	}
	private void InitView(View parentView)
	{
		// Both dialogs are built once per view creation and reused each time a detail link is
		// tapped.
		m_xDialog_Info = new xDialog_Info(getActivity());
		m_xDialog_Inlay = new xDialog_Inlay(getActivity());
		
		m_topMenu = m_ViewContainer.findViewById(R.id.include1);
		m_frmLayout = m_ViewContainer.findViewById(R.id.fl_pro_detail);
		m_TblSameSP = m_ViewContainer.findViewById(R.id.tbl_same_sp);
		m_ViewOrderOP = m_ViewContainer.findViewById(R.id.rl_orderOP);
		
		
		TextView tv_title = (TextView)parentView.findViewById(R.id.tv_title);
		tv_title.setText(R.string.product_detail);
		m_btnLeft = (Button)m_ViewContainer.findViewById(R.id.btn_left);
        m_btnLeft.setText(getString(R.string.op_left) + getString(R.string.op_return));
        m_btnLeft.setVisibility(View.VISIBLE);
        // Going back undoes InitGUI's change: it shows the tab bar again and switches the product
        // pager to the FG_Product page without params.
        m_btnLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				((MainActivity) getActivity()).ShowTabbar(View.VISIBLE);
				((MainActivity) getActivity()).m_Product.SetCurrentItem(Product.FG_Product,null);
			}
	    });
		m_pgbX = (ProgressBar) parentView.findViewById(R.id.pgbX_PRO_Detail);
		View v_xGallery = parentView.findViewById(R.id.v_xGallery);
		m_XGallery = (xGallery)v_xGallery;
		xGUIUtil.SetCtlHeight(v_xGallery, 0.6F);
		
		// A tap on an image enters full-screen mode, opens the full-screen gallery at the same
		// position and hides the top menu and the detail frame. ShowXGallery reverses each of
		// these steps.
		m_XGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((MainActivity) getActivity()).getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
				
					m_XGalleryS.setSelection(position);
					m_XGalleryS.ZommX();
				m_XGalleryS.setVisibility(View.VISIBLE);
				m_topMenu.setVisibility(View.GONE);
				m_frmLayout.setVisibility(View.GONE);
			}
		});
		m_XGalleryS = (xGalleryS) parentView.findViewById(R.id.v_xGalleryS);
		// A tap inside the full-screen gallery returns to the normal detail layout.
		m_XGalleryS.SetOnclickListener( new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0) {
				ShowXGallery();
			}

		});
		m_BtnOrder = (Button)parentView.findViewById(R.id.btn_order);
		m_BtnAddShopcart = (Button)parentView.findViewById(R.id.btn_addshopcart);
		m_BtnAddStorage = (Button)parentView.findViewById(R.id.btn_addstorage);
		
		
		// Before passing the base info on to the FG_GFPO page, copies the picked weight and the
		// picked image id into it. For a choice left unpicked, its setter is not called, so the
		// base info keeps whatever value it already had.
		m_BtnOrder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				xParams param = new xParams();
				
				if (m_Data_Product != null)
				{
					if (m_curJZDView != null)
					{
						ProductWeightVDM item = (ProductWeightVDM)m_curJZDView.getTag();
						m_Data_Product.m_BaseInfo.setWeightSelect(item.getWeight());
					}
					if (m_curOtherView != null)
					{
						ProductImageVDM itemV = (ProductImageVDM)m_curOtherView.getTag();
						m_Data_Product.m_BaseInfo.setImageIDSelect(itemV.getId());
					}
					
					param.setObj(m_Data_Product.m_BaseInfo);
					((MainActivity) getActivity()).m_Product.SetCurrentItem(Product.FG_GFPO,param);
				}
				
			}
		});
		// The result comes back on m_Handler_ProductDetail as either ID_USR_DATA_OK or
		// ID_USR_DATA_EXIST, with the operation type in the xParams obj, and is shown as a toast.
		m_BtnAddShopcart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				DataServer_ShopcartStorage dataMgr = new DataServer_ShopcartStorage(m_Handler_ProductDetail,null);
				
				dataMgr.AddToShopcart(m_strProductID,IJHelper.m_strLoginName);
				
			}
		});
		m_BtnAddStorage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				DataServer_ShopcartStorage dataMgr = new DataServer_ShopcartStorage(m_Handler_ProductDetail,null);
				
				dataMgr.AddToStorage(m_strProductID,IJHelper.m_strLoginName);
			}
		});
		
		
		// The click listeners above only read this field when clicked, so creating the handler
		// last is enough.
		m_Handler_ProductDetail = new Handler_ProductDetail(this);
	}
	/**
	 * Also clears the full-screen window flag that the gallery item click set.
	 */
	private void ShowXGallery() {
		m_XGalleryS.setVisibility(View.GONE);
		m_topMenu.setVisibility(View.VISIBLE);
		m_frmLayout.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).getWindow()
				.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	/**
	 * Null params do nothing. The same view is reused for every product, so each call resets the
	 * scroll position and the button visibility before it loads.
	 */
	public void InitGUI(xParams params)
	{
		if (params != null)
		{
			m_xParams = params;
			String p_strID = params.getID();
			((MainActivity) getActivity()).ShowTabbar(View.GONE);
			
			ScrollView scv_detail = (ScrollView)m_ViewContainer.findViewById(R.id.scv_detail);
			// Scrolls back to the top so a newly chosen product, such as one picked from the
			// similar list below, starts at its header.
			scv_detail.fullScroll(ScrollView.FOCUS_UP);
			// The whole order/shop cart/storage row is hidden for the NoLogin and FAC login types.
			if (IJHelper.m_nLoginType == xType_Login.NoLogin || IJHelper.m_nLoginType == xType_Login.FAC)
			{
				m_ViewOrderOP.setVisibility(View.GONE);
			}else
			{
				m_ViewOrderOP.setVisibility(View.VISIBLE);
			}
			// The Order button shows exactly when the permission is Order.
			if (IJHelper.m_nPermissionType != xType_Permission.Order)
			{
				m_BtnOrder.setVisibility(View.GONE);
			}else
			{
				m_BtnOrder.setVisibility(View.VISIBLE);
			}
			
			// InitDetail hides the progress bar again when the reply arrives, including when the
			// reply is null.
			m_pgbX.setVisibility(View.VISIBLE);
			m_strProductID = p_strID;
			DataServer_Product_Detail dataMgr = new DataServer_Product_Detail(m_Handler_ProductDetail, null);
			dataMgr.GetProductById(p_strID,false);
		} 
	}
	/**
	 * Holds the fragment through a WeakReference, so a pending reply does not keep the fragment
	 * alive. A message that arrives after the fragment is collected is dropped.
	 */
	private static class Handler_ProductDetail extends Handler 
	{
		private final WeakReference<Product_Detail> mFg;

		public Handler_ProductDetail(Product_Detail fg) 
		{
			mFg = new WeakReference<Product_Detail>(fg);
		}

		public void handleMessage(Message msg) 
		{
			Product_Detail fg = mFg.get();
			final Object obj = msg.obj;
			
			if (fg != null)
			{
				// The OK and EXIST replies both carry an xParams whose obj is the xType_OP.
				// Operation types other than AddShopcart and AddStorage show no toast.
				if (msg.what == xMsgType.MsgType.ID_USR_DATA_OK.Value())
				{
					xParams param = (xParams)obj;
					xType_OP opType = (xType_OP)param.getObj();
					if (opType == xType_OP.AddShopcart)
					{
						Toast.makeText(fg.getActivity(), R.string.info_shopcart_added, Toast.LENGTH_SHORT).show();
					}else if (opType == xType_OP.AddStorage)
					{
						Toast.makeText(fg.getActivity(), R.string.info_storage_added, Toast.LENGTH_SHORT).show();
					}
				}else if (msg.what == xMsgType.MsgType.ID_USR_DATA_EXIST.Value())
				{
					xParams param = (xParams)obj;
					xType_OP opType = (xType_OP)param.getObj();
					if (opType == xType_OP.AddShopcart)
					{
						Toast.makeText(fg.getActivity(), R.string.info_shopcart_exist, Toast.LENGTH_SHORT).show();
					}else if (opType == xType_OP.AddStorage)
					{
						Toast.makeText(fg.getActivity(), R.string.info_storage_exist, Toast.LENGTH_SHORT).show();
					}
				}else if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value())
				{
					// Passes the reply on even when it is null. InitDetail then only hides the
					// progress bar.
					fg.InitDetail(obj);
				}else if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ.Value())
				{
					// A downloaded image file for one gallery entry, matched to its entry by Id.
					if (obj != null && fg != null)
					{
						ImageIDM didobj = (ImageIDM) obj;
						fg.SetListImageData(didobj);
					}
				}
				
				
			}
		}
	}
	
	/**
	 * Finds the first gallery entry whose Id matches ignoring case, stores the downloaded file
	 * name and refreshes m_ListImageAdapter. If no product has loaded yet, the list is null and
	 * the result is dropped.
	 */
	private void SetListImageData(ImageIDM didbj)
	{
		if (m_ListXImageVDM != null)
		{
			for (xImageVDM objItem: m_ListXImageVDM)
			{
				if ( objItem.Id.compareToIgnoreCase(didbj.Id) == 0)
				{
					objItem.m_SDCardFileName = didbj.m_SDCardFileName;
					
					m_ListImageAdapter.notifyDataSetChanged();   
					
					break;
				}
			}
		}
	}
	/**
	 * Stores the product before calling InitInfo, because InitInfo and its helpers read
	 * m_Data_Product. Each gallery entry starts with only an Id; its file name arrives later
	 * through SetListImageData(ImageIDM).
	 */
	private void InitDetail(Object p_Obj)
	{
		m_pgbX.setVisibility(View.GONE);
		if (p_Obj != null)
		{
			m_Data_Product = (Data_Product)p_Obj;
			
			m_ListXImageVDM = new ArrayList<xImageVDM>();
			
			
			for (Object ii: m_Data_Product.m_ProductImageList)
			{
				ProductImageVDM  pobj = (ProductImageVDM)ii;
				xImageVDM xvdm = new xImageVDM();
				xvdm.Id = pobj.getId();
				m_ListXImageVDM.add(xvdm);
			}
			
			// A fresh list and fresh adapters replace the previous product's images, and both
			// galleries show the same list.
			m_ListImageAdapter = new xImageAdapter(getActivity(), m_ListXImageVDM); 
			m_XGallery.setAdapter(m_ListImageAdapter);
			m_ListImageAdapterS = new xImageAdapterS(getActivity(), m_ListXImageVDM); 
			m_XGalleryS.setAdapter(m_ListImageAdapterS);
			
			InitInfo();
		}
	}
	/**
	 * Fills a similar-product thumbnail once its file is on the SD card. The image view is found
	 * by its tag, which equals the item Id. A null file name only records the null and leaves the
	 * image unchanged.
	 */
	public void SetListImageData(ImageVDM didbj)
	{
		for (ImageVDM ii: m_ListImageData.m_List)
		{
			// Only the first item with the same id is updated.
			if (!TextUtils.equals(ii.Id, didbj.Id)) continue;
			ii.SDCardFileName = didbj.SDCardFileName;
			if (ii.SDCardFileName != null)
			{
				ImageView img_pro_detail = (ImageView)m_ViewContainer.findViewWithTag(ii.Id);
				img_pro_detail.setImageBitmap(xGUIUtil.LoadBitmapFile(ii.SDCardFileName, 2));
			}
			break;
		}
	}
	
	
	/**
	 * Appends the page and copies its paging fields, then inflates one table row per pair of
	 * items, starting again from index 0. For example, 5 items give i = 0, 2 and 4: three rows,
	 * and the last row fills only its left cell.
	 */
	public void SetListImageData(Data_ImageVDMView dvobj) 
	{
		m_ListImageData.m_List.addAll(dvobj.m_List);
		m_ListImageData.PageIndex = dvobj.PageIndex;
		m_ListImageData.PageSize = dvobj.PageSize;
		m_ListImageData.TotalRecordCount = dvobj.TotalRecordCount;
        
		m_nCount = m_ListImageData.m_List.size();
		
		int i;
		if (m_nCount > 0)
		{
			for (i = 0; i < m_nCount; i+=2)
			{
				Context context = m_ViewContainer.getContext();
				// Inflated without a parent; the table layout params are supplied when the row is
				// added below.
				View convertView = LayoutInflater.from(context).inflate(R.layout.x_tbl_row_product_detail, null);
				
				xGUIUtil.SetCtlHeightForWidthScale(convertView.findViewById(R.id.rl_detail), 0.5F,0);
				

				ImageVDM item = m_ListImageData.m_List.get(i);
				
				TextView tv_detail_name = (TextView)convertView.findViewById(R.id.tv_detail_name);
				String strText = item.ProductName + " " + item.ProductWeight + getString(R.string.nm_unit_k);
				tv_detail_name.setText(strText);
				ImageView img_detail_icon = (ImageView) convertView.findViewById(R.id.img_detail_icon);
				xGUIUtil.SetCtlHeightForWidthScale(img_detail_icon, 0.5F,20);
				
				img_detail_icon.setTag(item.Id);
				img_detail_icon.setOnClickListener(m_SameImgOnClick);
				
				// Guards the right cell when the item count is odd.
				if (i+1 < m_nCount)
				{
					ImageVDM item2 = m_ListImageData.m_List.get(i+1);
					String strText2 = item2.ProductName + " " + item2.ProductWeight + getString(R.string.nm_unit_k);
					TextView tv_detail_name_2 = (TextView)convertView.findViewById(R.id.tv_detail_name_2);
					tv_detail_name_2.setText(strText2);
					ImageView img_detail_icon_2 = (ImageView) convertView.findViewById(R.id.img_detail_icon_2);
					xGUIUtil.SetCtlHeightForWidthScale(img_detail_icon_2, 0.5F,20);
					img_detail_icon_2.setTag(item2.Id);
					img_detail_icon_2.setOnClickListener(m_SameImgOnClick);
				}
				
				m_TblTKProduct.addView(convertView, new TableLayout.LayoutParams(  
						android.view.ViewGroup.LayoutParams.FILL_PARENT,  
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT)); 
			}
		}
	}
	
	/**
	 * Requests page 0 of the products that share this product's SameID, with the category left
	 * null, m_nPageSize items at a time. Replies go to m_Handler_Product.
	 */
	private void InitProductData()
	{
		ProductNavigationContext pnc = new ProductNavigationContext();
		pnc.setSameID(m_Data_Product.m_BaseInfo.getSameID());
		pnc.setCategoryId(null);
		
		DataServer_Product dataMgr = new DataServer_Product(this.m_Handler_Product,null);
		dataMgr.GetPageSource(pnc,0,m_nPageSize);
	}

	/**
	 * Lays out the weight options two per row. The first pair goes into the fixed ll_jzdFirst, and
	 * each later pair goes into a newly inflated row appended to tbl_jzdSelect. For 5 weights:
	 * ll_jzdFirst holds weights 0 and 1, a new row holds 2 and 3, and another row holds only 4.
	 */
	private void InitJZDInfo()
	{
		String kNm = getString(R.string.nm_unit_k_nm);
		int nColSize = 2;
		Context context = this.getActivity();
		TableLayout tbl_jzdSelect =  (TableLayout)m_ViewContainer.findViewById(R.id.tbl_jzdSelect);
		LinearLayout ll_jzdFirst =  (LinearLayout)m_ViewContainer.findViewById(R.id.ll_jzdFirst);
		
		
		// Keeps the table's first child and removes every later row, so rebuilding for a new
		// product does not stack the old rows.
		if (tbl_jzdSelect.getChildCount() > 1)
		{
			tbl_jzdSelect.removeViews(1, tbl_jzdSelect.getChildCount() - 1);
		}
		if (ll_jzdFirst.getChildCount() > 0)
		{
			ll_jzdFirst.removeAllViews();
		}
		// A weight picked on the previous product is not this one's.
		m_curJZDView = null;
		ArrayList<Object> listJzd = m_Data_Product.m_ProductWeightList;
		int nJzdSize = listJzd.size(); 
		// An empty weight list hides the whole table.
		tbl_jzdSelect.setVisibility(nJzdSize == 0 ? View.GONE :View.VISIBLE );
		for (int i = 0; i < nJzdSize; i+=nColSize)
		{
			View convertView = null;
			LinearLayout llContainerView;
			if (i >= nColSize)
			{
				LayoutInflater mInflater = LayoutInflater.from(context);
		        convertView = mInflater.inflate(R.layout.x_tbl_row_product_detail_other, null);
		        
		        llContainerView = (LinearLayout)convertView.findViewById(R.id.ll_container);
			}else
			{
				llContainerView = ll_jzdFirst;
			}
			int subIndex = 0;
			for (int k = 0; k < nColSize;k++)
			{
				subIndex = k;
				// On a final row with one item, k = 1 points past the end of the list and is
				// skipped.
				if (subIndex + i >= nJzdSize){continue;}
			
				ProductWeightVDM item = (ProductWeightVDM)listJzd.get(subIndex + i);
				TextView t = new TextView(context);
				xGUIUtil.SetMargins(t, 0, 0, 40, 0);
				t.setTextSize(18);
				t.setTextColor(Color.BLUE);
				t.setClickable(true);
				t.setText(item.getWeight() + kNm);
				t.setTag(item);
				llContainerView.addView(t);
				// A tap on the picked option clears the pick, and it turns blue again. A tap on a
				// different option turns the old one blue and the new one red, so at most one
				// weight is picked at a time.
				t.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						if (m_curJZDView != null)
						{
							m_curJZDView.setTextColor(Color.BLUE);
							if ( m_curJZDView.equals(v) )
							{
								m_curJZDView = null;
								return;
							}
						}
						m_curJZDView = (TextView)v;
						m_curJZDView.setTextColor(Color.RED);
					}
				});
			}
			
			TableLayout.LayoutParams tll = new TableLayout.LayoutParams(  
	                android.view.ViewGroup.LayoutParams.FILL_PARENT,  
	                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);  
			// The first pair already sits inside ll_jzdFirst in the layout, so only the inflated
			// rows are added to the table.
			if (i >= nColSize)
			{
				tbl_jzdSelect.addView(convertView, tll);
			}
		}
	}
	//补充其他信息
	private void InitOtherInfo()
	{
		int nColSize = 2;
		Context context = this.getActivity();
		TableLayout tbl_otherSelect =  (TableLayout)m_ViewContainer.findViewById(R.id.tbl_otherSelect);
		LinearLayout ll_otherFirst =  (LinearLayout)m_ViewContainer.findViewById(R.id.ll_otherFirst);
		
		
		if (tbl_otherSelect.getChildCount() > 1)
		{
			tbl_otherSelect.removeViews(1, tbl_otherSelect.getChildCount() - 1);
		}
		if (ll_otherFirst.getChildCount() > 0)
		{
			ll_otherFirst.removeAllViews();
		}
		// An image picked on the previous product is not this one's.
		m_curOtherView = null;
		ArrayList<Object> listother = m_Data_Product.m_ProductImageList;
		int notherSize = listother.size();
		tbl_otherSelect.setVisibility(notherSize == 0 ? View.GONE :View.VISIBLE );
		for (int i = 0; i < notherSize; i+=nColSize)
		{
			View convertView = null;
			LinearLayout llContainerView;
			if (i >= nColSize)
			{
				LayoutInflater mInflater = LayoutInflater.from(context);
		        convertView = mInflater.inflate(R.layout.x_tbl_row_product_detail_other, null);
		        
		        llContainerView = (LinearLayout)convertView.findViewById(R.id.ll_container);
			}else
			{
				llContainerView = ll_otherFirst;
			}
			int subIndex = 0;
			for (int k = 0; k < nColSize;k++)
			{
				subIndex = k;
				if (subIndex + i >= notherSize){continue;}
			
				ProductImageVDM item = (ProductImageVDM)listother.get(subIndex + i);
				TextView t = new TextView(context);
				xGUIUtil.SetMargins(t, 0, 0, 20, 0);
				t.setTextSize(16);
				t.setTextColor(Color.BLUE);
				t.setClickable(true);
				t.setText(item.getDescription());
				t.setTag(item);
				if (item.getIsCapital().compareToIgnoreCase("true")==0)
				{
					t.setTextColor(Color.RED);
					m_curOtherView = t;
				}
				llContainerView.addView(t);
				// Uses the same toggle rule as the weight options. A new pick also moves the small
				// gallery to the first entry whose Id matches ignoring case, while clearing a pick
				// leaves the gallery where it is.
				t.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						if (m_curOtherView != null)
						{
							m_curOtherView.setTextColor(Color.BLUE);
							if ( m_curOtherView.equals(v) )
							{
								m_curOtherView = null;
								return;
							}
						}
						m_curOtherView = (TextView)v;
						m_curOtherView.setTextColor(Color.RED);
						ProductImageVDM itemV = (ProductImageVDM)m_curOtherView.getTag();
						//从GALLERY中取得ID
						int iSize = m_ListXImageVDM.size();
						for (int iindex = 0 ; iindex < iSize;iindex++)
						{
							xImageVDM  itemobj = m_ListXImageVDM.get(iindex);
							if ( itemobj.Id.compareToIgnoreCase(itemV.getId())==0)
							{
								m_XGallery.setSelection(iindex);
								break;
							}
						}
					}
				});
			}
			
			TableLayout.LayoutParams tll = new TableLayout.LayoutParams(  
	                android.view.ViewGroup.LayoutParams.FILL_PARENT,  
	                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);  
			if (i >= nColSize)
			{
				tbl_otherSelect.addView(convertView, tll);
			}
		}
	}
	
	/**
	 * The pickers are rebuilt before the text rows are filled. Every row below sets its own
	 * visibility on each call, so nothing shown for the previous product carries over.
	 */
	private void InitInfo()
	{
		// The similar-products section is loaded only when the product has a SameID, else hidden.
		// A new handler and an empty list are made per load, and old rows are cleared first, so
		// results from a prior product are not mixed in.
		if (!xString.IsNullEmpty(m_Data_Product.m_BaseInfo.getSameID()))
		{
			m_TblSameSP.setVisibility(View.VISIBLE);
			m_Handler_Product = new Handler_Product(this);
			m_ListImageData = new Data_ImageVDMView();
			
			m_TblTKProduct = (TableLayout)m_ViewContainer.findViewById(R.id.tbl_pro_same);
			m_TblTKProduct.removeAllViews();
			InitProductData();
		}else
		{
			m_TblSameSP.setVisibility(View.GONE);
		}
		this.InitJZDInfo();
		this.InitOtherInfo(); 
		
		TextView tv_pro_nm = (TextView)m_ViewContainer.findViewById(R.id.tv_pro_nm);
		tv_pro_nm.setText(m_Data_Product.m_BaseInfo.getName());
		
		TextView tv_pro_no = (TextView)m_ViewContainer.findViewById(R.id.tv_pro_no);
		tv_pro_no.setText(m_Data_Product.m_BaseInfo.getShortCode());
		
		TextView tv_pro_jweight = (TextView)m_ViewContainer.findViewById(R.id.tv_pro_jweight);
		// Each value is concatenated with its unit string as received, with no formatting applied.
		tv_pro_jweight.setText(m_Data_Product.m_BaseInfo.getGoldWeight() + getString(R.string.nm_unit_k));
		
		TextView tv_pro_weight = (TextView)m_ViewContainer.findViewById(R.id.tv_pro_hweight);
		tv_pro_weight.setText(m_Data_Product.m_BaseInfo.getWeight() + getString(R.string.nm_unit_k));
		
		TextView tv_pro_qdl = (TextView)m_ViewContainer.findViewById(R.id.tv_pro_qdl);
		tv_pro_qdl.setText(m_Data_Product.m_BaseInfo.getBookingMinCount() + getString(R.string.nm_unit_j));
		
		TextView tv_pro_depositsum = (TextView)m_ViewContainer.findViewById(R.id.tv_pro_depositsum);
		double fDepositsum = xParseFormat.ParseFloat(m_Data_Product.m_BaseInfo.getDepositSum());
		// Server sends the deposit as a fraction, shown as the nearest whole percent, so "0.29"
		// shows as 29% and "0.305" as 31%.
		int nDepositsum = (int)Math.round(100*fDepositsum);
		tv_pro_depositsum.setText(nDepositsum + "%");
		
		TextView tv_pro_chqx = (TextView)m_ViewContainer.findViewById(R.id.tv_pro_chqx);
		tv_pro_chqx.setText(m_Data_Product.m_BaseInfo.getProductionPeriod() + getString(R.string.nm_unit_t));
		
		TextView tv_pro_kgf = (TextView)m_ViewContainer.findViewById(R.id.tv_pro_kgf);
		TableRow tr_pro_kgf = (TableRow)m_ViewContainer.findViewById(R.id.tr_pro_kgf);
		
		TextView tv_pro_wastage = (TextView)m_ViewContainer.findViewById(R.id.tv_pro_wastage);
		TableRow tr_pro_wastage = (TableRow)m_ViewContainer.findViewById(R.id.tr_pro_wastage);
		double fPercent = xParseFormat.ParseFloat(m_Data_Product.m_BaseInfo.getWastageRate());
		// Same fraction-to-percent rule as the deposit. The wastage row is hidden whenever the
		// rounded value is 0, so "0.004" counts as no wastage.
		int nPercent = (int)Math.round(100*fPercent);
		if (nPercent > 0)
		{
			tv_pro_wastage.setText(nPercent + "%");
			tr_pro_wastage.setVisibility(View.VISIBLE);
		}else
		{
			tr_pro_wastage.setVisibility(View.GONE);
		}
		
		// A charge row is hidden only when its discounted charge is exactly "0" after trimming, so
		// "0.00" would still show. Otherwise it shows two price tiers: OffCount 10, list charge 5
		// and discounted charge 4 give "<10件,5元/克;" followed by "≥10件,4元/克".
		String kgfPrice = m_Data_Product.m_BaseInfo.getWeightMakeOffCharge().trim();
		if (kgfPrice.compareToIgnoreCase("0")==0)
		{
			tr_pro_kgf.setVisibility(View.GONE);
		}else
		{
			String strKgf =   "<" + m_Data_Product.m_BaseInfo.getOffCount() + 
					"件," + m_Data_Product.m_BaseInfo.getWeightMakeListCharge() + "元/克;\n≥" + 
					m_Data_Product.m_BaseInfo.getOffCount() + "件," + kgfPrice + "元/克";
			tv_pro_kgf.setText(strKgf);
			tr_pro_kgf.setVisibility(View.VISIBLE);
		}
		
		TextView tv_pro_jgf = (TextView)m_ViewContainer.findViewById(R.id.tv_pro_jgf);
		TableRow tr_pro_jgf = (TableRow)m_ViewContainer.findViewById(R.id.tr_pro_jgf);
		// Works like the row above, but with per-piece charges and the 元/件 unit.
		String jgfPrice = m_Data_Product.m_BaseInfo.getEveryOneMakeOffCharge().trim();
		if (jgfPrice.compareToIgnoreCase("0")==0)
		{
			tr_pro_jgf.setVisibility(View.GONE);
		}else
		{
			String strJgf =   "<" + m_Data_Product.m_BaseInfo.getOffCount() + 
					"件," + m_Data_Product.m_BaseInfo.getEveryOneMakeListCharge() + "元/件;\n≥" + 
					m_Data_Product.m_BaseInfo.getOffCount() + "件," + jgfPrice + "元/件";
			tv_pro_jgf.setText(strJgf);
			tr_pro_jgf.setVisibility(View.VISIBLE);
		}
		
		TextView tv_pro_dpjg = (TextView)m_ViewContainer.findViewById(R.id.tv_pro_dpjg);
		TableRow tr_pro_dpjg = (TableRow)m_ViewContainer.findViewById(R.id.tr_pro_dpjg);
		// Follows the same rule with the common charges, again per piece.
		String dpjgPrice = m_Data_Product.m_BaseInfo.getCommonMakeOffCharge().trim();
		if (dpjgPrice.compareToIgnoreCase("0")==0)
		{
			tr_pro_dpjg.setVisibility(View.GONE);
		}else
		{
			String strDpjg =   "<" + m_Data_Product.m_BaseInfo.getOffCount() + 
					"件," + m_Data_Product.m_BaseInfo.getCommonMakeListCharge() + "元/件;\n≥" + 
					m_Data_Product.m_BaseInfo.getOffCount() + "件," + dpjgPrice + "元/件";
			tv_pro_dpjg.setText(strDpjg);
			tr_pro_dpjg.setVisibility(View.VISIBLE);
		}
		
		TextView tv_pro_length = (TextView)m_ViewContainer.findViewById(R.id.tv_pro_length);
		TextView tv_pro_lenrange = (TextView)m_ViewContainer.findViewById(R.id.tv_pro_lenrange);
		TextView tv_pro_sc = (TextView)m_ViewContainer.findViewById(R.id.tv_pro_sc);
		TextView tv_pro_scrange = (TextView)m_ViewContainer.findViewById(R.id.tv_pro_scrange);
		TextView tv_pro_qklx = (TextView)m_ViewContainer.findViewById(R.id.tv_pro_qklx);
		
		TableRow tr_pro_length = (TableRow)m_ViewContainer.findViewById(R.id.tr_pro_length);
		TableRow tr_pro_lenrange = (TableRow)m_ViewContainer.findViewById(R.id.tr_pro_lenrange);
		TableRow tr_pro_sc = (TableRow)m_ViewContainer.findViewById(R.id.tr_pro_sc);
		TableRow tr_pro_scrange = (TableRow)m_ViewContainer.findViewById(R.id.tr_pro_scrange);
		TableRow tr_pro_qklx = (TableRow)m_ViewContainer.findViewById(R.id.tr_pro_qklx);
		
		// The type row is shown only when beyond types are allowed. The size and size-range rows
		// also need a BeyondType containing "Fixed", and then each is gated by its own allow flag.
		if (m_Data_Product.m_BaseInfo.isAllowSetBeyondType())
		{
			tv_pro_qklx.setText(m_Data_Product.m_BaseInfo.getBeyondTypeDescription());
			tr_pro_qklx.setVisibility(View.VISIBLE);
			
			if (m_Data_Product.m_BaseInfo.getBeyondType().contains("Fixed"))
			{
				if (m_Data_Product.m_BaseInfo.isAllowSetStandardFingerSize())
				{
					tr_pro_sc.setVisibility(View.VISIBLE);
					tv_pro_sc.setText(m_Data_Product.m_BaseInfo.getStandardFingerSize());
				}else
				{
					tr_pro_sc.setVisibility(View.GONE);
				}
				if (m_Data_Product.m_BaseInfo.isAllowSetFingerSizeArrage())
				{
					tr_pro_scrange.setVisibility(View.VISIBLE);
					tv_pro_scrange.setText(m_Data_Product.m_BaseInfo.getFingerSizeArrage());
				}else
				{
					tr_pro_scrange.setVisibility(View.GONE);
				}
			}else
			{
				tr_pro_sc.setVisibility(View.GONE);
				tr_pro_scrange.setVisibility(View.GONE);
			}
		}else
		{
			tr_pro_qklx.setVisibility(View.GONE);
			tr_pro_sc.setVisibility(View.GONE);
			tr_pro_scrange.setVisibility(View.GONE);
		}
		
		// The length rows do not depend on the beyond type; each uses only its own allow flag.
		if (m_Data_Product.m_BaseInfo.isAllowSetStandardLength())
		{
			tr_pro_length.setVisibility(View.VISIBLE);
			tv_pro_length.setText(m_Data_Product.m_BaseInfo.getStandardLength() + getString(R.string.nm_unit_cm));
		}else
		{
			tr_pro_length.setVisibility(View.GONE);
		}
		if (m_Data_Product.m_BaseInfo.isAllowSetLengthArrange())
		{
			tr_pro_lenrange.setVisibility(View.VISIBLE);
			tv_pro_lenrange.setText(m_Data_Product.m_BaseInfo.getLengthArrange() + getString(R.string.nm_unit_cm));
		}else
		{
			tr_pro_lenrange.setVisibility(View.GONE);
		}
		
		TableRow tr_pro_inlay = (TableRow)m_ViewContainer.findViewById(R.id.tr_pro_inlay);
		
		TextView tv_pro_inlay = (TextView)m_ViewContainer.findViewById(R.id.tv_pro_inlay);
		String strInlay = "";
		// Joins the inlay names, each followed by a space. An empty list hides the row, but the
		// detail link still receives the list as its tag.
		if (m_Data_Product.m_ProductInlaySettingList.size()>0)
		{
			for (Object piobj : m_Data_Product.m_ProductInlaySettingList)
			{
				ProductInlaySettingVDM vdmobj = (ProductInlaySettingVDM)piobj;
				strInlay += vdmobj.m_Inlay.getName() +" ";
			}
			tv_pro_inlay.setText(strInlay );
			tr_pro_inlay.setVisibility(View.VISIBLE);
		}else
		{
			tr_pro_inlay.setVisibility(View.GONE);
		}
		
		TableRow tr_pro_zs_t = (TableRow)m_ViewContainer.findViewById(R.id.tr_pro_zs_t);
		TableRow tr_pro_zs_p = (TableRow)m_ViewContainer.findViewById(R.id.tr_pro_zs_p);
		TableRow tr_pro_zs_f = (TableRow)m_ViewContainer.findViewById(R.id.tr_pro_zs_f);
		
		TextView tv_pro_zs_t = (TextView)m_ViewContainer.findViewById(R.id.tv_pro_zs_t);
		TextView tv_pro_zs_p = (TextView)m_ViewContainer.findViewById(R.id.tv_pro_zs_p);
		TextView tv_pro_zs_f = (TextView)m_ViewContainer.findViewById(R.id.tv_pro_zs_f);
		
		
		
		String strCertName = m_Data_Product.m_BaseInfo.getCertificateName().trim();
		// The three certificate rows are shown together, and only when the trimmed certificate
		// name has at least two characters; an empty name or a one-character name hides all three.
		if (strCertName.length() > 1)
		{
			tv_pro_zs_t.setText(strCertName);
			tv_pro_zs_p.setText(m_Data_Product.m_BaseInfo.getCertificateProductionPeriod()+getString(R.string.nm_unit_t));
			tv_pro_zs_f.setText(m_Data_Product.m_BaseInfo.getCertificateProductionFee() + getString(R.string.nm_unit_y) + "/" + getString(R.string.nm_unit_j));
			tr_pro_zs_t.setVisibility(View.VISIBLE);
			tr_pro_zs_p.setVisibility(View.VISIBLE);
			tr_pro_zs_f.setVisibility(View.VISIBLE);
		}else
		{
			tr_pro_zs_t.setVisibility(View.GONE);
			tr_pro_zs_p.setVisibility(View.GONE);
			tr_pro_zs_f.setVisibility(View.GONE);
		}
		
		TableRow tr_pro_desc = (TableRow)m_ViewContainer.findViewById(R.id.tr_pro_desc);
		TextView tv_pro_desc = (TextView)m_ViewContainer.findViewById(R.id.tv_pro_desc);
		String strDesc = m_Data_Product.m_BaseInfo.getDescription().trim();
		// The row shows at most the first 10 characters of the description. The full trimmed text
		// is kept on the detail view's tag for the dialog.
		if (strDesc.length() > 0 )
		{
			if (strDesc.length() > 10)
			{
				tv_pro_desc.setText(strDesc.substring(0, 10) );
			}else
			{
				tv_pro_desc.setText(strDesc);
			}
			tr_pro_desc.setVisibility(View.VISIBLE);
		}else
		{
			tr_pro_desc.setVisibility(View.GONE);
		}
		TextView tv_pro_desc_detail = (TextView)m_ViewContainer.findViewById(R.id.tv_pro_desc_detail);
		TextView tv_pro_inlay_detail = (TextView)m_ViewContainer.findViewById(R.id.tv_pro_inlay_detail);
		
		tv_pro_desc_detail.setTag(strDesc);
		tv_pro_inlay_detail.setTag(m_Data_Product.m_ProductInlaySettingList);
		tv_pro_desc_detail.setOnClickListener(this.MyShowInfoListener);   
		tv_pro_inlay_detail.setOnClickListener(this.MyShowInfoListener); 
	}
	
	/**
	 * Handles replies for the similar-products section, holding the fragment through a
	 * WeakReference. Each branch checks for a null fragment and a null obj itself, and an empty
	 * result is ignored.
	 */
	private static class Handler_Product extends Handler 
	{
		private final WeakReference<Product_Detail> mFg;

		public Handler_Product(Product_Detail fg) 
		{
			mFg = new WeakReference<Product_Detail>(fg);
		}

		public void handleMessage(Message msg) 
		{
			Product_Detail fg = mFg.get();
			if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value())
			{
				final Object obj = msg.obj;
                if (obj != null && fg != null)
                {
                	Data_ImageVDMView dvobj = (Data_ImageVDMView) obj;
                	// Each page is appended to m_ListImageData and laid out as table rows.
                	fg.SetListImageData(dvobj);
                }
				
			}else if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ.Value())
			{
				final Object obj = msg.obj;
                if (obj != null && fg != null)
                {
                	ImageVDM didobj = (ImageVDM) obj;
                	// A single downloaded thumbnail for a similar product, shown in the view whose
                	// tag matches its Id.
                	fg.SetListImageData(didobj);
                }
			}else if (msg.what == xMsgType.MsgType.ID_USR_DATA_EMPTY.Value())
			{
				
			}
		}
	}

	
}
