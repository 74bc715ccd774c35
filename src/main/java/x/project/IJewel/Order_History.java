/*
 * Shows the signed-in user's order history as a paged list that loads more on scroll and restarts
 * on pull-to-refresh. Pages are requested through DataServer_Order_History, whose replies come
 * back as messages to Handler_OrderHistory on the main thread; the handler passes rows to
 * SetListData and product pictures to SetImageData. Both merge into shared state (m_ListData,
 * m_nCount, m_HashMapImageData), which ListImageAdapter reads to bind each row. InitView must run,
 * through onCreateView, before InitGUI, since InitGUI uses the adapter and map it creates.
 */
package x.project.IJewel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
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
import x.project.IJewel.Ass.xType_Login;
import x.project.IJewel.Data.ImageVDM;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.WCF.Order.DataServer_Order_History;
import x.project.IJewel.WCF.Order.Data_OrderHistoryView;
import x.project.IJewel.WCF.Order.OrderHistoryView;

public class Order_History extends Fragment {
    static final String TAG = "Order_History ";

    private xRefreshView m_xRefreshView;
    /**
     * Accumulated rows of every page loaded so far, plus the PageIndex, PageSize and
     * TotalRecordCount of the last page appended; the scroll listener reads these to choose the
     * next page.
     */
    private Data_OrderHistoryView m_ListData = null;
    /**
     * Product pictures keyed by ImageVDM.Id; getView looks them up by each order's product id.
     */
    private HashMap<String, ImageVDM> m_HashMapImageData = null;
    private ListView m_ListView;
    private View m_ViewLoad;
    /**
     * m_nCount is the number of rows held, and m_nLastItem is the adapter position of the last
     * visible item. The footer sits just after the rows, so m_nLastItem equals m_nCount only when
     * the footer is visible.
     */
    private int m_nCount, m_nLastItem;
    private ListImageAdapter m_ListImageAdapter;
    private final int m_nPageSize = 10;
    private Handler_OrderHistory m_Handler_OrderHistory = null;
	private xDialog_Info m_xDialog_Info;
    private ProgressBar m_pgbX;

    /**
     * Set only at the end of InitView, so callers can tell whether InitGUI may be called yet.
     */
    public boolean isInitView = false;
    
    View m_ViewContainer = null;
	
	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		m_ViewContainer = inflater.inflate(R.layout.order_history, container, false);
        m_ViewLoad = inflater.inflate(R.layout.load, null);
        InitView(m_ViewContainer);
		return m_ViewContainer;
	}
	
    private void InitView(View parentView) {
    	m_xDialog_Info = new xDialog_Info((MainActivity) getActivity());
    	m_pgbX = (ProgressBar) parentView.findViewById(R.id.pgbX_Order_History);
        m_Handler_OrderHistory = new Handler_OrderHistory(this);
        m_ListData = new Data_OrderHistoryView();
        m_HashMapImageData = new HashMap<String, ImageVDM>();
        
        m_xRefreshView = (xRefreshView) parentView
                .findViewById(R.id.refreshable_view);
        m_xRefreshView
                .setOnRefreshListener(new xRefreshView.PullToRefreshListener() {
                    @Override
                    public void onRefresh() {
                    	// Refresh starts from page 0 with all counters, rows and pictures dropped.
                    	// It passes true so the bar stays hidden while the pull view shows its own
                    	// progress.
                    	m_ViewLoad.setVisibility(View.INVISIBLE);
                    	m_nCount = m_nLastItem = 0;
                    	m_ListData = new Data_OrderHistoryView();
                    	m_ListImageAdapter.notifyDataSetChanged();
                    	m_HashMapImageData.clear();
                    	GetHistoryData(0, true);
                    }
                }, 0);

        m_ListView = (ListView) parentView.findViewById(R.id.List_Order_History);
        // The footer is added before setAdapter because older Android versions reject
        // addFooterView once an adapter is set.
        m_ListView.addFooterView(m_ViewLoad);
        
        m_ListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling stops with the footer in view. For example, with
                // PageIndex "0", PageSize "10" and m_nCount 10, 10 >= 10 asks for page 1. With
                // m_nCount 7, page 0 is asked for again.
                if (m_nLastItem == m_nCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    xGUIUtil.SetViewLoadSate(m_ViewLoad, 1);

                    int nPageIndex = Integer.parseInt(m_ListData.PageIndex);
                    int nPageSize = Integer.parseInt(m_ListData.PageSize);
                    if( m_nCount >= (nPageIndex + 1) * nPageSize){
                        nPageIndex++;
                    }
                    GetHistoryData(nPageIndex, true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                m_nLastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });

        m_ListImageAdapter = new ListImageAdapter(getActivity());
        m_ListView.setAdapter(m_ListImageAdapter);
        isInitView = true;
    }
    
    /**
     * Full reload from page 0, like a pull refresh, except that the progress bar is shown.
     */
    public void InitGUI(){
    	m_nCount = m_nLastItem = 0;
    	m_ListData = new Data_OrderHistoryView();
    	m_ListImageAdapter.notifyDataSetChanged();
    	m_HashMapImageData.clear();
        GetHistoryData(0, false);
    }
    
    /**
     * The request runs apart from the UI; its result arrives later through m_Handler_OrderHistory,
     * so nothing here waits for the data.
     */
    private void GetHistoryData(int p_nPageIndex, boolean bRefresh) {
        if(!bRefresh)
        	m_pgbX.setVisibility(View.VISIBLE);
        new DataServer_Order_History(m_Handler_OrderHistory, null)
                .GetPageSource(p_nPageIndex, m_nPageSize);
    }

    /**
     * Each arriving picture redraws the list, so rows already shown pick it up on their next bind.
     */
    private void SetImageData(Object p_Obj) {
        if (p_Obj != null) {
            ImageVDM diobj = (ImageVDM) p_Obj;
            m_HashMapImageData.put(diobj.Id, diobj);
            m_ListImageAdapter.notifyDataSetChanged();
        }
    }
    
    public void SetListData(Data_OrderHistoryView dvobj){
        // A page that starts past the rows held was asked for before a refresh emptied the list,
        // so it is dropped and the rows keep the server's order.
        if (Integer.parseInt(dvobj.PageIndex) * Integer.parseInt(dvobj.PageSize) > m_nCount) {
            return;
        }
        int totalCount = Integer.parseInt(dvobj.TotalRecordCount);
        // Rows are appended only while fewer than the server total are held; once the total is
        // reached the footer is switched to state 0 instead.
        if(m_nCount < totalCount){
            int lsize = dvobj.Size();
            if(lsize > 0){
                m_ListData.Add(dvobj);
                m_ListData.PageIndex = dvobj.PageIndex;
                m_ListData.PageSize = dvobj.PageSize;
                m_ListData.TotalRecordCount = dvobj.TotalRecordCount;
                // m_nCount follows the merged list size, which keeps the footer-position test in
                // the scroll listener in step.
                m_nCount = m_ListData.Size();
                m_ListImageAdapter.notifyDataSetChanged();
            } else {
                // An empty page was returned, so the index is left one before it; the next scroll
                // then asks for that page again, not for one already loaded.
                int nPageIndex = Integer.parseInt(dvobj.PageIndex);
                nPageIndex--;
                m_ListData.PageIndex = String.format("%d", nPageIndex);
            }
        } else {
            xGUIUtil.SetViewLoadSate(m_ViewLoad, 0);
        }
    }   

    /**
     * The fragment is held only weakly, so the handler does not keep it alive. Messages that
     * arrive after it is gone are dropped because fg is null.
     */
    private static class Handler_OrderHistory extends Handler {

        private final WeakReference<Order_History> mFg;

        public Handler_OrderHistory(Order_History fg) {
            mFg = new WeakReference<Order_History>(fg);
        }

        @Override
        public void handleMessage(Message msg) {
        	Order_History fg = mFg.get();
            Object obj = msg.obj;

            if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value()) {
                if (obj != null && fg != null) {
                    Data_OrderHistoryView dvobj = (Data_OrderHistoryView) obj;
                    fg.SetListData(dvobj);
                }
            } else if (msg.what == xMsgType.MsgType.ID_USR_DATA_EMPTY.Value()) {
            } else if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ.Value()) {
                if (obj != null && fg != null) {
                    fg.SetImageData(obj);
                }
            }
            // Every message type, the empty one included, ends the pull refresh and hides the
            // progress bar.
            if(fg != null){
	        	fg.m_xRefreshView.finishRefreshing();
	        	fg.m_pgbX.setVisibility(View.GONE);
            }
        }
    }
    
 // listView Adapter 
    public class ListImageAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public ListImageAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return m_ListData.Size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewHolder holder = null;
            // Views are recycled through ListViewHolder, so only the icon lookup is cached;
            // InitInfo still finds the other views on every bind.
            if (convertView == null) {
                holder = new ListViewHolder();
                convertView = mInflater.inflate(R.layout.x_img_ext_order_history, null);
                holder._icon = (ImageView) convertView.findViewById(R.id.s_o_icon);
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder) convertView.getTag();
            }
            final OrderHistoryView item = (OrderHistoryView) m_ListData.Get(position);
            final String strOrderID = item.getOrderID();
            if(item != null){
            	InitInfo(convertView, item, position + 1);
            }
            // A recycled row drops the picture and link of the order it showed before.
            holder._icon.setImageDrawable(null);
            holder._icon.setOnClickListener(null);
            final ImageVDM diobj = m_HashMapImageData.get(item.getProductId());
            if (diobj != null) {
                holder._icon.setAdjustViewBounds(true);
                holder._icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                
                // The bitmap is decoded from its file on first bind and stored back in the
                // ImageVDM, so later binds reuse it without reading the file.
                if (diobj.m_BitMap == null && diobj.SDCardFileName != null) {
                    diobj.m_BitMap = xGUIUtil.LoadBitmapFile(diobj.SDCardFileName, 1);
                }
                
                if (diobj.m_BitMap != null) {
                    holder._icon.setImageBitmap(diobj.m_BitMap);
                    // A listener is set only when a bitmap exists.
                    holder._icon.setOnClickListener(new View.OnClickListener(){
        				@Override
        				public void onClick(View view) {
        					// Opens the detail page for this order, passing FG_History as the page
        					// it came from.
        					xParams param = new xParams();
        					param.setID(strOrderID);
        					param.setPos(Order.FG_History);
        					((MainActivity)getActivity()).m_Order.SetCurrentItem(Order.FG_Detail, param);
        				}
        			});
                }
            }
            return convertView;
        }
        /**
         * nSn is the 1-based serial shown in the row, so position 0 shows "1". Each optional row
         * whose value is blank or false is hidden, so a recycled view never keeps another order's
         * field visible.
         */
        private void InitInfo(View p_View, OrderHistoryView  p_Info, int nSn){
            TextView tv_oh_nm_sn = (TextView) p_View.findViewById(R.id.tv_oh_nm_sn);
            tv_oh_nm_sn.setText(String.format("%d", nSn));
            
            TextView tv_oh_nm_orderno = (TextView) p_View.findViewById(R.id.tv_oh_nm_orderno);
            tv_oh_nm_orderno.setText(p_Info.getOrderSubItemNo());
            
            TextView tv_oh_nm_orderallnum = (TextView) p_View.findViewById(R.id.tv_oh_nm_orderallnum);
            tv_oh_nm_orderallnum.setText(p_Info.getOrderCount() + getString(R.string.nm_unit_j));
            
            TextView tv_oh_nm_order_dhsl = (TextView) p_View.findViewById(R.id.tv_oh_nm_order_dhsl);
            tv_oh_nm_order_dhsl.setText(p_Info.getDeliveryCount() + getString(R.string.nm_unit_j));
            
            TextView tv_oh_nm_order_dhjz = (TextView) p_View.findViewById(R.id.tv_oh_nm_order_dhjz);
            tv_oh_nm_order_dhjz.setText(p_Info.getGoldWeightSum() + getString(R.string.nm_unit_k_nm));
            
            TextView tv_oh_nm_length_s = (TextView) p_View.findViewById(R.id.tv_oh_nm_length_s);
            TableRow tr_oh_nm_length_s = (TableRow) p_View.findViewById(R.id.tr_oh_nm_length_s);
            if(p_Info.getLength().trim().length() > 0) {
            	tv_oh_nm_length_s.setText(p_Info.getLength()+"cm");
            	tr_oh_nm_length_s.setVisibility(View.VISIBLE);
            }
            else {
            	tr_oh_nm_length_s.setVisibility(View.GONE);
            }
            
            TableRow tr_oh_otherselect = (TableRow) p_View.findViewById(R.id.tr_oh_otherselect);
            TextView tv_oh_otherselect = (TextView) p_View.findViewById(R.id.tv_oh_otherselect);
            if(p_Info.getImgID().trim().length() > 0) {
            	tr_oh_otherselect.setVisibility(View.VISIBLE);
            	tv_oh_otherselect.setText(p_Info.getImgDescription());
            }
            else
            	tr_oh_otherselect.setVisibility(View.GONE);
            
            CheckBox ckb_oh_zy = (CheckBox) p_View.findViewById(R.id.ckb_oh_zy);
            TableRow tr_oh_zy = (TableRow) p_View.findViewById(R.id.tr_oh_zy);
            if(p_Info.isIsNeedLabel()){
            	// The box is only checked while its row is shown, so the hidden case needs no
            	// unchecking.
            	ckb_oh_zy.setChecked(p_Info.isIsNeedLabel());
            	tr_oh_zy.setVisibility(View.VISIBLE);
            }
            else {
            	tr_oh_zy.setVisibility(View.GONE);
            }
            
            CheckBox ckb_oh_zs = (CheckBox) p_View.findViewById(R.id.ckb_oh_zs);
            TableRow tr_oh_zs = (TableRow) p_View.findViewById(R.id.tr_oh_zs);
            if(p_Info.isIsNeedCertificate()) {
	            ckb_oh_zs.setChecked(p_Info.isIsNeedCertificate());
	            tr_oh_zs.setVisibility(View.VISIBLE);
            }
            else {
            	tr_oh_zs.setVisibility(View.GONE);
            }
            
            TextView tv_oh_nm_sc = (TextView) p_View.findViewById(R.id.tv_oh_nm_sc);
            TableRow tr_oh_sc = (TableRow) p_View.findViewById(R.id.tr_oh_sc);
            if(p_Info.getFingerSize().trim().length() > 0) {
            	tv_oh_nm_sc.setText(p_Info.getFingerSize());
            	tr_oh_sc.setVisibility(View.VISIBLE);
            }
            else
            	tr_oh_sc.setVisibility(View.GONE);
            
            TextView tv_oh_nm_ctime = (TextView) p_View.findViewById(R.id.tv_oh_nm_ctime);
            tv_oh_nm_ctime.setText(p_Info.getProductionPeriodMinDay() + "~" + p_Info.getProductionPeriodMaxDay() + getString(R.string.nm_unit_t));
            
            TextView tv_oh_nm_shsj = (TextView) p_View.findViewById(R.id.tv_oh_nm_shsj);
            tv_oh_nm_shsj.setText(p_Info.getDeliveryDate());
            
            // Login type FAC hides the courier and document-number rows; every other type shows
            // them.
            if(IJHelper.m_nLoginType == xType_Login.FAC){
            	p_View.findViewById(R.id.tr_oh_order_kdgs).setVisibility(View.GONE);
            	p_View.findViewById(R.id.tr_oh_order_bghm).setVisibility(View.GONE);
            } else {
            	p_View.findViewById(R.id.tr_oh_order_kdgs).setVisibility(View.VISIBLE);
            	p_View.findViewById(R.id.tr_oh_order_bghm).setVisibility(View.VISIBLE);
            }
            
            TextView tv_oh_order_kdgs = (TextView) p_View.findViewById(R.id.tv_oh_order_kdgs);
            tv_oh_order_kdgs.setText(p_Info.getCompanyName());
            
            TextView tv_oh_order_bghm = (TextView) p_View.findViewById(R.id.tv_oh_order_bghm);
            tv_oh_order_bghm.setText(p_Info.getLogisticalStationDocumentNo());
            
            TextView tv_oh_nm_state = (TextView) p_View.findViewById(R.id.tv_oh_nm_state);
            int nStatus = xParseFormat.ParseInt(p_Info.getStatus());
            // Status is shifted down by one to index the SAL table, so "3" reads entry 2 and 0
            // stays 0. FAC logins always show entry 3 whatever the status.
            if(nStatus > 0)
            	nStatus -= 1;
            
            if(IJHelper.m_nLoginType == xType_Login.FAC)                                                      
            	tv_oh_nm_state.setText(IJHelper.m_gStatus_FAC[3]);  
            else
            	tv_oh_nm_state.setText(IJHelper.m_gStatus_SAL[nStatus]);  
            
            TextView tv_oh_nm_marks = (TextView) p_View.findViewById(R.id.tv_oh_nm_marks);
            String strRemark = p_Info.getRemark();
            // Remarks longer than 10 characters are cut to their first 9; an empty remark lets
            // ShowCtlForText decide the row's visibility from the empty text.
            if(strRemark.length() > 0) {
            	if(strRemark.length() > 10)
            		strRemark = strRemark.substring(0, 9);
            	tv_oh_nm_marks.setText(strRemark);
            }
            xGUIUtil.ShowCtlForText(p_View, R.id.tr_oh_nm_marks, strRemark);
            
            TextView tv_oh_nm_marks_detail = (TextView) p_View.findViewById(R.id.tv_oh_nm_marks_detail);
            // The tag holds the full, uncut remark, which the click handler shows in the info
            // dialog.
            tv_oh_nm_marks_detail.setTag(p_Info.getRemark());
            tv_oh_nm_marks_detail.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					m_xDialog_Info.show(getString(R.string.nm_marks_s), v.getTag().toString());
				}
            });
        }
    }

    /**
     * Holds the one view that getView reuses on recycled rows.
     */
    public final class ListViewHolder {
        public ImageView _icon;
    }
}
