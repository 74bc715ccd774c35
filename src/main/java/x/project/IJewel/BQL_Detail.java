/*
 * Shows one product's detail page and lets the user order it, add it to the shopping cart or add
 * it to storage. InitGUI is called with params that carry a product ID. It hides the tab bar, sets
 * which order buttons are visible and asks DataServer_Product_Detail for the product. The reply
 * reaches Handler_ProductDetail, which calls InitDetail to fill both galleries and then InitInfo
 * to fill the text rows and the weight and image pickers. When the product has a same-series ID,
 * InitInfo also requests a page of sibling products; Handler_Product turns them into thumbnail
 * rows, and tapping a thumbnail runs InitGUI again with that ID. Image files arrive later as
 * separate messages and are matched by ID, and the Order button reads the picks held in
 * m_curJZDView and m_curOtherView.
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

public class BQL_Detail extends Fragment
{
	static final String TAG= "BQL_Detail ";
	private ProgressBar 								m_pgbX=null;
	/**
	 * Receives the product-detail reply and the cart and storage results. It is assigned at the
	 * end of InitView, and the click listeners read the field only when tapped.
	 */
	private Handler_ProductDetail				m_Handler_ProductDetail=null;
	/**
	 * Created anew in InitInfo, and only when the product has a same-series ID. It receives the
	 * sibling page and that page's thumbnail images.
	 */
	private Handler_Product				m_Handler_Product=null;
	/**
	 * Size of the accumulated sibling list when the last page arrived; it bounds the two-per-row
	 * loop that builds the thumbnail rows.
	 */
	private int											m_nCount;
	private View 										m_ViewContainer;
	private View 										m_topMenu;
	private View 										m_frmLayout;
	/**
	 * Whole same-series section; InitInfo hides it when the product has no SameID.
	 */
	private View 										m_TblSameSP=null;
	/**
	 * Table that receives the sibling thumbnail rows; InitInfo empties it before each new sibling
	 * request.
	 */
	private TableLayout							m_TblTKProduct=null;
	/**
	 * ID of the product on screen, set in InitGUI before the request and sent with the cart and
	 * storage adds.
	 */
	private String 									m_strProductID;
	private xImageAdapter 							m_ListImageAdapter;
	private xImageAdapterS 							m_ListImageAdapterS;
	private xGallery									m_XGallery;
	private xGalleryS									m_XGalleryS;
	private Button									m_btnLeft;
	private Button										m_BtnOrder;
	private View 										m_ViewOrderOP;
	private Button										m_BtnAddShopcart;
	private Button										m_BtnAddStorage;
	/**
	 * One entry per product image, in the order of m_ProductImageList. Both gallery adapters are
	 * built from it, SetListImageData fills in file names as they arrive, and the image picker
	 * searches it to find a gallery position by ID.
	 */
	private List<xImageVDM> 						m_ListXImageVDM;
	/**
	 * Params from the last InitGUI call. Sibling thumbnail clicks reuse it and change only its ID.
	 */
	private xParams										m_xParams=null;
	/**
	 * Product last delivered to InitDetail. It stays null until the first successful reply, so the
	 * Order button does nothing before then.
	 */
	private Data_Product 								m_Data_Product;
	private xDialog_Info 								m_xDialog_Info;
	private xDialog_Inlay								m_xDialog_Inlay;
	/**
	 * Accumulates sibling pages. InitInfo replaces it with an empty object, so siblings of the
	 * previous product are dropped.
	 */
	private Data_ImageVDMView 					m_ListImageData=null;
	/**
	 * Record count asked for in the single sibling request, which always asks for page 0.
	 */
	private final int 									m_nPageSize=20;
	
	/**
	 * Routes sibling replies: a data object appends to the sibling list and builds rows, and an
	 * image object sets one thumbnail bitmap. The fragment is held through a WeakReference; a
	 * cleared reference or a null payload drops the message.
	 */
	private static class Handler_Product extends Handler
	{  
		private final WeakReference<BQL_Detail> mFg; 
		public Handler_Product(BQL_Detail fg) 
		{  
			mFg = new WeakReference<BQL_Detail>(fg);  
		}  
		@Override  
		public void handleMessage(Message msg) 
		{  
			BQL_Detail fg = mFg.get(); 
			if (msg.what==xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value())
			{
				Object obj= msg.obj; 
				if(obj!=null&&fg!=null)
				{
					Data_ImageVDMView dvobj= (Data_ImageVDMView)obj; 
					fg.SetListImageDataTK(dvobj);
				}
			}
			else if(msg.what==xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ.Value())
			{
				Object obj= msg.obj; 
				if(obj!=null&&fg!=null)
				{
					ImageVDM didobj= (ImageVDM)obj; 
					fg.SetListImageDataTK(didobj);
				}
			}
			else if(msg.what==xMsgType.MsgType.ID_USR_DATA_EMPTY.Value())
			{
			}		
		}  
	} 	
	/**
	 * Routes the detail reply and the cart and storage results. For OK and EXIST the payload is an
	 * xParams whose object names the operation, and that picks one of four toasts. The whole body
	 * is skipped once the WeakReference is cleared.
	 */
	private static class Handler_ProductDetail extends Handler
	{  
		private final WeakReference<BQL_Detail> mFg; 
		public Handler_ProductDetail(BQL_Detail fg) 
		{  
			mFg = new WeakReference<BQL_Detail>(fg);  
		}  
		@Override  
		public void handleMessage(Message msg) 
		{  
			BQL_Detail fg = mFg.get(); 
			Object obj= msg.obj; 
			if(fg!=null)
			{
				if(msg.what==xMsgType.MsgType.ID_USR_DATA_OK.Value())
				{
					xParams param=(xParams)obj;
					xType_OP opType=(xType_OP) param.getObj();
					if(opType==xType_OP.AddShopcart)
						Toast.makeText(fg.getActivity(), R.string.info_shopcart_added, Toast.LENGTH_SHORT).show();
					else if(opType==xType_OP.AddStorage)
						Toast.makeText(fg.getActivity(), R.string.info_storage_added, Toast.LENGTH_SHORT).show();					
				}
				else if(msg.what==xMsgType.MsgType.ID_USR_DATA_EXIST.Value())
				{
					xParams param=(xParams)obj;
					xType_OP opType=(xType_OP) param.getObj();
					if(opType==xType_OP.AddShopcart)
						Toast.makeText(fg.getActivity(), R.string.info_shopcart_exist, Toast.LENGTH_SHORT).show();
					else if(opType==xType_OP.AddStorage)
						Toast.makeText(fg.getActivity(), R.string.info_storage_exist, Toast.LENGTH_SHORT).show();	
				}
				else if(msg.what==xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value())
				{
					// The payload is passed even when null: InitDetail hides the progress bar
					// before checking it, so a failed load still ends the spinner.
					fg.InitDetail(obj);
				}
				else if(msg.what==xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ.Value())
				{
					if(obj!=null&&fg!=null)
					{
						// The image payload here is an ImageIDM with m_SDCardFileName, unlike the
						// ImageVDM that Handler_Product receives.
						ImageIDM didobj= (ImageIDM)obj; 
						fg.SetListImageData(didobj);
					}				
				}
			}
		}
	}; 	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		m_ViewContainer= inflater.inflate(R.layout.boutiquelibrary_detail, container, false);
		InitView(m_ViewContainer);
		return m_ViewContainer;	
	}	
	private void InitView(View p_View)
	{
		m_xDialog_Info=new xDialog_Info(this.getActivity());
		m_xDialog_Inlay=new xDialog_Inlay(this.getActivity());
		m_topMenu=m_ViewContainer.findViewById(R.id.include1);	
		m_frmLayout=m_ViewContainer.findViewById(R.id.fl_bql_detail);	
		m_TblSameSP=m_ViewContainer.findViewById(R.id.tbl_same_sp);
		m_ViewOrderOP=m_ViewContainer.findViewById(R.id.rl_orderOP);
		TextView tv_title = (TextView)p_View.findViewById(R.id.tv_title);			
		tv_title.setText(R.string.product_detail);
		
		m_btnLeft = (Button) m_ViewContainer.findViewById(R.id.btn_left);
		m_btnLeft.setText(this.getString(R.string.op_left)+this.getString(R.string.boutiquelibrary));
		m_btnLeft.setVisibility(View.VISIBLE);
		// Back restores the tab bar that InitGUI hid and switches the BQL container to the product
		// list page with no params.
		m_btnLeft.setOnClickListener(new Button.OnClickListener()
		{	public void onClick(View arg0) 
			{	
				((MainActivity)getActivity()).ShowTabbar(View.VISIBLE);
				((MainActivity)getActivity()).m_BQL.SetCurrentItem(BQL.FG_Product, null);
			}
		});	
		
		m_pgbX=(ProgressBar)p_View.findViewById(R.id.pgbX_bql_Detail);
		
		View v_x = p_View.findViewById(R.id.v_xGallery);
		m_XGallery=(xGallery)v_x;
		xGUIUtil.SetCtlHeight(v_x,0.6f);
		m_XGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{	
			// Opens the full-screen gallery at the tapped position. It hides the top menu and
			// detail frame and sets the window's fullscreen flag; ShowXGallery undoes each of
			// these steps.
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				m_XGalleryS.setSelection(position);
				m_XGalleryS.ZommX();
				m_XGalleryS.setVisibility(View.VISIBLE);
				m_topMenu.setVisibility(View.GONE);	
				m_frmLayout.setVisibility(View.GONE);		
				((MainActivity)getActivity()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
						WindowManager.LayoutParams.FLAG_FULLSCREEN); 			
			}
		}); 
		m_XGalleryS=(xGalleryS)p_View.findViewById(R.id.v_xGalleryS);
		// Tapping anywhere on the full-screen gallery returns to the normal detail view.
		m_XGalleryS.SetOnclickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0)
			{
				ShowXGallery();
			}
		});
		m_BtnOrder=(Button)p_View.findViewById(R.id.btn_order);
		m_BtnAddShopcart=(Button)p_View.findViewById(R.id.btn_addshopcart);
		m_BtnAddStorage=(Button)p_View.findViewById(R.id.btn_addstorage);		
		m_BtnOrder.setOnClickListener(new View.OnClickListener() 
		{
			// Acts only once a product has loaded. The picked weight and the picked image ID are
			// copied into the base info, and that base info is then handed to the order page. With
			// no pick, the matching field is left as it was.
			public void onClick(View arg0) 
			{	
				xParams param=new xParams();
				ProductWeightVDM item;
				ProductImageVDM itemV;
				if(m_Data_Product!=null)
				{
					if(m_curJZDView!=null)
					{
						item = (ProductWeightVDM)m_curJZDView.getTag();
						m_Data_Product.m_BaseInfo.setWeightSelect(item.getWeight());	
					}
							
					if(m_curOtherView!=null)
					{
						itemV = (ProductImageVDM)m_curOtherView.getTag();
						m_Data_Product.m_BaseInfo.setImageIDSelect(itemV.getId());
					}
					param.setObj(m_Data_Product.m_BaseInfo);
					((MainActivity)getActivity()).m_BQL.SetCurrentItem(BQL.FG_GFPO, param);
				}
			}
		});
		m_BtnAddShopcart.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0) 
			{	
				// The result comes back to Handler_ProductDetail as OK or EXIST and shows a toast;
				// the storage button below works the same way.
				DataServer_ShopcartStorage ds=
		                new DataServer_ShopcartStorage(m_Handler_ProductDetail,null); 
				ds.AddToShopcart(m_strProductID, IJHelper.m_strLoginName); 
			}
		});
		m_BtnAddStorage.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0) 
			{	
				DataServer_ShopcartStorage ds=
		                new DataServer_ShopcartStorage(m_Handler_ProductDetail,null); 
				ds.AddToStorage(m_strProductID, IJHelper.m_strLoginName); 
			}
		});
		// Assigned after the listeners are registered. They read this field at click time, by
		// which point it is set.
		m_Handler_ProductDetail = new Handler_ProductDetail(this);
	}
	/**
	 * Reverses the steps done by the main gallery's item click: it hides the full-screen gallery,
	 * shows the menu and frame, and clears the fullscreen flag.
	 */
	private void ShowXGallery()
	{
		m_XGalleryS.setVisibility(View.GONE);
		m_topMenu.setVisibility(View.VISIBLE);	
		m_frmLayout.setVisibility(View.VISIBLE);			
		((MainActivity)getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);		        	
	}
	
	/**
	 * Public entry point that loads a product; null params do nothing. The order panel is hidden
	 * for NoLogin and FAC logins. The Order button is hidden unless the permission is Order.
	 */
	public void InitGUI(xParams p_params) 
	{
		if(p_params!=null)
		{
			m_xParams=p_params;
			String p_strID=p_params.getID();
			((MainActivity)getActivity()).ShowTabbar(View.GONE);
			ScrollView scv_detail =(ScrollView)m_ViewContainer.findViewById(R.id.scv_detail);
			// Scrolls to the top so a newly loaded product, for example after a sibling tap,
			// starts at its header.
			scv_detail.fullScroll(ScrollView.FOCUS_UP); 
			
			//user side
			if(IJHelper.m_nLoginType==xType_Login.NoLogin||
					IJHelper.m_nLoginType==xType_Login.FAC)
				m_ViewOrderOP.setVisibility(View.GONE);
			else
				m_ViewOrderOP.setVisibility(View.VISIBLE);
			if(IJHelper.m_nPermissionType!=xType_Permission.Order)
				m_BtnOrder.setVisibility(View.GONE);

			// Stays visible until InitDetail runs on the reply.
			m_pgbX.setVisibility(View.VISIBLE);	
			m_strProductID=p_strID;
			DataServer_Product_Detail ds=
	                new DataServer_Product_Detail(m_Handler_ProductDetail,null);    
			// The second argument is true only for a FAC login.
			ds.GetProductById(p_strID,IJHelper.m_nLoginType==xType_Login.FAC);
		}
	}
	/**
	 * Sibling thumbnails are tagged with their product ID in SetListImageDataTK. A click reloads
	 * this same fragment with that ID through InitGUI, reusing m_xParams.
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
	 * Matches IDs ignoring case and updates only the first match. It then notifies only the main
	 * gallery's adapter. It does nothing until InitDetail has built the list.
	 */
	private void  SetListImageData(ImageIDM didbj)
	{
		// store the loaded file name on the matching gallery item
		if(m_ListXImageVDM!=null)
		{
			for(xImageVDM objItem : m_ListXImageVDM)
			{
				if(objItem.Id.compareToIgnoreCase(didbj.Id)==0)
				{
					objItem.m_SDCardFileName=didbj.m_SDCardFileName;
					m_ListImageAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
	
	/**
	 * Builds one gallery entry per product image with only its ID, so the galleries show entries
	 * before any file is loaded. It then fills the text and pickers through InitInfo.
	 */
	private void InitDetail(Object p_Obj)
	{
		m_pgbX.setVisibility(View.GONE);
		if(p_Obj!=null)
		{
			m_Data_Product=(Data_Product)p_Obj;
			//get data list
			m_ListXImageVDM=new ArrayList<xImageVDM>();
			ProductImageVDM pobj;
			xImageVDM xvdm;
			for(Object ii : m_Data_Product.m_ProductImageList)
			{
				pobj=(ProductImageVDM)ii;
				xvdm=new xImageVDM();
				xvdm.Id=pobj.getId();
				m_ListXImageVDM.add(xvdm);
			}
			m_ListImageAdapter=new xImageAdapter(getActivity(),m_ListXImageVDM);
			m_XGallery.setAdapter(m_ListImageAdapter);
			
			// The full-screen adapter gets the same list object as the main one, so gallery
			// positions match for the tap-to-zoom hand-off.
			m_ListImageAdapterS=new xImageAdapterS(getActivity(),m_ListXImageVDM);
			m_XGalleryS.setAdapter(m_ListImageAdapterS);
			// Runs after m_Data_Product is set, because every section of InitInfo reads it.
			InitInfo();
		}		
	}
	/**
	 * Finds the sibling by exact, null-safe ID comparison. The file name is stored even when null,
	 * but a bitmap is loaded only when it is non-null. The ImageView is found through the ID tag
	 * set when the row was built.
	 */
	private void SetListImageDataTK(ImageVDM didbj)
	{
		ImageView img_detail; 
		for(ImageVDM ii :m_ListImageData.m_List)
		{
    		if(!TextUtils.equals(ii.Id,didbj.Id))
    			continue;
			ii.SDCardFileName=didbj.SDCardFileName;
			if(ii.SDCardFileName!=null)
			{		
				img_detail=(ImageView)m_ViewContainer.findViewWithTag(ii.Id);
				img_detail.setImageBitmap(xGUIUtil.LoadBitmapFile(ii.SDCardFileName,2));
			}
			break;
		}
	}	
	/**
	 * Appends the page, copies its paging fields, then builds rows over the whole accumulated
	 * list, two siblings per row.
	 */
	private void SetListImageDataTK(Data_ImageVDMView dvobj)
	{
		m_ListImageData.m_List.addAll(dvobj.m_List);
		m_ListImageData.PageIndex=dvobj.PageIndex;
		m_ListImageData.PageSize=dvobj.PageSize;
		m_ListImageData.TotalRecordCount=dvobj.TotalRecordCount;

		m_nCount=m_ListImageData.m_List.size();
		if(m_nCount>0)
		{
			Context context=m_ViewContainer.getContext();
			// Steps by two, one table row per step. Five siblings give rows at i=0, 2 and 4, and
			// the last row has only its left cell filled.
			for(int i=0;i<m_nCount;i+=2)
			{
				View convertView = LayoutInflater.from(context). 
							inflate(R.layout.x_tbl_row_product_detail, null); 
				/////////////// Start Add Row ///////////////		
				xGUIUtil.SetCtlHeightForWidthScale(convertView.findViewById(R.id.rl_detail), 0.5f, 0);

				//////////////// 1 //////////////////
				//item0
				ImageVDM item=m_ListImageData.m_List.get(i);

				//name
				TextView tv_detail_name=(TextView) convertView.findViewById(R.id.tv_detail_name);
				// Label is name, a space, the weight, then the unit string.
				String strText=item.ProductName+" "+item.ProductWeight+getString(R.string.nm_unit_k);
				tv_detail_name.setText(strText);
				
				//image
				ImageView img_detail_icon=(ImageView) convertView.findViewById(R.id.img_detail_icon);
				xGUIUtil.SetCtlHeightForWidthScale(img_detail_icon, 0.5f, 20);
				img_detail_icon.setTag(item.Id);
				img_detail_icon.setOnClickListener(m_SameImgOnClick);
				
				//////////////// 2 //////////////////
				//item1
				if(i+1<m_nCount)
				{
					// The right cell is filled only when a partner item exists; for i=4 of 5 items
					// this branch is skipped.
					ImageVDM item2=m_ListImageData.m_List.get(i+1);
					//name
					strText=item2.ProductName+" "+item2.ProductWeight+getString(R.string.nm_unit_k);
					TextView tv_detail_name_2=(TextView) convertView.findViewById(R.id.tv_detail_name_2);
					tv_detail_name_2.setText(strText);
					
					//img
					ImageView img_detail_icon_2=(ImageView) convertView.findViewById(R.id.img_detail_icon_2);
					xGUIUtil.SetCtlHeightForWidthScale(img_detail_icon_2, 0.5f, 20);
					img_detail_icon_2.setTag(item2.Id);
					img_detail_icon_2.setOnClickListener(m_SameImgOnClick);
				}
				/////////////// End Add Row ///////////////
				// add a table row 
				m_TblTKProduct.addView(convertView, new TableLayout.LayoutParams( 
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) ); 
			}
		}
	}
	
	/**
	 * Asks for siblings that share this product's SameID, with no category filter, page 0 and
	 * m_nPageSize records. The reply goes to Handler_Product.
	 */
	private void InitProductData()
	{
		ProductNavigationContext pnc=new ProductNavigationContext();
		pnc.setSameID(m_Data_Product.m_BaseInfo.getSameID());
		pnc.setCategoryId(null);
		DataServer_Product ds=
	               new DataServer_Product(m_Handler_Product,null);  
		ds.GetPageSource(pnc,0, m_nPageSize);
	}
	/**
	 * Weight currently picked, shown in red; null means no pick. The Order button reads its tag.
	 */
	private TextView	m_curJZDView=null;
	/**
	 * Lays out the product's weights as clickable texts, two per row. The first row goes into the
	 * fixed ll_jzdFirst container and each later row is inflated and added to the table. For
	 * example, five weights give ll_jzdFirst with items 0 and 1, then new rows with 2 and 3, and
	 * with 4.
	 */
	private void InitJZDInfo()
	{
		String kNm=getString(R.string.nm_unit_k_nm);
		int nColSize=2;
		TextView t;
		Context context =getActivity();
		LinearLayout llContainerView;
		View convertView = null;
		ProductWeightVDM item;
		TableLayout tbl_jzdSelect =(TableLayout)m_ViewContainer.findViewById(R.id.tbl_jzdSelect);
		LinearLayout ll_jzdFirst =(LinearLayout)m_ViewContainer.findViewById(R.id.ll_jzdFirst);
		//remove old data
		if(tbl_jzdSelect.getChildCount()>1)
			tbl_jzdSelect.removeViews(1,tbl_jzdSelect.getChildCount()-1);
		if(ll_jzdFirst.getChildCount()>0)
			ll_jzdFirst.removeAllViews();
		// A weight picked on the previous product is not this one's.
		m_curJZDView=null;
		//load new data
		ArrayList<Object> list =m_Data_Product.m_ProductWeightList;
		// The table's extra rows were removed and the first-row container emptied above, so
		// reloading a product does not stack old weights.
		int nSize = list.size();
		// The whole weight section is hidden when the product has no weights.
		tbl_jzdSelect.setVisibility(nSize==0?View.GONE:View.VISIBLE);	
		int subIndex;	
		for (int i = 0; i < nSize; i+=nColSize) 
		{ 
			convertView = null;
			// i below nColSize means the first row, which uses the container already in the
			// layout.
			if(i<nColSize)
				llContainerView=ll_jzdFirst;
			else
			{
				LayoutInflater mInflater = LayoutInflater.from(context);
				convertView = mInflater.inflate(R.layout.x_tbl_row_product_detail_other, null);   
				llContainerView =(LinearLayout)convertView.findViewById(R.id.ll_container);
			}
			for(subIndex=0;subIndex<nColSize;subIndex++)
			{
				if((subIndex+i)<nSize)
				{
					item=(ProductWeightVDM)list.get(subIndex+i);
					t=new TextView(context);	
					xGUIUtil.SetMargins(t, 0, 0, 40, 0);
					t.setTextSize(18f);	
					t.setTextColor(Color.BLUE);
					t.setClickable(true);
					t.setText(item.getWeight()+kNm);
					// The tag holds the ProductWeightVDM that the Order button reads back.
					t.setTag(item);
					llContainerView.addView(t);
					t.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{	
							// Single-select toggle. Tapping the picked text clears the pick;
							// tapping another one turns the old text blue and the new one red.
							if(m_curJZDView!=null)
							{
								m_curJZDView.setTextColor(Color.BLUE);
								if(m_curJZDView.equals(v))
								{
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
			
			TableLayout.LayoutParams tll = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Only inflated rows are added; the first row's container is already part of the
			// layout.
			if(i>=nColSize)
				tbl_jzdSelect.addView(convertView, tll);	
		} 	
	}
	/**
	 * Image option currently picked, shown in red; null means no pick. The Order button reads its
	 * ProductImageVDM tag.
	 */
	private TextView	m_curOtherView=null;
	/**
	 * Builds the image options with the same two-per-row layout as InitJZDInfo. An option flagged
	 * as the capital image is preselected, and tapping an option also moves the main gallery to
	 * that image.
	 */
	private void InitOtherInfo()
	{
		int nColSize=2;
		TextView t;
		Context context =getActivity();
		LinearLayout llContainerView;
		View convertView = null;
		ProductImageVDM item;
		TableLayout tbl_otherSelect =(TableLayout)m_ViewContainer.findViewById(R.id.tbl_otherSelect);
		LinearLayout ll_otherFirst =(LinearLayout)m_ViewContainer.findViewById(R.id.ll_otherFirst);
		//remove old data
		if(tbl_otherSelect.getChildCount()>1)
			tbl_otherSelect.removeViews(1,tbl_otherSelect.getChildCount()-1);
		if(ll_otherFirst.getChildCount()>0)
			ll_otherFirst.removeAllViews();
		// An image picked on the previous product is not this one's.
		m_curOtherView=null;
		//load new data
		ArrayList<Object> listother =m_Data_Product.m_ProductImageList;
		int nriSize = listother.size();
		tbl_otherSelect.setVisibility(nriSize==0?View.GONE:View.VISIBLE);	
		int subIndex;	
		for (int i = 0; i < nriSize; i+=nColSize) 
		{ 
			convertView = null;
			if(i<nColSize)
				llContainerView=ll_otherFirst;
			else
			{
				LayoutInflater mInflater = LayoutInflater.from(context);
				convertView = mInflater.inflate(R.layout.x_tbl_row_product_detail_other, null);   
				llContainerView =(LinearLayout)convertView.findViewById(R.id.ll_container);
			}
			for(subIndex=0;subIndex<nColSize;subIndex++)
			{
				if((subIndex+i)<nriSize)
				{
					item=(ProductImageVDM)listother.get(subIndex+i);
					t=new TextView(context);	
					xGUIUtil.SetMargins(t, 0, 0, 40, 0);
					t.setTextSize(18f);	
					t.setTextColor(Color.BLUE);
					t.setClickable(true);
					t.setText(item.getDescription());
					t.setTag(item);
					// IsCapital is compared to "true" ignoring case. A flagged item starts red and
					// becomes the current pick.
					if(item.getIsCapital().compareToIgnoreCase("true")==0)
					{
						t.setTextColor(Color.RED);
						m_curOtherView=t;
					}
					llContainerView.addView(t);
					t.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{	
							if(m_curOtherView!=null)
							{
								m_curOtherView.setTextColor(Color.BLUE);
								if(m_curOtherView.equals(v))
								{
									m_curOtherView=null;
									return;
								}
							}
							m_curOtherView=(TextView)v;
							m_curOtherView.setTextColor(Color.RED);
							//move xGallery
							ProductImageVDM itemV = (ProductImageVDM)m_curOtherView.getTag();
							int iSize,iindex;
							xImageVDM itemobj;
							iSize=m_ListXImageVDM.size();
							for(iindex=0;iindex<iSize;iindex++)
							{
								itemobj=m_ListXImageVDM.get(iindex);
								if(itemobj.Id.compareToIgnoreCase(itemV.getId())==0)
								{
									m_XGallery.setSelection(iindex);
									break;
								}
							}
						}
					});
				}
			}
			
			TableLayout.LayoutParams tll = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if(i>=nColSize)
				tbl_otherSelect.addView(convertView, tll);	
		} 	
	}	
	/**
	 * The inlay link opens the inlay dialog with the inlay list from its tag. Any other view opens
	 * the info dialog titled with the description label and showing its tag's text.
	 */
	public View.OnClickListener MyShowInfoListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if(v.getId()==R.id.tv_bql_inlay_detail)
				m_xDialog_Inlay.show(v.getTag());
			else
				m_xDialog_Info.show(getString(R.string.nm_product_desc_s),v.getTag().toString());
		}
	};	
	/**
	 * Fills every detail row from m_Data_Product.m_BaseInfo and its lists, showing each optional
	 * row only when its value applies, and starts the sibling request when a SameID exists.
	 */
	private void InitInfo()
	{
		if(xString.IsNullEmpty(m_Data_Product.m_BaseInfo.getSameID()))
			m_TblSameSP.setVisibility(View.GONE);	
		else
		{
			m_TblSameSP.setVisibility(View.VISIBLE);
			// A fresh handler and list are made per product, so the sibling section starts empty.
			m_Handler_Product = new Handler_Product(this);	
			m_ListImageData=new Data_ImageVDMView();
			m_TblTKProduct=(TableLayout)m_ViewContainer.findViewById(R.id.tbl_bql_same);
			m_TblTKProduct.removeAllViews();
			InitProductData();
		}
		//jzd
		InitJZDInfo();	
		//other
		InitOtherInfo();
		TextView tv_bql_no=(TextView) m_ViewContainer.findViewById(R.id.tv_bql_no);
		tv_bql_no.setText(m_Data_Product.m_BaseInfo.getShortCode());
		//jzd
		TextView tv_bql_jweight=(TextView) m_ViewContainer.findViewById(R.id.tv_bql_jweight);
		tv_bql_jweight.setText(m_Data_Product.m_BaseInfo.getGoldWeight()+getString(R.string.nm_unit_k));
		//hw
		TextView tv_bql_weight=(TextView) m_ViewContainer.findViewById(R.id.tv_bql_hweight);
		tv_bql_weight.setText(m_Data_Product.m_BaseInfo.getWeight()+getString(R.string.nm_unit_k));
		//qdl
		TextView tv_bql_qdl=(TextView) m_ViewContainer.findViewById(R.id.tv_bql_qdl);
		tv_bql_qdl.setText(m_Data_Product.m_BaseInfo.getBookingMinCount()+getString(R.string.nm_unit_j));
		//yj bfb		
		TextView tv_bql_depositsum=(TextView) m_ViewContainer.findViewById(R.id.tv_bql_depositsum);
		double fDepositsum=xParseFormat.ParseFloat(m_Data_Product.m_BaseInfo.getDepositSum());
		// Rounded to the nearest whole percent, so 0.29 shows as 29% and 0.299 as 30%.
		int nDepositsum=(int)Math.round(100.0*fDepositsum);
		tv_bql_depositsum.setText(nDepositsum+"%");	
		//cpzq
		TextView tv_bql_chqx=(TextView) m_ViewContainer.findViewById(R.id.tv_bql_chqx);
		tv_bql_chqx.setText(m_Data_Product.m_BaseInfo.getProductionPeriod()+getString(R.string.nm_unit_t));
		
		//kgf
		TextView tv_bql_kgf=(TextView) m_ViewContainer.findViewById(R.id.tv_bql_kgf);
		TableRow tr_bql_kgf=(TableRow)m_ViewContainer.findViewById(R.id.tr_bql_kgf);	
		//sh
		TextView tv_bql_wastage=(TextView) m_ViewContainer.findViewById(R.id.tv_bql_wastage);
		TableRow tr_bql_wastage=(TableRow)m_ViewContainer.findViewById(R.id.tr_bql_wastage);
		double fPercent=xParseFormat.ParseFloat(m_Data_Product.m_BaseInfo.getWastageRate());
		int nPercent=(int)Math.round(100.0*fPercent);
		// The wastage row shows only when the rate is at least 1% after rounding. For example,
		// 0.004 gives 0 and hides the row.
		if(nPercent>0)
		{
			tv_bql_wastage.setText(nPercent+"%");	
			tr_bql_wastage.setVisibility(View.VISIBLE);
		}
		else
		{
			tr_bql_wastage.setVisibility(View.GONE);
		}
			
		// A charge of exactly "0" after trimming hides the row; "0.00" is not equal and would
		// show. With OffCount 10, list charge 5 and off charge 4, the text reads "<10件,5元/克;" then
		// "≥10件,4元/克".
		String kgfPrice=m_Data_Product.m_BaseInfo.getWeightMakeOffCharge().trim();
		if(kgfPrice.compareToIgnoreCase("0")==0)
			tr_bql_kgf.setVisibility(View.GONE);
		else
		{
			String strKgf="<"+m_Data_Product.m_BaseInfo.getOffCount()+"件,"+
					m_Data_Product.m_BaseInfo.getWeightMakeListCharge()+"元/克;\n≥"+
					m_Data_Product.m_BaseInfo.getOffCount()+"件,"+kgfPrice+"元/克";
			tv_bql_kgf.setText(strKgf);
			tr_bql_kgf.setVisibility(View.VISIBLE);
		}
		//jgf
		TextView tv_bql_jgf=(TextView) m_ViewContainer.findViewById(R.id.tv_bql_jgf);
		TableRow tr_bql_jgf=(TableRow)m_ViewContainer.findViewById(R.id.tr_bql_jgf);
		// Same two-tier rule as the weight charge above, but priced per piece.
		String jgfPrice=m_Data_Product.m_BaseInfo.getEveryOneMakeOffCharge().trim();
		if(jgfPrice.compareToIgnoreCase("0")==0)
			tr_bql_jgf.setVisibility(View.GONE);
		else
		{
			String strJgf="<"+m_Data_Product.m_BaseInfo.getOffCount()+"件,"+
					m_Data_Product.m_BaseInfo.getEveryOneMakeListCharge()+"元/件;\n≥"+
					m_Data_Product.m_BaseInfo.getOffCount()+"件,"+jgfPrice+"元/件";
			tv_bql_jgf.setText(strJgf);
			tr_bql_jgf.setVisibility(View.VISIBLE);
		}
		
		//dpjg
		TextView tv_bql_dpjg=(TextView) m_ViewContainer.findViewById(R.id.tv_bql_dpjg);
		TableRow tr_bql_dpjg=(TableRow)m_ViewContainer.findViewById(R.id.tr_bql_dpjg);
		// Same two-tier rule again, per piece, for the common charge.
		String dpjgPrice=m_Data_Product.m_BaseInfo.getCommonMakeOffCharge().trim();
		if(dpjgPrice.compareToIgnoreCase("0")==0)
			tr_bql_dpjg.setVisibility(View.GONE);
		else
		{
			String strDpjg="<"+m_Data_Product.m_BaseInfo.getOffCount()+"件,"+
					m_Data_Product.m_BaseInfo.getCommonMakeListCharge()+"元/件;\n≥"+
					m_Data_Product.m_BaseInfo.getOffCount()+"件,"+dpjgPrice+"元/件";
			tv_bql_dpjg.setText(strDpjg);
			tr_bql_dpjg.setVisibility(View.VISIBLE);
		}
		//qklx
		TextView tv_bql_length=(TextView) m_ViewContainer.findViewById(R.id.tv_bql_length);
		TextView tv_bql_lenrange=(TextView) m_ViewContainer.findViewById(R.id.tv_bql_lenrange);
		TextView tv_bql_sc=(TextView) m_ViewContainer.findViewById(R.id.tv_bql_sc);
		TextView tv_bql_scrange=(TextView) m_ViewContainer.findViewById(R.id.tv_bql_scrange);
		TextView tv_bql_qklx=(TextView) m_ViewContainer.findViewById(R.id.tv_bql_qklx);
		TableRow tr_bql_length=(TableRow)m_ViewContainer.findViewById(R.id.tr_bql_length);
		TableRow tr_bql_lenrange=(TableRow)m_ViewContainer.findViewById(R.id.tr_bql_lenrange);
		TableRow tr_bql_sc=(TableRow)m_ViewContainer.findViewById(R.id.tr_bql_sc);
		TableRow tr_bql_scrange=(TableRow)m_ViewContainer.findViewById(R.id.tr_bql_scrange);
		TableRow tr_bql_qklx=(TableRow)m_ViewContainer.findViewById(R.id.tr_bql_qklx);
		
		// The beyond-type row and both finger-size rows depend on this flag; the two length rows
		// below do not.
		if(m_Data_Product.m_BaseInfo.isAllowSetBeyondType())
		{
			tv_bql_qklx.setText(m_Data_Product.m_BaseInfo.getBeyondTypeDescription());
			tr_bql_qklx.setVisibility(View.VISIBLE);
			//Fixed 
			if(m_Data_Product.m_BaseInfo.getBeyondType().contains("Fixed"))
			{
				// The finger-size rows show only when the beyond type contains "Fixed" and the
				// matching allow flag is set.
				if(m_Data_Product.m_BaseInfo.isAllowSetStandardFingerSize())
				{
					tr_bql_sc.setVisibility(View.VISIBLE);
					tv_bql_sc.setText(m_Data_Product.m_BaseInfo.getStandardFingerSize());
				}
				else
					tr_bql_sc.setVisibility(View.GONE);
					
				if(m_Data_Product.m_BaseInfo.isAllowSetFingerSizeArrage())
				{
					tr_bql_scrange.setVisibility(View.VISIBLE);
					tv_bql_scrange.setText(m_Data_Product.m_BaseInfo.getFingerSizeArrage());
				}
				else
					tr_bql_scrange.setVisibility(View.GONE);
			}
			else
			{
				tr_bql_sc.setVisibility(View.GONE);
				tr_bql_scrange.setVisibility(View.GONE);
			}
		}
		else
		{
			tr_bql_qklx.setVisibility(View.GONE);
			tr_bql_sc.setVisibility(View.GONE);
			tr_bql_scrange.setVisibility(View.GONE);
		}
		
		// Length and length range are shown independently, each by its own allow flag.
		if(m_Data_Product.m_BaseInfo.isAllowSetStandardLength())
		{
			tr_bql_length.setVisibility(View.VISIBLE);
			tv_bql_length.setText(m_Data_Product.m_BaseInfo.getStandardLength()+getString(R.string.nm_unit_cm));
		}
		else
			tr_bql_length.setVisibility(View.GONE);
		if(m_Data_Product.m_BaseInfo.isAllowSetLengthArrange())
		{
			tr_bql_lenrange.setVisibility(View.VISIBLE);
			tv_bql_lenrange.setText(m_Data_Product.m_BaseInfo.getLengthArrange()+getString(R.string.nm_unit_cm));
		}
		else
			tr_bql_lenrange.setVisibility(View.GONE);			
		//zs
		TextView tv_bql_inlay=(TextView) m_ViewContainer.findViewById(R.id.tv_bql_inlay);
		TableRow tr_bql_inlay=(TableRow)m_ViewContainer.findViewById(R.id.tr_bql_inlay);		
		String strInlay="";
		// Inlay names are joined, each followed by a space, so two inlays A and B give "A B ".
		if(m_Data_Product.m_ProductInlaySettingList.size()>0)
		{
			for(Object piobj:m_Data_Product.m_ProductInlaySettingList)
			{
				ProductInlaySettingVDM vdmobj=(ProductInlaySettingVDM)piobj;
				strInlay+=(vdmobj.m_Inlay.getName())+" ";
			}
			tv_bql_inlay.setText(strInlay);
			tr_bql_inlay.setVisibility(View.VISIBLE);
		}
		else
		{
			tr_bql_inlay.setVisibility(View.GONE);
		}

		//zs-t
		TableRow tr_bql_zs_t=(TableRow)m_ViewContainer.findViewById(R.id.tr_bql_zs_t);	
		TableRow tr_bql_zs_p=(TableRow)m_ViewContainer.findViewById(R.id.tr_bql_zs_p);	
		TableRow tr_bql_zs_f=(TableRow)m_ViewContainer.findViewById(R.id.tr_bql_zs_f);	
		TextView tv_bql_zs_t=(TextView) m_ViewContainer.findViewById(R.id.tv_bql_zs_t);
		TextView tv_bql_zs_p=(TextView) m_ViewContainer.findViewById(R.id.tv_bql_zs_p);
		TextView tv_bql_zs_f=(TextView) m_ViewContainer.findViewById(R.id.tv_bql_zs_f);
		String strCertName=m_Data_Product.m_BaseInfo.getCertificateName().trim();
		// A certificate name of at most one character after trimming hides all three certificate
		// rows.
		if(strCertName.length()>1)
		{
			tv_bql_zs_t.setText(strCertName);
			tv_bql_zs_p.setText(m_Data_Product.m_BaseInfo.getCertificateProductionPeriod()+getString(R.string.nm_unit_t));
			tv_bql_zs_f.setText(m_Data_Product.m_BaseInfo.getCertificateProductionFee()+getString(R.string.nm_unit_y)+"/"+getString(R.string.nm_unit_j));
			tr_bql_zs_t.setVisibility(View.VISIBLE);
			tr_bql_zs_p.setVisibility(View.VISIBLE);
			tr_bql_zs_f.setVisibility(View.VISIBLE);
		}
		else
		{
			tr_bql_zs_t.setVisibility(View.GONE);
			tr_bql_zs_p.setVisibility(View.GONE);
			tr_bql_zs_f.setVisibility(View.GONE);
		}
		
		//desc
		TableRow tr_bql_desc=(TableRow)m_ViewContainer.findViewById(R.id.tr_bql_desc);
		TextView tv_bql_desc=(TextView) m_ViewContainer.findViewById(R.id.tv_bql_desc);
		String strDesc=m_Data_Product.m_BaseInfo.getDescription().trim();
		// A description longer than one character is shown, cut to its first 10 characters. A
		// 25-character text shows only characters 0 to 9.
		if(strDesc.length()>1)
		{
			if(strDesc.length()>10)
				tv_bql_desc.setText(strDesc.substring(0, 10));
			else
				tv_bql_desc.setText(strDesc);
			tr_bql_desc.setVisibility(View.VISIBLE);
		}
		else
			tr_bql_desc.setVisibility(View.GONE);
		TextView tv_bql_desc_detail=(TextView) m_ViewContainer.findViewById(R.id.tv_bql_desc_detail);
		TextView tv_bql_inlay_detail=(TextView) m_ViewContainer.findViewById(R.id.tv_bql_inlay_detail);
		// The full, untrimmed-length description stays in the tag so the info dialog can show all
		// of it.
		tv_bql_desc_detail.setTag(strDesc);
		tv_bql_inlay_detail.setTag(m_Data_Product.m_ProductInlaySettingList);
		tv_bql_desc_detail.setOnClickListener(MyShowInfoListener);
		tv_bql_inlay_detail.setOnClickListener(MyShowInfoListener);
	}
}
