/*
 * Shows the logged-in user's returned goods as a paged list that grows as the user scrolls, with
 * each row's details, a picture and a link to the order's detail page. Pull-to-refresh and InitGUI
 * clear the rows, count and images and ask DataServer_Order_Return for page 0. Stopping on the
 * footer asks for the next page. Replies reach Handler_OrderReturn, which passes data pages to
 * SetListData and pictures to SetImageData, then ends the refresh and hides the spinner.
 * ListImageAdapter reads m_ListData and m_HashMapImageData, so InitView must run before InitGUI or
 * any reply.
 */
package x.project.IJewel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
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
import x.project.IJewel.Ass.xRefreshView.PullToRefreshListener;
import x.project.IJewel.Data.ImageVDM;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.WCF.Order.DataServer_Order_Return;
import x.project.IJewel.WCF.Order.Data_GoodsReturnView;
import x.project.IJewel.WCF.Order.GoodsReturnView;

public class Order_Return extends Fragment{

	final static String TAG = "Order_Return ";
	
	private ListView m_ListView;
	/**
	 * Number of rows held in m_ListData; it also equals the footer's position, which the scroll
	 * listener compares with m_nLastItem.
	 */
	private int m_nCount;
	/**
	 * Position of the last visible list item, footer included: with 10 rows the footer sits at 10,
	 * so seeing it makes this equal m_nCount.
	 */
	private int m_nLastItem;
	private View m_ViewLoad;
	private Data_GoodsReturnView m_ListData = null;
	private HashMap<String, ImageVDM> m_HashMapImageData = null;
	private ListImageAdapter m_ListImageAdapter;
	private xDialog_Info m_xDialog_Info;
	
    private xRefreshView m_xRefreshView;
	
	/**
	 * Page size sent with every request; the scroll listener instead uses the PageSize echoed back
	 * by the server.
	 */
	private final int m_nPageSize = 10;
	private Handler_OrderReturn m_Handler_OrderReturn = null;
	private ProgressBar m_pgbX = null;
	
	/**
	 * Set only at the end of InitView, so callers can tell whether the views and adapter exist
	 * yet.
	 */
	public boolean isInitView = false;
	View m_ViewContainer = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		m_ViewContainer = inflater.inflate(R.layout.order_return,
				container, false);
		// Added below the list as its footer; SetViewLoadSate switches its load state.
		m_ViewLoad = inflater.inflate(R.layout.load, null);
		
		InitView(m_ViewContainer);
		return m_ViewContainer;
	}
	
	private void InitView(View parentView)
	{
		// The host activity must be MainActivity, or this cast throws.
		m_xDialog_Info = new xDialog_Info((MainActivity)getActivity());
		
		m_pgbX = (ProgressBar) parentView.findViewById(R.id.pgbX_Order_Return);
		
		m_Handler_OrderReturn = new Handler_OrderReturn(this);
		
		m_ListData = new Data_GoodsReturnView();
		m_HashMapImageData = new HashMap<String, ImageVDM>();
		
        m_xRefreshView = (xRefreshView) parentView.findViewById(R.id.refreshable_view);
        m_xRefreshView.setOnRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reset as InitGUI, but passes true so the page spinner stays hidden while
                // the pull view shows its own progress.
                m_nCount = 0;
        		m_nLastItem = 0;
        		m_ListData = new Data_GoodsReturnView();
        		// Notifying after the swap makes the adapter report zero rows at once, before the
        		// new page arrives.
        		m_ListImageAdapter.notifyDataSetChanged();
        		m_HashMapImageData.clear();
        		GetReturnData(0, true);

            } 
        }, 0);
		
		m_ListView = (ListView)parentView.findViewById(R.id.List_Order_Return);
		m_ListView.addFooterView(m_ViewLoad);
		m_ListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when the scroll comes to rest with the footer as the last visible
				// item.
				if (m_nLastItem == m_nCount&&scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					xGUIUtil.SetViewLoadSate(m_ViewLoad, 1);
					int nPageIndex = Integer.parseInt(m_ListData.PageIndex);
					int nPageSize = Integer.parseInt(m_ListData.PageSize);
					// Moves on only when the current page is full: PageIndex 0, PageSize 10 and 10
					// rows request page 1. With 7 rows, page 0 is asked for again.
					if(m_nCount>=(nPageIndex+1)*nPageSize)
					{
						nPageIndex++;
					}
					GetReturnData(nPageIndex,true);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
				// Counts the footer too, since the footer is a list item.
				m_nLastItem = firstVisibleItem+visibleItemCount-1;
			}
		});
		
		m_ListImageAdapter = new ListImageAdapter(getActivity());
		m_ListView.setAdapter(m_ListImageAdapter);
		
		isInitView = true;
	}
	
	public void InitGUI()
	{
		m_nCount = 0;
		m_nLastItem = 0;
		m_ListData = new Data_GoodsReturnView();
		m_ListImageAdapter.notifyDataSetChanged();
		m_HashMapImageData.clear();
		GetReturnData(0, false);
	}
	
	private void GetReturnData(int p_nPageIndex,boolean bRefresh)
	{
		// The spinner shows only for loads not started by pull-to-refresh; the handler hides it
		// after any reply.
		if(!bRefresh)
			m_pgbX.setVisibility(View.VISIBLE);
		
		// A new server object is made for each request; its replies arrive as messages on
		// m_Handler_OrderReturn.
		DataServer_Order_Return dSvr = new DataServer_Order_Return(m_Handler_OrderReturn, null);
		dSvr.GetPageSource(IJHelper.m_nLoignId, p_nPageIndex, m_nPageSize);
	}
	
	/**
	 * Keyed by ImageVDM.Id, which getView looks up by product id. A second picture with the same
	 * id replaces the first, and the redraw shows it on every row for that product.
	 */
	private void SetImageData(Object p_Obj)
	{
		if (p_Obj == null)
			return;

		ImageVDM diobj = (ImageVDM) p_Obj;
		
		m_HashMapImageData.put(diobj.Id,diobj);
		m_ListImageAdapter.notifyDataSetChanged();
	}
	
	public void SetListData(Data_GoodsReturnView dvobj) {
		
		// A page that starts past the rows held was asked for before a refresh emptied the list,
		// so it is dropped and the rows keep the server's order.
		if (Integer.parseInt(dvobj.PageIndex) * Integer.parseInt(dvobj.PageSize) > m_nCount) {
			return;
		}
		// Rows are appended only while fewer are held than the server's total; once the total is
		// reached the footer is switched to its no-more-data state.
		int totalCount = Integer.parseInt(dvobj.TotalRecordCount);
		if (m_nCount < totalCount) {
			int lsize = dvobj.Size();
			if (lsize > 0) {
				// The stored paging fields are then copied from the newest page, so the scroll
				// listener works out the next index from it.
				m_ListData.Add(dvobj);
				m_ListData.PageIndex = dvobj.PageIndex;
				m_ListData.PageSize = dvobj.PageSize;
				m_ListData.TotalRecordCount = dvobj.TotalRecordCount;
				// Taken from the merged list, not by adding lsize, so it always matches what
				// getCount reports.
				m_nCount = m_ListData.Size();
				m_ListImageAdapter.notifyDataSetChanged();
			}
			else
			{
				// An empty page means the index went past the end, so it is left one before it;
				// the next scroll then asks for that page again, not for one already loaded.
				int nPageIndex = Integer.parseInt(dvobj.PageIndex);
				nPageIndex--;
				// For example, an empty page 3 leaves PageIndex "2".
				m_ListData.PageIndex = String.format("%d", nPageIndex);
			}
		} else {
			xGUIUtil.SetViewLoadSate(m_ViewLoad, 0);
		}
	}
	
	private static class Handler_OrderReturn extends Handler
	{
	    /**
	     * Held weakly so queued replies do not keep a closed fragment alive; each branch checks
	     * for null.
	     */
	    private final WeakReference<Order_Return> mFg;
	    
	    public Handler_OrderReturn(Order_Return fg)
	    {
	    	mFg = new WeakReference<Order_Return>(fg);
	    }
		@Override
		public void handleMessage(Message msg) {
			
			Order_Return fg = mFg.get();
			Object obj = msg.obj;
			
			if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ
					.Value()) {
				if (obj != null&&fg!=null) {
					Data_GoodsReturnView dvobj = (Data_GoodsReturnView) obj;
					fg.SetListData(dvobj);
				}
			} else if (msg.what == xMsgType.MsgType.ID_USR_DATA_EMPTY
					.Value()) {
				
			} else if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ
					.Value()) {
				if (obj != null&&fg!=null) {
					fg.SetImageData(obj);
				}
			}
			
			// Runs for every message type, including empty and unknown ones, so the refresh and
			// spinner end even when nothing was added.
			if(fg != null)
			{
				fg.m_xRefreshView.finishRefreshing();
				fg.m_pgbX.setVisibility(View.GONE);
			}
		}
	}
	
	public class ListImageAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ListImageAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads the field on each call, so swapping m_ListData takes effect on the next
			// notify.
			return m_ListData.Size();
		}

		public Object getItem(int position) {
			// Returns the position itself, not the row object; rows are read from m_ListData
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ListViewHolder holder;
			if (convertView == null) {
				
				// The holder caches only the icon; InitInfo looks up the text views again on each
				// bind.
				holder = new ListViewHolder();
				convertView = mInflater.inflate(
						R.layout.x_img_ext_order_return, null);
				
				holder._icon = (ImageView) convertView
						.findViewById(R.id.s_o_icon);
				convertView.setTag(holder);
			} else {
				holder = (ListViewHolder) convertView.getTag();
			}
			
			GoodsReturnView item = (GoodsReturnView) m_ListData.Get(position);
			final String strOrderID = item.getOrderID();
			if (item != null) {
				// nSn is a 1-based row number shown in the first column.
				InitInfo(convertView,item,position+1);
			}
			
			// Each row shows only an image already in the map; a recycled row drops the picture and
			// link of the item it showed before. The bitmap is read from the SD card the first time
			// it is needed and kept on the ImageVDM for reuse.
			holder._icon.setImageDrawable(null);
			holder._icon.setOnClickListener(null);
			// Looked up by product id, so rows that share a product share one picture.
			ImageVDM diobj = m_HashMapImageData.get(item.getProductId());
			if (diobj != null) {
				holder._icon
						.setAdjustViewBounds(true);
				holder._icon
						.setScaleType(ImageView.ScaleType.FIT_CENTER);
				if (diobj.m_BitMap == null) {
					if (diobj.SDCardFileName != null) {
						diobj.m_BitMap = xGUIUtil.LoadBitmapFile(
								diobj.SDCardFileName, 1);
					}
				}
				if (diobj.m_BitMap != null) {
					holder._icon.setImageBitmap(diobj.m_BitMap);
					// Only a row with a loaded picture gets this link. It opens the detail page
					// for this row's order and passes FG_Return as the source page.
					holder._icon.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							xParams param = new xParams();
							param.setID(strOrderID);
							param.setPos(Order.FG_Return);
							((MainActivity)(Order_Return.this.getActivity())).m_Order.SetCurrentItem(Order.FG_Detail,param);
							
						}
					});
				}
			}
			
			return convertView;
		}
		
		private void InitInfo(View p_View,GoodsReturnView p_Info,int nSn)
		{
			TextView tv_or_nm_sn = (TextView) p_View.findViewById(R.id.tv_or_nm_sn);
			tv_or_nm_sn.setText(String.format("%d", nSn));// 编号

			TextView tv_or_nm_orderno = (TextView) p_View.findViewById(R.id.tv_or_nm_orderno);
			tv_or_nm_orderno.setText(p_Info.getOrderSubItemNo());// 订单号

			String strTHSL = p_Info.getBackCount();// 退货数量
			TextView tv_or_nm_order_thsl = (TextView) p_View.findViewById(R.id.tv_or_nm_order_thsl);
			tv_or_nm_order_thsl.setText(strTHSL+ getString(R.string.nm_unit_j));

			TextView tv_or_nm_jweight = (TextView) p_View.findViewById(R.id.tv_or_nm_jweight);
			tv_or_nm_jweight.setText(p_Info.getGoldWeightSum()+ getString(R.string.nm_unit_k_nm));// 投入计价金重
			
			TableRow tr_or_nm_length_s = (TableRow) p_View.findViewById(R.id.tr_or_nm_length_s);
			TextView tv_or_nm_length_s = (TextView) p_View.findViewById(R.id.tv_or_nm_length_s);
			// A recycled view that hid these rows for one item shows them again for the next.
			if (p_Info.getLength().trim().length() > 0) {
				tv_or_nm_length_s.setText(p_Info.getLength()+ getString(R.string.nm_unit_cm));
				tr_or_nm_length_s.setVisibility(View.VISIBLE);
			} else {
				tr_or_nm_length_s.setVisibility(View.GONE);
			}

			// 额外定制

			TableRow tr_or_otherselect = (TableRow) p_View.findViewById(R.id.tr_or_otherselect);
			TextView tv_or_otherselect = (TextView) p_View.findViewById(R.id.tv_or_otherselect);
			if (p_Info.getImgID().trim().length() > 0) {
				tr_or_otherselect.setVisibility(View.VISIBLE);
				tv_or_otherselect.setText(p_Info.getImgDescription());
			} else {
				tr_or_otherselect.setVisibility(View.GONE);
			}

			// 指圈
			TextView tv_or_nm_sc = (TextView) p_View.findViewById(R.id.tv_or_nm_sc);
			TableRow tr_or_sc = (TableRow) p_View.findViewById(R.id.tr_or_sc);
			if (p_Info.getFingerSize().trim().length() > 0) {
				tv_or_nm_sc.setText(p_Info.getFingerSize()+ getString(R.string.nm_unit_cm));
				tr_or_sc.setVisibility(View.VISIBLE);
			} else {
				tr_or_sc.setVisibility(View.GONE);
			}

			// 金重误差
			TextView tv_or_jweightwx = (TextView) p_View.findViewById(R.id.tv_or_jweightwx);
			TableRow tr_or_jweightwx = (TableRow) p_View.findViewById(R.id.tr_or_jweightwx);

			// Shown only when the parsed difference is not zero, rounded to two places.
			double dJwx = xParseFormat.ParseFloat(p_Info.getGoldWeightDiff());
			if (dJwx != 0) {
				tr_or_jweightwx.setVisibility(View.VISIBLE);
				tv_or_jweightwx.setText(xParseFormat.ParseFloat2STR(dJwx, 2) + getString(R.string.nm_unit_k));
			} else {
				tr_or_jweightwx.setVisibility(View.GONE);
			}

			//退货重净重
			TextView tv_or_nm_order_thcjz = (TextView) p_View.findViewById(R.id.tv_or_nm_order_thcjz);
			tv_or_nm_order_thcjz.setText(p_Info.getSuttleGoldWeightSum()+ getString(R.string.nm_unit_k_nm));

			// 退货费用
			TextView tv_or_nm_order_money = (TextView) p_View.findViewById(R.id.tv_or_nm_order_money);
			// The refund fee is the sum of three make fees: 1.5 + 2 + 0.25 gives 3.75.
			double fReMoney = xParseFormat.ParseFloat(p_Info.getRefundCommonMakeFee()) + xParseFormat.ParseFloat(p_Info.getRefundEveryOneMakeFee()) + xParseFormat.ParseFloat(p_Info.getRefundWeightMakeFee());
			String strReMoney = xParseFormat.ParseFloat2STR(fReMoney, 2);
			tv_or_nm_order_money.setText(strReMoney + getString(R.string.nm_unit_y));

			// 时间
			TextView tv_or_nm_order_thsj = (TextView) p_View.findViewById(R.id.tv_or_nm_order_thsj);
			tv_or_nm_order_thsj.setText(p_Info.getCreatedAt());// 时间

			// 备注
			TextView tv_or_nm_marks = (TextView) p_View.findViewById(R.id.tv_or_nm_marks);
			String strRemark = p_Info.getRemark();
			// A remark of 10 characters or fewer shows whole; a 12-character remark shows only its
			// first 9.
			if (strRemark.length() > 10) strRemark = strRemark.substring(0, 9);

			tv_or_nm_marks.setText(strRemark);
			xGUIUtil.ShowCtlForText(p_View, R.id.tr_or_nm_marks, strRemark);

			TextView tv_or_nm_marks_detail = (TextView) p_View.findViewById(R.id.tv_or_nm_marks_detail);
			// The tag keeps the full remark, so the dialog shows all of it even when the row shows
			// a cut version.
			tv_or_nm_marks_detail.setTag(p_Info.getRemark());

			tv_or_nm_marks_detail.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener is set again on each bind, so a recycled view opens the current
					// row's remark.
					m_xDialog_Info.show(getString(R.string.nm_marks_s), v.getTag().toString());
				}
			});
		}
	}
	
	/**
	 * Holds the one view getView caches per row, kept on the row view through its tag.
	 */
	public final class ListViewHolder {
		public ImageView _icon;
	}
}
