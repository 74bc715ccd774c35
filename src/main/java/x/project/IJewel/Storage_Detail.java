/*
 * Shows the detail page for one product reached from the Storage list. InitGUI starts a product
 * request whose replies come back through Handler_StorageDetail. A product-data reply runs
 * InitDetail, which builds the shared image list for both galleries and then fills the weight
 * picker, the image-option picker and the info rows. Later image replies fill in file names on
 * that list. The weight and image option the user picks are held in m_curJZDView and
 * m_curOtherView, and the order button reads them. The shopcart and removal requests report back
 * through the same handler, which shows toasts or returns to the list.
 */
package x.project.IJewel;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import x.project.IJewel.Ass.xType_Login;
import x.project.IJewel.Ass.xType_OP;
import x.project.IJewel.Data.ImageIDM;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.Gallery.xGallery;
import x.project.IJewel.Gallery.xGalleryS;
import x.project.IJewel.Gallery.xImageAdapter;
import x.project.IJewel.Gallery.xImageAdapterS;
import x.project.IJewel.Gallery.xImageVDM;
import x.project.IJewel.WCF.Product.DataServer_Product_Detail;
import x.project.IJewel.WCF.Product.Data_Product;
import x.project.IJewel.WCF.Product.ProductImageVDM;
import x.project.IJewel.WCF.Product.ProductInlaySettingVDM;
import x.project.IJewel.WCF.Product.ProductWeightVDM;
import x.project.IJewel.WCF.ShopcartStorage.DataServer_ShopcartStorage;

public class Storage_Detail extends Fragment{
	
	static final String TAG = "Storage_Detail ";
	private View m_ViewContainer;
	private Data_Product m_Data_Product;
	/**
	 * Image items shared by both galleries. Each item gets only its Id in InitDetail, and
	 * SetListImageData adds its file name later. The list stays null until the first product
	 * loads.
	 */
	private List<xImageVDM> m_ListXImageVDM;
	private xImageAdapter m_ListImageAdapter;
	private xImageAdapterS m_ListImageAdapterS;
	private Button m_BtnOrder;
	private Button m_BtnAddShopcart;
	private Button m_BtnDelStorage;
	/**
	 * Visible while a product request is in flight; InitDetail hides it again.
	 */
	private ProgressBar m_pgbX=null;
	private xGallery m_XGallery;
	private xGalleryS m_XGalleryS;
	private View m_topMenu;
	private Button m_btnLeft;
	private View m_frmLayout;
	/**
	 * ID passed to InitGUI; the shopcart and remove requests send this same ID.
	 */
	private String m_strProductID;
	private xDialog_Info_Confirm m_xDialog_Info_Confirm;
	private Handler_StorageDetail m_Handler_StorageDetail=null;
	/**
	 * Weight label currently highlighted in red, or null when none is picked. Its tag is the
	 * ProductWeightVDM, and the order button reads it.
	 */
	private TextView m_curJZDView=null;
	/**
	 * Image-option label currently highlighted in red, or null. Its tag is the ProductImageVDM
	 * whose Id the order button copies.
	 */
	private TextView m_curOtherView=null;
	private xDialog_Info m_xDialog_Info;
	private xDialog_Inlay m_xDialog_Inlay;

	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
        // InitView looks views up from m_ViewContainer, so the field must be set before that call.
        m_ViewContainer = inflater.inflate(R.layout.storage_detail, container, false);  
        InitView(m_ViewContainer);
        return m_ViewContainer;  
    }
	
	/**
	 * Wires buttons, galleries and dialogs once per view. The handler is created at the end, but
	 * each click listener reads m_Handler_StorageDetail only when clicked, so every request uses
	 * this instance.
	 */
	private void InitView(View parentView)
	{
		m_xDialog_Info = new xDialog_Info(getActivity());
		m_xDialog_Inlay = new xDialog_Inlay(getActivity());
		
		m_topMenu = m_ViewContainer.findViewById(R.id.include1);
		m_frmLayout = m_ViewContainer.findViewById(R.id.fl_st_detail);
		
		TextView tv_title = ((TextView)parentView.findViewById(R.id.tv_title)) ; 
		tv_title.setText(R.string.product_detail);
		
		m_btnLeft = ((Button)parentView.findViewById(R.id.btn_left));
		m_btnLeft.setText(getString(R.string.op_left) + getString(R.string.op_return));
		m_btnLeft.setVisibility(View.VISIBLE);
	    // Return goes back to the Storage list page and brings the tab bar back, undoing the
	    // hiding done in InitGUI.
	    m_btnLeft.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View arg0) {
	    		((MainActivity)getActivity()).ShowTabbar(View.VISIBLE);
	        	((MainActivity)getActivity()).m_Storage.SetCurrentItem(Storage.FG_Storage, null);
	    	}
	    });
		
		m_pgbX = (ProgressBar) parentView.findViewById(R.id.pgbX_st_Detail);
		
		View v_xGallery = parentView.findViewById(R.id.v_xGallery);
		m_XGallery = (xGallery) v_xGallery;
		xGUIUtil.SetCtlHeight(v_xGallery, 0.6f);
		// A tap on the inline gallery opens the full-screen gallery at the same position. It hides
		// the top menu and the detail frame and sets the window full screen; ShowXGallery reverses
		// each of these steps.
		m_XGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				m_XGalleryS.setSelection(position);
				m_XGalleryS.ZommX();
				m_XGalleryS.setVisibility(View.VISIBLE);
				m_topMenu.setVisibility(View.GONE);
				m_frmLayout.setVisibility(View.GONE);
				((MainActivity)getActivity()).getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		});
		
		m_XGalleryS = (xGalleryS)parentView.findViewById(R.id.v_xGalleryS);
		// Any click on the full-screen gallery closes it.
		m_XGalleryS.SetOnclickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				ShowXGallery();
			}
		});
		
		m_xDialog_Info_Confirm = new xDialog_Info_Confirm(getActivity(),
			new xDialog_Info_Confirm.OnOkDialogListener(){
				// The removal request is sent only when a user is logged in; otherwise confirming
				// does nothing. Its reply arrives in the handler as ID_USR_DATA_OK carrying
				// xType_OP.RemoveStorage.
				public void back(xParams xparams){
				if(IJHelper.m_nLoginType != xType_Login.NoLogin){
					DataServer_ShopcartStorage dp = new DataServer_ShopcartStorage(m_Handler_StorageDetail, null);
					dp.RemoveStorage(m_strProductID, IJHelper.m_strLoginName);
					}
			}
		});
		
		m_BtnOrder = (Button)parentView.findViewById(R.id.btn_order);
		m_BtnAddShopcart = (Button)parentView.findViewById(R.id.btn_addshopcart);
		m_BtnDelStorage = (Button)parentView.findViewById(R.id.btn_delstorage);
		
		m_BtnOrder.setOnClickListener(new View.OnClickListener() {
	    	// Does nothing until a product has loaded. The picked weight and image-option Id are
	    	// written into m_BaseInfo, and that object is passed to the FG_GFPO page. If nothing
	    	// is picked, the matching setter is not called.
	    	public void onClick(View arg0) {
	    		xParams param = new xParams();
	    		if(m_Data_Product != null){
	    			if(m_curJZDView !=null){
	    				ProductWeightVDM item =  (ProductWeightVDM)m_curJZDView.getTag();
	    				m_Data_Product.m_BaseInfo.setWeightSelect(item.getWeight());
	    			}
	    			if(m_curOtherView != null){
	    				ProductImageVDM itemV =  (ProductImageVDM)m_curOtherView.getTag();
	    				m_Data_Product.m_BaseInfo.setImageIDSelect(itemV.getId());
	    			}
	    			param.setObj(m_Data_Product.m_BaseInfo);
	    			((MainActivity)getActivity()).ShowTabbar(View.VISIBLE);
		    		((MainActivity)getActivity()).m_Storage.SetCurrentItem(Storage.FG_GFPO, param);
	    		}
	    	}
	    });
		m_BtnAddShopcart.setOnClickListener(new View.OnClickListener() {
	    	// Sends the current login name and product ID. The handler answers with an "added"
	    	// toast on ID_USR_DATA_OK or an "already there" toast on ID_USR_DATA_EXIST.
	    	public void onClick(View arg0) {
	    		DataServer_ShopcartStorage dp = new DataServer_ShopcartStorage(m_Handler_StorageDetail, null);
				dp.AddToShopcart(m_strProductID, IJHelper.m_strLoginName);
	    	}
	    });
		m_BtnDelStorage.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View arg0) {
					// Only opens the confirm dialog; the request itself is sent from the dialog's
					// OK callback.
					m_xDialog_Info_Confirm.show(getString(R.string.info_confirm_del), null);
				}
		    });
		
		m_Handler_StorageDetail = new Handler_StorageDetail(Storage_Detail.this);
	}
	
	/**
	 * Reverses the full-screen state set by the inline gallery's item click.
	 */
	private void ShowXGallery() {
		m_XGalleryS.setVisibility(View.GONE);
		m_topMenu.setVisibility(View.VISIBLE);
		m_frmLayout.setVisibility(View.VISIBLE);
		((MainActivity)getActivity())
		.getWindow()
		.clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	/**
	 * Must be called after onCreateView, since it uses m_pgbX and m_ViewContainer. It hides the
	 * tab bar, scrolls back to the top for the new product, and stores the ID for the buttons. The
	 * product itself arrives later through the handler.
	 */
	public void InitGUI(String p_strID) {
		m_pgbX.setVisibility(View.VISIBLE);
		((MainActivity)getActivity()).ShowTabbar(View.GONE);
		ScrollView scv = (ScrollView)m_ViewContainer.findViewById(R.id.scv_detail);
		scv.fullScroll(ScrollView.FOCUS_UP);
		m_pgbX.setVisibility(View.VISIBLE);
		m_strProductID = p_strID;
		DataServer_Product_Detail dp = new DataServer_Product_Detail(m_Handler_StorageDetail, null);
		dp.GetProductById(p_strID,false);
	}
	
	/**
	 * Shared by the two "detail" labels and dispatched by view id. The inlay label's tag is the
	 * inlay setting list and goes to the inlay dialog. Any other view's tag is shown as text in
	 * the description dialog. InitInfo sets both tags.
	 */
	public View.OnClickListener MyShowInfoListener = new View.OnClickListener(){ 
		public void onClick(View v) { 
			if(v.getId() == R.id.tv_st_inlay_detail){
				m_xDialog_Inlay.show(v.getTag());
			}else{
				m_xDialog_Info.show(getString(R.string.nm_product_desc_s),v.getTag().toString());
			}
		} 
	}; 
	
	/**
	 * Finds the first image item whose Id matches ignoring case and gives it the downloaded file
	 * name. Only the inline gallery's adapter is notified. If no product has loaded yet the list
	 * is null and the call does nothing; with no match, nothing changes.
	 */
	private void SetListImageData(ImageIDM didbj){
		if(m_ListXImageVDM != null){
			for(Object ii :  m_ListXImageVDM){
				xImageVDM objItem = (xImageVDM)ii;
				if(objItem.Id.compareToIgnoreCase(didbj.Id)==0){
					objItem.m_SDCardFileName = didbj.m_SDCardFileName;
					m_ListImageAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
	
	/**
	 * A null reply only hides the progress bar and leaves the previous product on screen.
	 * Otherwise the image list is rebuilt, one item per product image in the same order. That
	 * order lets InitOtherInfo find a gallery position by Id.
	 */
	private void InitDetail(Object p_Obj)
	{	
		m_pgbX.setVisibility(View.GONE);
		if(p_Obj != null)
		{
			m_Data_Product = (Data_Product)p_Obj;
			m_ListXImageVDM = new ArrayList<xImageVDM>();
			for(Object ii :  m_Data_Product.m_ProductImageList){
				ProductImageVDM pobj = (ProductImageVDM)ii;
				xImageVDM xvdm = new xImageVDM();
				xvdm.Id = pobj.getId();
				m_ListXImageVDM.add(xvdm);
			}
			m_ListImageAdapter = new xImageAdapter(getActivity(),m_ListXImageVDM);
			m_XGallery.setAdapter(m_ListImageAdapter);
			// Both adapters receive the same list object, so the file names set in
			// SetListImageData are written to items that both adapters were given.
			m_ListImageAdapterS = new xImageAdapterS(getActivity(),m_ListXImageVDM);
			m_XGalleryS.setAdapter(m_ListImageAdapterS);
			InitInfo();
		}
	}
	
	/**
	 * Lays the weights out two per row. The first two go into ll_jzdFirst, which is already in the
	 * layout; each later pair gets a newly inflated row appended to the table. For example, five
	 * weights give ll_jzdFirst holding items 0 and 1, a new row with 2 and 3, and a new row with 4
	 * alone.
	 */
	private void InitJZDInfo(){
		String kNm = getString(R.string.nm_unit_k_nm);
		Context context = getActivity();
		
		TableLayout tbl_jzdSelect = (TableLayout)m_ViewContainer.findViewById(R.id.tbl_jzdSelect);
		LinearLayout ll_jzdFirst = (LinearLayout)m_ViewContainer.findViewById(R.id.ll_jzdFirst);
		
	    // Keeps only the table's first child and empties ll_jzdFirst, so reloading a product does
	    // not stack its labels onto the previous one's.
	    if(tbl_jzdSelect.getChildCount() > 1)
	    	tbl_jzdSelect.removeViews(1, tbl_jzdSelect.getChildCount()-1);
	    if(ll_jzdFirst.getChildCount()>0)
		   ll_jzdFirst.removeAllViews();
	    // A weight picked on the previous product is not this one's.
	    m_curJZDView = null;
	    
	    ArrayList<Object> listJzd = m_Data_Product.m_ProductWeightList;
	    int nColSize = 2;
	    int nJzdSize = listJzd.size();
	    // An empty weight list hides the whole table.
	    tbl_jzdSelect.setVisibility(nJzdSize==0?View.GONE:View.VISIBLE);
	    
	    ProductWeightVDM item = null;
	    LinearLayout llContainerView;
	    for(int i=0;(i)<nJzdSize;i+=nColSize)
		{
	    	View convertView = null;
			// Only the first pass, i = 0, reuses ll_jzdFirst; every later pass starts at i ≥ 2 and
			// needs its own row.
			if((i) >= nColSize)
			{
				LayoutInflater mInflater = LayoutInflater.from(context);
					convertView = mInflater.inflate(R.layout.x_tbl_row_product_detail_other, null);
					llContainerView = (LinearLayout)convertView.findViewById(R.id.ll_container);
				}else
					llContainerView = ll_jzdFirst;
			
			for(int subIndex=0;subIndex<nColSize;subIndex++)
			{
				// Guards the second cell of the last row when the count is odd.
				if((subIndex+i) < nJzdSize) {
					item = (ProductWeightVDM)listJzd.get(subIndex + i);
					TextView t = new TextView(context);
					xGUIUtil.SetMargins(t, 0, 0, 40, 0);
					t.setTextSize(18);
					t.setTextColor(Color.BLUE);
					t.setClickable(true);
					t.setText(item.getWeight()+kNm);
					t.setTag(item);
				
					llContainerView.addView(t);
					
					
					// Tapping the highlighted label clears the selection. Tapping another label
					// turns the old one blue and the new one red, so at most one label is current.
					t.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							if(m_curJZDView != null){
								m_curJZDView.setTextColor(Color.BLUE);
								if(m_curJZDView.equals(v))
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
				}
			
			TableLayout.LayoutParams tll = new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			// Rows filled on the first pass are already in the layout, so only inflated rows are
			// added to the table.
			if((i)>=nColSize)
				tbl_jzdSelect.addView(convertView, tll);
			}
	}
	
	/**
	 * Same two-per-row layout and reset as InitJZDInfo, built from the product image list with
	 * each label showing the image description.
	 */
	private void InitOtherInfo(){
		Context context = getActivity();
		
		TableLayout tbl_otherSelect = (TableLayout)m_ViewContainer.findViewById(R.id.tbl_otherSelect);
		LinearLayout ll_otherFirst = (LinearLayout)m_ViewContainer.findViewById(R.id.ll_otherFirst);
		
	    if(tbl_otherSelect.getChildCount() > 1)
	    	tbl_otherSelect.removeViews(1, tbl_otherSelect.getChildCount()-1);
	    if(ll_otherFirst.getChildCount()>0)
		   ll_otherFirst.removeAllViews();
	    // An image option picked on the previous product is not this one's.
	    m_curOtherView = null;
	    
	    ArrayList<Object> listother = m_Data_Product.m_ProductImageList;
	    int nColSize = 2;
	    int nOtherSize = listother.size();
	    tbl_otherSelect.setVisibility(nOtherSize==0?View.GONE:View.VISIBLE);
	    
	    ProductImageVDM item = null;
	    LinearLayout llContainerView;
	    for(int i=0;(i)<nOtherSize;i+=nColSize)
		{
	    	View convertView = null;
			if((i) >= nColSize)
			{
				LayoutInflater mInflater = LayoutInflater.from(context);
					convertView = mInflater.inflate(R.layout.x_tbl_row_product_detail_other, null);
					llContainerView = (LinearLayout)convertView.findViewById(R.id.ll_container);
				}else
					llContainerView = ll_otherFirst;
			
			for(int subIndex=0;subIndex<nColSize;subIndex++)
			{
				if((subIndex+i) < nOtherSize) {
					item = (ProductImageVDM)listother.get(subIndex + i);
					TextView t = new TextView(context);
					xGUIUtil.SetMargins(t, 0, 0, 40, 0);
					t.setTextSize(18);
					t.setTextColor(Color.BLUE);
					t.setClickable(true);
					t.setText(item.getDescription());
					t.setTag(item);
					// An image marked capital ("true", ignoring case) starts selected in red. The
					// last such image in the list becomes m_curOtherView.
					if(item.getIsCapital().compareToIgnoreCase("true")==0){
						t.setTextColor(Color.RED);
						m_curOtherView = t;
					}
					llContainerView.addView(t);
					
					
					// Same toggle as the weight labels. In addition, a newly selected option moves
					// the inline gallery to the image with the same Id. Deselecting leaves the
					// gallery where it is.
					t.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							if(m_curOtherView != null){
								m_curOtherView.setTextColor(Color.BLUE);
								if(m_curOtherView.equals(v))
								{
									m_curOtherView = null;
									return;
								}
							}
							m_curOtherView = (TextView)v;
							m_curOtherView.setTextColor(Color.RED);
							ProductImageVDM itemV = (ProductImageVDM)m_curOtherView.getTag();
							// Gallery positions follow m_ListXImageVDM, which InitDetail built in
							// product-image order. The first Id match wins.
							int iSize = m_ListXImageVDM.size();
							for(int iindex=0;iindex<iSize;iindex++)
							{
								xImageVDM itemobj =  m_ListXImageVDM.get(iindex);
								if(itemobj.Id.compareToIgnoreCase(itemV.getId())==0){
									m_XGallery.setSelection(iindex);
									break;
								}
							}
						}
					});
					}
				}
			
			TableLayout.LayoutParams tll = new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			if((i)>=nColSize)
				tbl_otherSelect.addView(convertView, tll);
			}
	}
	
	/**
	 * The pickers are built first, then each info row is filled. Optional rows are shown or hidden
	 * on every load, so no row keeps the previous product's visibility.
	 */
	private void InitInfo()
	{
		InitJZDInfo();
		InitOtherInfo();
		TextView tv_st_nm = (TextView)m_ViewContainer.findViewById(R.id.tv_st_nm);
		tv_st_nm.setText(m_Data_Product.m_BaseInfo.getName());
		TextView tv_st_no = (TextView)m_ViewContainer.findViewById(R.id.tv_st_no);
		tv_st_no.setText(m_Data_Product.m_BaseInfo.getShortCode());
		//k金重量
		TextView tv_st_jweight = (TextView)m_ViewContainer.findViewById(R.id.tv_st_jweight);
		tv_st_jweight.setText(m_Data_Product.m_BaseInfo.getGoldWeight()+getString(R.string.nm_unit_k));
		//含重量
		TextView tv_st_weight = (TextView)m_ViewContainer.findViewById(R.id.tv_st_hweight);
		tv_st_weight.setText(m_Data_Product.m_BaseInfo.getWeight()+getString(R.string.nm_unit_k));
		//起单量
		TextView tv_st_qdl = (TextView)m_ViewContainer.findViewById(R.id.tv_st_qdl);
		tv_st_qdl.setText(m_Data_Product.m_BaseInfo.getBookingMinCount() + getString(R.string.nm_unit_j));
		//定金比率
		TextView tv_st_depositsum = (TextView)m_ViewContainer.findViewById(R.id.tv_st_depositsum);
		// The rate is scaled to a percentage and cut toward zero by the int cast. For example, a
		// parsed 0.305 gives 30.5, shown as 30%.
		double fDepositsum = xParseFormat.ParseFloat(m_Data_Product.m_BaseInfo.getDepositSum()) * 100;
		int nDepositsum = (int)fDepositsum;
		tv_st_depositsum.setText(nDepositsum + "%");
		//生产期限
		TextView tv_st_chqx = (TextView)m_ViewContainer.findViewById(R.id.tv_st_chqx);
		tv_st_chqx.setText((m_Data_Product.m_BaseInfo.getProductionPeriod()) + getString(R.string.nm_unit_t));
		//	金工费
		TextView tv_st_kgf = (TextView)m_ViewContainer.findViewById(R.id.tv_st_kgf);
		TableRow tr_st_kgf = (TableRow)m_ViewContainer.findViewById(R.id.tr_st_kgf);
		
		//损耗率
		TextView tv_st_wastage = (TextView)m_ViewContainer.findViewById(R.id.tv_st_wastage);
		TableRow tr_st_wastage = (TableRow)m_ViewContainer.findViewById(R.id.tr_st_wastage);
		double fPercent = xParseFormat.ParseFloat(m_Data_Product.m_BaseInfo.getWastageRate()) * 100;
		int nPercent = (int)fPercent;
		tv_st_wastage.setText(nPercent + "%");
		// The wastage row shows only when the whole percentage is above zero. A rate of 0.004
		// gives 0.4, which becomes 0 and hides the row.
		if(nPercent > 0) {
			tv_st_wastage.setText(nPercent + "%");
			tr_st_wastage.setVisibility(View.VISIBLE);
		}else
			tr_st_wastage.setVisibility(View.GONE);
		
		String kgfPrice = m_Data_Product.m_BaseInfo.getWeightMakeOffCharge().trim();
		// Only the exact text "0" after trimming hides the row. Other text, such as "0.00", shows
		// it.
		if(kgfPrice.compareToIgnoreCase("0")==0){
			tr_st_kgf.setVisibility(View.GONE);
		}
		else{
			// Two price tiers: the list charge applies below OffCount pieces and the offer charge
			// at or above it. For example, OffCount 10, list 15 and offer 12 give "<10件,15元/克;"
			// and "≥10件,12元/克" on two lines.
			String strKgf = "<" + m_Data_Product.m_BaseInfo.getOffCount() + "件," + 
				m_Data_Product.m_BaseInfo.getWeightMakeListCharge() + "元/克;\n" +
				"≥" + m_Data_Product.m_BaseInfo.getOffCount() + "件," + 
					kgfPrice + "元/克";
			tv_st_kgf.setText(strKgf);
			tr_st_kgf.setVisibility(View.VISIBLE);
		}
		
		//单件工费
		TextView tv_st_jgf = (TextView)m_ViewContainer.findViewById(R.id.tv_st_jgf);
		TableRow tr_st_jgf = (TableRow)m_ViewContainer.findViewById(R.id.tr_st_jgf);
		// Same hide-on-"0" rule and two-tier text as the gold charge, priced per piece.
		String jgfPrice = m_Data_Product.m_BaseInfo.getEveryOneMakeOffCharge().trim();
		if(jgfPrice.compareToIgnoreCase("0")==0){
			tr_st_jgf.setVisibility(View.GONE);
		}
		else{
			String strJgf = "<" + m_Data_Product.m_BaseInfo.getOffCount() + "件," + 
				m_Data_Product.m_BaseInfo.getEveryOneMakeListCharge() + "元/件;\n" +
				"≥" + m_Data_Product.m_BaseInfo.getOffCount() + "件," + 
					jgfPrice + "元/件";
			tv_st_jgf.setText(strJgf);
			tr_st_jgf.setVisibility(View.VISIBLE);
		}
		//单品价格
		TextView tv_st_dpjg = (TextView)m_ViewContainer.findViewById(R.id.tv_st_dpjg);
		TableRow tr_st_dpjg = (TableRow)m_ViewContainer.findViewById(R.id.tr_st_dpjg);
		// Same rule again, using the common charges, priced per piece.
		String dpjgPrice = m_Data_Product.m_BaseInfo.getCommonMakeOffCharge().trim();
		if(dpjgPrice.compareToIgnoreCase("0")==0){
			tr_st_dpjg.setVisibility(View.GONE);
		}
		else{
			String strDpjg = "<" + m_Data_Product.m_BaseInfo.getOffCount() + "件," + 
				m_Data_Product.m_BaseInfo.getCommonMakeListCharge() + "元/件;\n" +
				"≥" + m_Data_Product.m_BaseInfo.getOffCount() + "件," + 
					dpjgPrice + "元/件";
			tv_st_dpjg.setText(strDpjg);
			tr_st_dpjg.setVisibility(View.VISIBLE);
		}
		//标准戒圈大小
		TextView tv_st_length = (TextView)m_ViewContainer.findViewById(R.id.tv_st_length);
		//标准戒圈范围
		TextView tv_st_lenrange = (TextView)m_ViewContainer.findViewById(R.id.tv_st_lenrange);
		//标准手寸
		TextView tv_st_sc = (TextView)m_ViewContainer.findViewById(R.id.tv_st_sc);
		//标准手寸范围
		TextView tv_st_scrange = (TextView)m_ViewContainer.findViewById(R.id.tv_st_scrange);
		//尺寸类型
		TextView tv_st_qklx = (TextView)m_ViewContainer.findViewById(R.id.tv_st_qklx);
		
		//标准戒圈大小
		TableRow tr_st_length = (TableRow)m_ViewContainer.findViewById(R.id.tr_st_length);
		//标准戒圈范围
		TableRow tr_st_lenrange = (TableRow)m_ViewContainer.findViewById(R.id.tr_st_lenrange);
		//标准手寸
		TableRow tr_st_sc = (TableRow)m_ViewContainer.findViewById(R.id.tr_st_sc);
		//标准手寸范围
		TableRow tr_st_scrange = (TableRow)m_ViewContainer.findViewById(R.id.tr_st_scrange);
		//尺寸类型
		TableRow tr_st_qklx = (TableRow)m_ViewContainer.findViewById(R.id.tr_st_qklx);
		
		// The size-type row shows only when beyond-type setting is allowed. The finger-size rows
		// also need a beyond type whose text contains "Fixed", plus their own allow flags. In
		// every other case both finger-size rows are hidden.
		if(m_Data_Product.m_BaseInfo.isAllowSetBeyondType()){
			tv_st_qklx.setText(m_Data_Product.m_BaseInfo.getBeyondTypeDescription());
			tr_st_qklx.setVisibility(View.VISIBLE);
			if(m_Data_Product.m_BaseInfo.getBeyondType().contains("Fixed")){
				if(m_Data_Product.m_BaseInfo.isAllowSetStandardFingerSize()){
					tr_st_sc.setVisibility(View.VISIBLE);
					tv_st_sc.setText(m_Data_Product.m_BaseInfo.getStandardFingerSize());
				}else
					tr_st_sc.setVisibility(View.GONE);
				if(m_Data_Product.m_BaseInfo.isAllowSetFingerSizeArrage()){
					tr_st_scrange.setVisibility(View.VISIBLE);
					tv_st_scrange.setText(m_Data_Product.m_BaseInfo.getFingerSizeArrage());
				}
				else
					tr_st_scrange.setVisibility(View.GONE);
			}
			else{
				tr_st_sc.setVisibility(View.GONE);
				tr_st_scrange.setVisibility(View.GONE);
			}
		}else{
			tr_st_qklx.setVisibility(View.GONE);
			tr_st_sc.setVisibility(View.GONE);
			tr_st_scrange.setVisibility(View.GONE);
		}
		
		// The length rows depend only on their own allow flags, whatever the beyond type.
		if(m_Data_Product.m_BaseInfo.isAllowSetStandardLength()){
			tr_st_length.setVisibility(View.VISIBLE);
			tv_st_length.setText(m_Data_Product.m_BaseInfo.getStandardLength() + getString(R.string.nm_unit_cm));
		}else
			tr_st_length.setVisibility(View.GONE);
		
		if(m_Data_Product.m_BaseInfo.isAllowSetLengthArrange()){
			tr_st_lenrange.setVisibility(View.VISIBLE);
			tv_st_lenrange.setText(m_Data_Product.m_BaseInfo.getLengthArrange() + getString(R.string.nm_unit_cm));
		}
		else
			tr_st_lenrange.setVisibility(View.GONE);
		
		TableRow tr_st_inlay = (TableRow)m_ViewContainer.findViewById(R.id.tr_st_inlay);
		TextView tv_st_inlay = (TextView)m_ViewContainer.findViewById(R.id.tv_st_inlay);
		String strInlay = "";
		ProductInlaySettingVDM vdmobj;
		
		// Inlay names are joined with a space after each one, so the text ends with a space. An
		// empty list hides the row.
		if(m_Data_Product.m_ProductInlaySettingList.size() > 0){
			for(Object piobj : m_Data_Product.m_ProductInlaySettingList){
				vdmobj = (ProductInlaySettingVDM)piobj;
				strInlay += vdmobj.m_Inlay.getName() + " ";
			}
			tv_st_inlay.setText(strInlay);
			tr_st_inlay.setVisibility(View.VISIBLE);
		}else
			tr_st_inlay.setVisibility(View.GONE);
		
		//证书名称
		TableRow tr_st_zs_t = (TableRow)m_ViewContainer.findViewById(R.id.tr_st_zs_t);
		//证书生产期限
		TableRow tr_st_zs_p = (TableRow)m_ViewContainer.findViewById(R.id.tr_st_zs_p);
		//证书生产费用
		TableRow tr_st_zs_f = (TableRow)m_ViewContainer.findViewById(R.id.tr_st_zs_f);
		
		TextView tv_st_zs_t = (TextView)m_ViewContainer.findViewById(R.id.tv_st_zs_t);
		TextView tv_st_zs_p = (TextView)m_ViewContainer.findViewById(R.id.tv_st_zs_p);
		TextView tv_st_zs_f = (TextView)m_ViewContainer.findViewById(R.id.tv_st_zs_f);
		
		String strCertName = m_Data_Product.m_BaseInfo.getCertificateName().trim();
		// A certificate name must be longer than one character after trimming; otherwise all three
		// certificate rows are hidden.
		if(strCertName.length() > 1){
			tv_st_zs_t.setText(strCertName);
			tv_st_zs_p.setText(m_Data_Product.m_BaseInfo.getCertificateProductionPeriod() + getString(R.string.nm_unit_t));
			tv_st_zs_f.setText(m_Data_Product.m_BaseInfo.getCertificateProductionFee() + getString(R.string.nm_unit_y) + "/" + getString(R.string.nm_unit_j));
			tr_st_zs_t.setVisibility(View.VISIBLE);
			tr_st_zs_p.setVisibility(View.VISIBLE);
			tr_st_zs_f.setVisibility(View.VISIBLE);
		}
		else{
			tr_st_zs_t.setVisibility(View.GONE);
			tr_st_zs_p.setVisibility(View.GONE);
			tr_st_zs_f.setVisibility(View.GONE);
		}
		
		TableRow tr_st_desc = (TableRow)m_ViewContainer.findViewById(R.id.tr_st_desc);
		TextView tv_st_desc = (TextView)m_ViewContainer.findViewById(R.id.tv_st_desc);
		String strDesc = m_Data_Product.m_BaseInfo.getDescription().trim();
		// Descriptions longer than ten characters are cut to their first ten. The full trimmed
		// text goes into the detail label's tag for the dialog.
		if(strDesc.length() > 1){
			if(strDesc.length() > 10){
				tv_st_desc.setText(strDesc.substring(0,10));
			}else{
				tv_st_desc.setText(strDesc);
			}
			tr_st_desc.setVisibility(View.VISIBLE);
		}else
			tr_st_desc.setVisibility(View.GONE);
		
		TextView tv_st_desc_detail = (TextView)m_ViewContainer.findViewById(R.id.tv_st_desc_detail);
		TextView tv_st_inlay_detail = (TextView)m_ViewContainer.findViewById(R.id.tv_st_inlay_detail);
		
		// These tags are what MyShowInfoListener reads, so both must be set before the listeners
		// are attached.
		tv_st_desc_detail.setTag(strDesc);
		tv_st_inlay_detail.setTag(m_Data_Product.m_ProductInlaySettingList);
		
		tv_st_desc_detail.setOnClickListener(MyShowInfoListener);
		tv_st_inlay_detail.setOnClickListener(MyShowInfoListener);
	}
	/**
	 * Static, and holds the fragment only through a weak reference, so queued replies do not keep
	 * the fragment alive. When the reference is gone, replies are dropped.
	 */
	private static class Handler_StorageDetail extends Handler 
	{
		private final WeakReference<Storage_Detail> mFg; 
		  public Handler_StorageDetail(Storage_Detail fg) 
		  {
		    mFg = new WeakReference<Storage_Detail>(fg); 
		  }  
		@Override
      	public void handleMessage(Message msg) 
      	{
      		Storage_Detail fg = mFg.get();  
      		Object obj = msg.obj;
      		if(fg != null)
      		{
      			// For data-OK replies, msg.obj is an xParams wrapping the xType_OP that was
      			// performed.
      			if(msg.what == xMsgType.MsgType.ID_USR_DATA_OK.Value()){
      					xParams param = (xParams)obj;
      					xType_OP opType = (xType_OP)param.getObj();
      					// After a removal, the handler goes back to the Storage list with an
      					// xParams holding true and shows the tab bar again.
      					if(opType == xType_OP.AddShopcart)
      						Toast.makeText(fg.getActivity(), R.string.info_shopcart_added,Toast.LENGTH_SHORT).show();
      					else if(opType == xType_OP.RemoveStorage){
      						Toast.makeText(fg.getActivity(), R.string.info_storage_removed,Toast.LENGTH_SHORT).show();
      						xParams para = new xParams();
      						para.setObj(true);
      						((MainActivity)fg.getActivity()).m_Storage.SetCurrentItem(Storage.FG_Storage, para);
      						((MainActivity)fg.getActivity()).ShowTabbar(View.VISIBLE);
      					}
      			}
      			else if(msg.what == xMsgType.MsgType.ID_USR_DATA_EXIST.Value()){
      				// Only a duplicate shopcart add is reported; other operation types with this
      				// reply are ignored.
      				xParams param = (xParams)obj;
      				xType_OP opType = (xType_OP)param.getObj();
      				if(opType == xType_OP.AddShopcart)
      					Toast.makeText(fg.getActivity(), R.string.info_shopcart_exist,Toast.LENGTH_SHORT).show();
      			}
      			else if(msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value()){ 
  					// The product-data reply hands msg.obj to InitDetail, which hides the progress
  					// bar whether or not it is null.
  					fg.InitDetail(obj); 
      			}
      			else if(msg.what == xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ.Value()){
      				// Image replies carry one ImageIDM at a time, applied to the matching gallery
      				// item.
      				if(obj != null && fg != null){
      					ImageIDM didobj = (ImageIDM)obj;
      					fg.SetListImageData(didobj);
      				}
      			}
      		}
      	}
	}

}
