/*
 * Shows a paged, pull-to-refresh list of orders waiting for delivery, with a checkbox on each row
 * that feeds a selection the statistics button passes on. InitView builds the list and its
 * listeners once. InitGUI needs InitView to have run; it takes over the parent's top-bar buttons,
 * clears all state and asks DataServer_Order_WFDL for page 0. Replies arrive as messages to
 * Handler_OrderWaitingfordelivery, which hands pages to SetListData and images to SetImageData.
 * The adapter reads m_ListData, m_ListDataSelect and m_HashMapImageData each time it draws, so
 * changes to rows or images are followed by notifyDataSetChanged.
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import x.project.IJewel.Ass.xGUIUtil;
import x.project.IJewel.Ass.xParams;
import x.project.IJewel.Ass.xParseFormat;
import x.project.IJewel.Ass.xRefreshView;
import x.project.IJewel.Data.ImageVDM;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.WCF.Order.DataServer_Order_WFDL;
import x.project.IJewel.WCF.Order.Data_WaitingForDeliveryOrderView;
import x.project.IJewel.WCF.Order.WaitingForDeliveryOrderView;

public class Order_Waitingfordelivery extends Fragment  {
	static final String TAG = "Order_Waitingfordelivery ";
	private ListView m_ListView = null;
	/**
	 * Index of the last visible list position, kept by onScroll. The footer sits just after the
	 * rows, so this equals m_nCount when the footer is on screen.
	 */
	private int m_nLastItem = 0;
	/**
	 * Number of rows held in m_ListData. It changes only when a non-empty page is added, and is
	 * reset to 0 on refresh and in InitGUI.
	 */
	private int m_nCount = 0;
	/**
	 * Page size sent with each request. The paging checks use the PageSize the server returns, not
	 * this value.
	 */
	private final int m_nPageSize = 10; //显示行数
	/**
	 * Footer row whose load state xGUIUtil.SetViewLoadSate switches: 1 while a page is being
	 * fetched, 0 once every record is in.
	 */
	private View m_ViewLoad = null;
	private xRefreshView m_xRefreshView;
	/**
	 * All rows loaded so far. It also carries PageIndex, PageSize and TotalRecordCount from the
	 * latest page, which the scroll listener uses to pick the next request.
	 */
	private Data_WaitingForDeliveryOrderView m_ListData = null;
	/**
	 * Selected rows keyed by row id, the same key each row's checkbox carries as its tag.
	 */
	private Data_WaitingForDeliveryOrderView m_ListDataSelect = null;
	/**
	 * Images keyed by ImageVDM.Id and looked up with each row's product id.
	 */
	private HashMap<String,ImageVDM> m_HashMapImageData = null;
	private ListImageAdapter m_ListImageAdapter;
	private Button m_btnSelectAll;
	private Button m_btnCalculate;
	private Handler_OrderWaitingfordelivery m_Handler_OrderWaitingfordelivery = null;
	private ProgressBar m_pgbX = null;
	private xDialog_Info m_xDialog_Info;
	
	/**
	 * True while select-all is on. Unchecking any single row clears it.
	 */
	private boolean bSelectAll = false;
	/**
	 * Set only at the end of InitView, so callers can tell whether InitGUI may run yet.
	 */
	public boolean isInitView = false; 
	View m_ViewContainer = null;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		m_ViewContainer = inflater.inflate(R.layout.order_waitingfordelivery,
				container, false);
		// Inflated without a parent because it is attached as the list footer, not placed into a
		// layout.
		m_ViewLoad= inflater.inflate(R.layout.load, null);
		InitView(m_ViewContainer);
		return m_ViewContainer;
	}
	private void InitView(View p_View)
	{
		m_xDialog_Info = new xDialog_Info((MainActivity)getActivity());
		m_pgbX = (ProgressBar)p_View.findViewById(R.id.pgbX_Order_Waitingfordelivery);
		// Created on the UI thread during onCreateView, so server replies are handled on the
		// thread that may touch views.
		m_Handler_OrderWaitingfordelivery = new Handler_OrderWaitingfordelivery(this);
		m_ListData = new Data_WaitingForDeliveryOrderView();
		m_ListDataSelect = new Data_WaitingForDeliveryOrderView();
		m_HashMapImageData = new HashMap<String,ImageVDM>();
		m_xRefreshView = (xRefreshView) p_View.findViewById(R.id.refreshable_view);
		m_xRefreshView.setOnRefreshListener(new xRefreshView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh drops all rows and images and reloads page 0. The footer is
				// hidden so it shows no load state during the reload.
				m_ViewLoad.setVisibility(View.INVISIBLE); 
				m_nCount = 0;
				m_nLastItem = 0;
				m_ListData = new Data_WaitingForDeliveryOrderView();
				m_ListImageAdapter.notifyDataSetChanged();
				m_HashMapImageData.clear();
				GetWaitingfordeliveryData(0,true);
			}
		}, 0);
		
		
		m_ListView = (ListView)p_View.findViewById(R.id.List_Order_Waitingfordelivery);
		// The footer is added before setAdapter below, which older Android versions require for
		// footers.
		m_ListView.addFooterView(m_ViewLoad);
		
		m_ListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling stops with the footer visible. With 10 rows held, the
				// footer is position 10, so m_nLastItem must be 10.
				if (m_nLastItem == m_nCount && scrollState ==AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					xGUIUtil.SetViewLoadSate(m_ViewLoad, 1);
					int nPageIndex = Integer.parseInt(m_ListData.PageIndex);
					int nPageSize = Integer.parseInt(m_ListData.PageSize);
					// Chooses between re-requesting the current page and moving on. With PageIndex
					// 0 and PageSize 10, holding 10 rows requests page 1, while holding 7 requests
					// page 0 again.
					if(m_nCount >= (nPageIndex+1)*nPageSize)
					{
						nPageIndex++; 
					}
					GetWaitingfordeliveryData(nPageIndex,true);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Position of the last visible item, footer included.
				m_nLastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
		m_ListImageAdapter = new ListImageAdapter(getActivity());
		m_ListView.setAdapter(m_ListImageAdapter);
		
		isInitView = true;
	}
	/**
	 * Both buttons belong to the parent Order's top bar, so each InitGUI call sets their text and
	 * replaces any click listener another page attached.
	 */
	private void InitCtl()
	{
		//top 右侧按钮
		m_btnSelectAll = (Button)((MainActivity)getActivity()).m_Order.GetCtlView(R.id.btn_right_1);
		m_btnSelectAll.setText(R.string.op_selectAll);
		m_btnSelectAll.setVisibility(View.VISIBLE);
		
		m_btnCalculate = (Button)((MainActivity)getActivity()).m_Order.GetCtlView(R.id.btn_right);
		m_btnCalculate.setText(R.string.op_tongji);
		m_btnCalculate.setVisibility(View.VISIBLE);
		
		m_btnSelectAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!bSelectAll)
				{
					bSelectAll = true;
					((Button)v).setTextColor(Color.RED);
					m_ListImageAdapter.notifyDataSetChanged();
					// Adds only the rows loaded at this moment. Pages loaded afterwards are not
					// added by this click.
					m_ListDataSelect.Add(m_ListData);
				}
				else
				{
					bSelectAll = false;
					((Button)v).setTextColor(Color.WHITE);
					m_ListImageAdapter.notifyDataSetChanged();
					// Turning select-all off replaces the selection with an empty one instead of
					// removing rows one by one.
					m_ListDataSelect = new Data_WaitingForDeliveryOrderView(); 
				}
			}
		});
		
		m_btnCalculate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Hands the current selection to the Sum page through xParams and hides the top
				// bar before switching.
				xParams xpa = new xParams();
				xpa.setObj(m_ListDataSelect);
				((MainActivity)getActivity()).m_Order.ShowTopBar(View.GONE);
				((MainActivity)getActivity()).m_Order.SetCurrentItem(Order.FG_Sum,xpa);
			}
		});
	}
	/**
	 * Public entry point that resets the page. It uses the adapter, map and selection that
	 * InitView creates, so InitView must have run first.
	 */
	public void InitGUI()
	{
		InitCtl();
		m_nCount = 0;
		m_nLastItem = 0;
		m_ListData = new Data_WaitingForDeliveryOrderView();
		m_ListImageAdapter.notifyDataSetChanged();
		m_HashMapImageData.clear();
		m_ListDataSelect.Clear();
		m_btnSelectAll.setTextColor(Color.WHITE);
		// Passing false shows the progress bar for this first load.
		GetWaitingfordeliveryData(0,false);
	}
	
	// 分页读取待发货订单
	private void GetWaitingfordeliveryData(int p_nPageIndex,boolean bRefresh)
	{ 
		// Pull-to-refresh and scroll loads pass true because the refresh view or the footer
		// already shows progress. The handler hides the bar after every reply either way.
		if(!bRefresh)
		{
			m_pgbX.setVisibility(View.VISIBLE);
		}
		 // The result comes back later as a message to m_Handler_OrderWaitingfordelivery, not as a
		 // return value.
		 new DataServer_Order_WFDL(m_Handler_OrderWaitingfordelivery,null).GetPageSource(IJHelper.m_nLoignId,p_nPageIndex,m_nPageSize);
	}
	private void SetImageData(Object p_Obj)
	{
		if(p_Obj!=null )
		{
			ImageVDM diobj = (ImageVDM)p_Obj;
			// An image that arrives later with the same Id replaces the earlier one.
			m_HashMapImageData.put(diobj.Id, diobj);
			m_ListImageAdapter.notifyDataSetChanged();  
		}
	}
	public void SetListData(Data_WaitingForDeliveryOrderView dvobj)
	{
		// A page that starts past the rows held was asked for before a refresh emptied the list,
		// so it is dropped and the rows keep the server's order.
		if (Integer.parseInt(dvobj.PageIndex) * Integer.parseInt(dvobj.PageSize) > m_nCount)
		{
			return;
		}
		int totalCount =Integer.parseInt(dvobj.TotalRecordCount); // 总数量
		// Pages are added only while fewer rows are held than the server's total. Once m_nCount
		// reaches that total, the page is ignored and the footer is set to its finished state.
		if(m_nCount < totalCount)
		{
			
			int lsize = dvobj.Size();
			if(lsize > 0)
			{
				m_ListData.Add(dvobj);
				m_ListData.PageIndex = dvobj.PageIndex;
				m_ListData.PageSize = dvobj.PageSize;
				m_ListData.TotalRecordCount = dvobj.TotalRecordCount;
				// The scroll listener's footer test and page choice both rely on m_nCount matching
				// the rows actually held.
				m_nCount = m_ListData.Size();
				m_ListImageAdapter.notifyDataSetChanged(); 
			} 
			else
			{
				// An empty page does not count as loaded, so PageIndex is left one before it and the
				// next scroll to the bottom asks for that page again.
				int nPageIndex = Integer.parseInt(dvobj.PageIndex);
				nPageIndex--;
				// Example: an empty reply for page 3 leaves PageIndex at "2".
				m_ListData.PageIndex = String.format("%d", nPageIndex); 
			}
		}
		else
		{
			xGUIUtil.SetViewLoadSate(m_ViewLoad, 0);
		}
	}
	/**
	 * Holds the fragment only weakly, so a queued reply cannot keep a destroyed fragment alive. A
	 * reply that arrives after the fragment is gone changes nothing.
	 */
	private static class Handler_OrderWaitingfordelivery extends Handler {
		private final WeakReference<Order_Waitingfordelivery> mFg;
		public Handler_OrderWaitingfordelivery(Order_Waitingfordelivery fg) {
			mFg = new WeakReference<Order_Waitingfordelivery>(fg);
		}
		public void handleMessage(Message msg) {
			Order_Waitingfordelivery fg = mFg.get();
			Object obj = msg.obj;
			if ((msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value())) {
				if (obj != null && fg != null) {
					Data_WaitingForDeliveryOrderView dvobj = (Data_WaitingForDeliveryOrderView)obj;
					fg.SetListData(dvobj);
				}
				
			} else if ((msg.what == xMsgType.MsgType.ID_USR_DATA_EMPTY.Value())) {
			} else if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ.Value()) {
				if (obj != null&& fg != null) {
					fg.SetImageData(obj);
				}
			}
			// Every message type, including the empty-data one, ends the progress bar and any
			// pull-to-refresh animation.
			if (fg != null) {
				fg.m_pgbX.setVisibility(View.GONE);
				fg.m_xRefreshView.finishRefreshing();
			}
		}
	}
	
	/**
	 * Caches only the icon. The other fields are looked up with findViewById on every draw.
	 */
	public final class ListViewHolder {
		public ImageView _icon; 
	}
	
	public class ListImageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public ListImageAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return m_ListData.Size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row. Rows are read directly from m_ListData.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewHolder holder;
			if (convertView == null) {
				holder = new ListViewHolder();
				convertView = mInflater.inflate(R.layout.x_img_ext_order_waitingfordelivery, null);
				holder._icon = (ImageView) convertView.findViewById(R.id.s_o_icon);
				convertView.setTag(holder);
			} else {
				holder = (ListViewHolder) convertView.getTag(); 
			}
			WaitingForDeliveryOrderView item = (WaitingForDeliveryOrderView) m_ListData.Get(position);
			final String strOrderID = item.getOrderID();
			if(item != null)
			{
				InitInfo(convertView,item,position+1);
			}
			
			CheckBox ckb_ow_ck = (CheckBox) convertView.findViewById(R.id.ckb_ow_ck);
			
			// The tag carries the row id so the click handler can find both the row and its
			// selection entry.
			ckb_ow_ck.setTag(item.getId());
			ckb_ow_ck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {  
					CheckBox ckb = (CheckBox)v;
					String strKey = ckb.getTag().toString();
					WaitingForDeliveryOrderView itemCheckedData = (WaitingForDeliveryOrderView) m_ListData.Get(strKey);
					if(ckb.isChecked()) 
					{
						m_ListDataSelect.Add(strKey, itemCheckedData);
					}
					else
					{
						// Unchecking any row ends select-all and whitens the button. Checking
						// every row by hand does not turn select-all back on.
						bSelectAll = false;
						m_ListDataSelect.Remove(strKey); 
						m_btnSelectAll.setTextColor(Color.WHITE);
					}
				}
			});
			// Restored from m_ListDataSelect on every draw because a recycled view keeps the
			// previous row's check state.
			if(m_ListDataSelect.Get(item.getId()) != null)
			{
				ckb_ow_ck.setChecked(true);
			}
			else
			{
				ckb_ow_ck.setChecked(false);
			}
			
			// Rows with no image yet show nothing, not the picture and link of the order the recycled
			// view showed, until an image message arrives and the list redraws.
			holder._icon.setImageDrawable(null);
			holder._icon.setOnClickListener(null);
			ImageVDM diobj = m_HashMapImageData.get(item.getProductId());
			if(diobj != null)
			{
				holder._icon.setAdjustViewBounds(true);
				holder._icon.setScaleType(ImageView.ScaleType.FIT_CENTER); //按比例收缩
			// The bitmap is read from the SD-card file on the first draw and cached on the
			// ImageVDM, so later draws reuse it.
			if(diobj.m_BitMap == null)
			{
				if(diobj.SDCardFileName != null)
				{
					diobj.m_BitMap = xGUIUtil.LoadBitmapFile(diobj.SDCardFileName, 1);
				}
			}
			if(diobj.m_BitMap != null)
			{	
				
				holder._icon.setImageBitmap(diobj.m_BitMap);
				// Tapping the icon opens the detail page with this row's order id and this page
				// recorded as where it came from.
				holder._icon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						xParams param = new xParams();
						param.setID(strOrderID);
						param.setPos(Order.FG_Waitingfordelivery);
						((MainActivity)getActivity()).m_Order.SetCurrentItem(Order.FG_Detail,param);
					}
				});
			}
			}
			return convertView;
		}
		/**
		 * Fills one row; nSn is the 1-based serial shown. Optional rows are shown only when their
		 * field has a value and are hidden otherwise, so a recycled view does not keep the
		 * previous order's rows.
		 */
		private void InitInfo(View p_View,WaitingForDeliveryOrderView p_Info,int nSn)
		{
			TextView tv_ow_nm_sn = (TextView)p_View.findViewById(R.id.tv_ow_nm_sn);
			tv_ow_nm_sn.setText(String.format("%d", nSn));
			
			TextView tv_ow_nm_orderno = (TextView)p_View.findViewById(R.id.tv_ow_nm_orderno);
			tv_ow_nm_orderno.setText(p_Info.getOrderSubItemNo());
			
			TextView tv_ow_nm_orderallnum = (TextView)p_View.findViewById(R.id.tv_ow_nm_orderallnum);
			tv_ow_nm_orderallnum.setText( p_Info.getOrderCount() + getString(R.string.nm_unit_j));
			
			TextView tv_ow_nm_order_dhjz = (TextView)p_View.findViewById(R.id.tv_ow_nm_order_dhjz);
			tv_ow_nm_order_dhjz.setText(p_Info.getGoldWeightSum() + getString(R.string.nm_unit_k_nm));
			
			TextView tv_ow_nm_order_shjz = (TextView)p_View.findViewById(R.id.tv_ow_nm_order_shjz);
			tv_ow_nm_order_shjz.setText(p_Info.getWastageWeightSum() + getString(R.string.nm_unit_k_nm));
			
			TextView tv_ow_nm_order_dhsl = (TextView)p_View.findViewById(R.id.tv_ow_nm_order_dhsl);
			tv_ow_nm_order_dhsl.setText(p_Info.getDeliveryCount() + getString(R.string.nm_unit_j));
			
			TextView tv_ow_nm_jgf = (TextView)p_View.findViewById(R.id.tv_ow_nm_jgf);
			tv_ow_nm_jgf.setText(p_Info.getEveryOneMakeChargeSum() + getString(R.string.nm_unit_y));
			
			TextView tv_ow_nm_kgf = (TextView)p_View.findViewById(R.id.tv_ow_nm_kgf);
			tv_ow_nm_kgf.setText(p_Info.getWeightMakeChargeSum() + getString(R.string.nm_unit_y));
			
			CheckBox ckb_ow_zs = (CheckBox)p_View.findViewById(R.id.ckb_ow_zs);
			TableRow tr_ow_zs = (TableRow)p_View.findViewById(R.id.tr_ow_zs);
			if(p_Info.isIsNeedCertificate())
			{
				tr_ow_zs.setVisibility(View.VISIBLE);
				ckb_ow_zs.setChecked(p_Info.isIsNeedCertificate());
			}
			else
			{
				tr_ow_zs.setVisibility(View.GONE);
			}
			
			
			CheckBox ckb_ow_zy = (CheckBox)p_View.findViewById(R.id.ckb_ow_zy);
			TableRow tr_ow_zy = (TableRow)p_View.findViewById(R.id.tr_ow_zy);
			if( p_Info.isIsNeedLabel())
			{
				tr_ow_zy.setVisibility(View.VISIBLE);
				ckb_ow_zy.setChecked(p_Info.isIsNeedLabel());
			}
			else
			{
				tr_ow_zy.setVisibility(View.GONE);
			}
			
			TableRow tr_ow_nm_length_s = (TableRow)p_View.findViewById(R.id.tr_ow_nm_length_s);
			TextView tv_ow_nm_length_s = (TextView)p_View.findViewById(R.id.tv_ow_nm_length_s);
			if(p_Info.getLength().trim().length() > 0 )
			{
				tr_ow_nm_length_s.setVisibility(View.VISIBLE);
				tv_ow_nm_length_s.setText(p_Info.getLength() + getString(R.string.nm_unit_cm));
			}
			else
			{
				tr_ow_nm_length_s.setVisibility(View.GONE);
			}
			
			TableRow tr_ow_otherselect = (TableRow)p_View.findViewById(R.id.tr_ow_otherselect);
			TextView tv_ow_otherselect = (TextView)p_View.findViewById(R.id.tv_ow_otherselect);
			// Visibility depends on the image id, but the text shown is the image description.
			if(p_Info.getImgID().trim().length() > 0 )
			{
				tr_ow_otherselect.setVisibility(View.VISIBLE);
				tv_ow_otherselect.setText(p_Info.getImgDescription());
			}
			else
			{
				tr_ow_otherselect.setVisibility(View.GONE);
			}
			
			TextView tv_ow_nm_sc = (TextView)p_View.findViewById(R.id.tv_ow_nm_sc);
			TableRow tr_ow_sc = (TableRow)p_View.findViewById(R.id.tr_ow_sc);
			if(p_Info.getFingerSize().trim().length() > 0 )
			{
				tr_ow_sc.setVisibility(View.VISIBLE);
				tv_ow_nm_sc.setText(p_Info.getFingerSize());
			}
			else  //GONE
			{
				tr_ow_sc.setVisibility(View.GONE);
			}
			
			TextView tv_ow_nm_cpjk = (TextView)p_View.findViewById(R.id.tv_ow_nm_cpjk);
			tv_ow_nm_cpjk.setText(p_Info.getCommonMakeChargeSum() + getString(R.string.nm_unit_y));
			
			TextView tv_ow_nm_ctime = (TextView)p_View.findViewById(R.id.tv_ow_nm_ctime);
			tv_ow_nm_ctime.setText(p_Info.getProductionPeriodMinDay() + "~" + p_Info.getProductionPeriodMaxDay() + getString(R.string.nm_unit_t));
			
			double dJwx; 
			TextView tv_ow_jweightwx = (TextView)p_View.findViewById(R.id.tv_ow_jweightwx);
			TableRow tr_ow_jweightwx = (TableRow)p_View.findViewById(R.id.tr_ow_jweightwx);
			dJwx = xParseFormat.ParseFloat(p_Info.getGoldWeightDiff());
			// The weight-difference row appears only for a non-zero value, formatted by
			// ParseFloat2STR with 2 as its second argument.
			if(dJwx != 0)
			{
				tr_ow_jweightwx.setVisibility(View.VISIBLE);
				tv_ow_jweightwx.setText(xParseFormat.ParseFloat2STR(dJwx, 2) + getString(R.string.nm_unit_k));
			}
			else //GONE
			{
				tr_ow_jweightwx.setVisibility(View.GONE); 
			}
			
			TextView tv_ow_nm_ordertime = (TextView)p_View.findViewById(R.id.tv_ow_nm_ordertime);
			tv_ow_nm_ordertime.setText(p_Info.getCreatedAt());
			
			TextView tv_ow_nm_marks = (TextView)p_View.findViewById(R.id.tv_ow_nm_marks);
			String strRemark = p_Info.getRemark();
			if(strRemark.length() > 0)
			{
				// A 15-character remark shows its first 9 characters, while one of 10 or fewer
				// shows whole.
				if(strRemark.length() > 10)
				{
					strRemark = strRemark.substring(0, 9);
				}
				tv_ow_nm_marks.setText(strRemark);  
			}
			xGUIUtil.ShowCtlForText(p_View, R.id.tr_ow_nm_marks, strRemark);
			
			TextView tv_ow_nm_marks_detail = (TextView)p_View.findViewById(R.id.tv_ow_nm_marks_detail);
			// The full, untrimmed remark is kept in the tag, so the dialog opened on tap shows all
			// of it.
			tv_ow_nm_marks_detail.setTag(p_Info.getRemark());
			tv_ow_nm_marks_detail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_xDialog_Info.show(getString(R.string.nm_marks_s), v.getTag().toString());
				}
			});
		}
	}
}
