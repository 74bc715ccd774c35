/*
 * Lists the shipped orders waiting to be received, ten rows per page, with a search box,
 * pull-to-refresh and a product picture per row. Every load goes through GetGTBRData, which starts
 * a DataServer_Order_GTBR whose replies come back to Handler_OrderGTBR; that handler passes pages
 * to SetListData and pictures to SetImageData, then clears the refresh header and the progress
 * bar. m_ListData, m_nCount and m_HashMapImageData are the state shared by the adapter, the scroll
 * listener and the reply handling. A restart (refresh, search or clear) resets all three before
 * asking for page 0, and the scroll listener asks for further pages when the footer row shows and
 * scrolling stops.
 */
package x.project.IJewel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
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
import x.project.IJewel.WCF.Order.DataServer_Order_GTBR;
import x.project.IJewel.WCF.Order.Data_GoodsTBReceivedView;
import x.project.IJewel.WCF.Order.GoodsTBReceivedView;

/**
 * 待收货: the seller's orders that have been shipped and are waiting to be received (SAL pager
 * page Order.FG_Goodstobereceived). Paging, refresh and images work as on Order_History.
 */
public class Order_Goodstobereceived extends Fragment {
    static final String TAG = "Order_Goodstobereceived ";

    private xRefreshView m_xRefreshView;
    /**
     * Rows held so far, plus the PageIndex, PageSize and TotalRecordCount of the last page added;
     * it is replaced by a new empty object on every restart.
     */
    private Data_GoodsTBReceivedView m_ListData = null;
    /**
     * Pictures by product id; cleared on each restart along with the rows.
     */
    private HashMap<String, ImageVDM> m_HashMapImageData = null;
    private ListView m_ListView;
    private View m_ViewLoad;
    /**
     * m_nCount is the number of rows held, which is also the footer's index in the list;
     * m_nLastItem is the index of the last row on screen, set by onScroll.
     */
    private int m_nCount, m_nLastItem;
    private ListImageAdapter m_ListImageAdapter;
    /**
     * Rows asked for per page; the paging arithmetic in the scroll listener uses the PageSize the
     * server sends back.
     */
    private final int m_nPageSize = 10;
    private Handler_OrderGTBR m_Handler_OrderGTBR = null;
    private xDialog_Info m_xDialog_Info;
    private ProgressBar m_pgbX;
    private EditText m_EtSearch;
    // 搜索内容: null 时读取全部
    private String m_strFilter = null;

    View m_ViewContainer = null;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        m_ViewContainer = inflater.inflate(R.layout.order_goodstobereceived, container, false);
        // The footer row; inflated with no parent because addFooterView attaches it to the list
        // later.
        m_ViewLoad = inflater.inflate(R.layout.load, null);
        InitView(m_ViewContainer);
        return m_ViewContainer;
    }

    private void InitView(View parentView) {
        // The host activity must be MainActivity, or this cast fails.
        m_xDialog_Info = new xDialog_Info((MainActivity) getActivity());
        m_pgbX = (ProgressBar) parentView.findViewById(R.id.pgbX_Order_GTBR);
        // Created on the UI thread in onCreateView, so replies are handled on the UI thread, where
        // they may touch views.
        m_Handler_OrderGTBR = new Handler_OrderGTBR(this);
        m_ListData = new Data_GoodsTBReceivedView();
        m_HashMapImageData = new HashMap<String, ImageVDM>();

        m_xRefreshView = (xRefreshView) parentView.findViewById(R.id.refreshable_view);
        m_xRefreshView.setOnRefreshListener(new xRefreshView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh header shows this load, so the footer is hidden; INVISIBLE keeps its
                // row in the list.
                m_ViewLoad.setVisibility(View.INVISIBLE);
                // With both at zero, the page 0 reply passes SetListData's stale-page check (0 *
                // 10 > 0 is false), while a late reply for page 2 (2 * 10 = 20 > 0) is dropped.
                m_nCount = m_nLastItem = 0;
                m_ListData = new Data_GoodsTBReceivedView();
                m_ListImageAdapter.notifyDataSetChanged();
                m_HashMapImageData.clear();
                // true keeps the progress bar hidden, since the refresh header is already up.
                GetGTBRData(0, true);
            }
        }, 0);

        // 搜索: 确认后从第一页按搜索内容重新读取; 清除按钮只在有内容时显示
        final View llClear = parentView.findViewById(R.id.ll_clear_search_text);
        m_EtSearch = (EditText) parentView.findViewById(R.id.et_search);
        m_EtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A blank entry gives an empty filter, not null.
                m_strFilter = v.getText().toString().trim();
                InitGUI();
                return true;
            }
        });
        m_EtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                llClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        parentView.findViewById(R.id.btn_clear_search_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher above, which hides the clear button.
                m_EtSearch.setText("");
                // Reset before InitGUI, which sends the current filter with page 0.
                m_strFilter = null;
                InitGUI();
            }
        });

        m_ListView = (ListView) parentView.findViewById(R.id.List_Order_GTBR);
        // Added before setAdapter; the footer follows the m_nCount data rows, so its index is
        // m_nCount.
        m_ListView.addFooterView(m_ViewLoad);

        m_ListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The footer row (index m_nCount) is on screen and scrolling has stopped.
                if (m_nLastItem == m_nCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The footer stays in state 1 while the page is fetched; SetListData sets
                    // state 0 once every row is held.
                    xGUIUtil.SetViewLoadSate(m_ViewLoad, 1);

                    // These are the paging fields of the last page SetListData accepted, stored as
                    // strings.
                    int nPageIndex = Integer.parseInt(m_ListData.PageIndex);
                    int nPageSize = Integer.parseInt(m_ListData.PageSize);
                    // The next page only when the pages so far are full; otherwise the same page
                    // again.
                    if (m_nCount >= (nPageIndex + 1) * nPageSize) {
                        // E.g. 20 rows held after page 1 of 10: 20 >= 2 * 10, so page 2 is asked;
                        // 15 rows after page 1: 15 < 20, so page 1 is asked again.
                        nPageIndex++;
                    }
                    // true: paging shows its state in the footer, not in the progress bar.
                    GetGTBRData(nPageIndex, true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // Counts the footer too; e.g. 10 rows with first visible 5 and 6 visible gives 10,
                // the footer's index, so the idle check fires.
                m_nLastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });

        m_ListImageAdapter = new ListImageAdapter(getActivity());
        m_ListView.setAdapter(m_ListImageAdapter);
    }

    /**
     * Restarts the list from page 0 with the progress bar shown; the old rows go at once, since a
     * search that finds nothing brings no page.
     */
    public void InitGUI() {
        m_nCount = m_nLastItem = 0;
        m_ListData = new Data_GoodsTBReceivedView();
        m_HashMapImageData.clear();
        m_ListImageAdapter.notifyDataSetChanged();
        // false shows the progress bar, as no refresh header is up after a search or a clear.
        GetGTBRData(0, false);
    }

    // 分页读取待收货订单
    private void GetGTBRData(int p_nPageIndex, boolean bRefresh) {
        // Only a non-refresh load shows the progress bar; the handler hides it after any reply.
        if (!bRefresh)
            m_pgbX.setVisibility(View.VISIBLE);
        // A new server object per request, with no context, posting its pages and pictures to
        // m_Handler_OrderGTBR; it gets the login id, the page, m_nPageSize and the current filter.
        new DataServer_Order_GTBR(m_Handler_OrderGTBR, null)
                .GetPageSource(IJHelper.m_nLoignId, p_nPageIndex, m_nPageSize, m_strFilter);
    }

    private void SetImageData(Object p_Obj) {
        // A null object is ignored; otherwise the rows are redrawn so the ones with this product
        // id pick up the picture.
        if (p_Obj != null) {
            ImageVDM diobj = (ImageVDM) p_Obj;
            // Keyed by product id, as getView looks it up.
            m_HashMapImageData.put(diobj.Id, diobj);
            m_ListImageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends a page the server returned when it follows on from the rows held, and keeps its
     * paging fields for the next scroll.
     */
    public void SetListData(Data_GoodsTBReceivedView dvobj) {
        // A page that starts past the rows held was asked for before a refresh emptied the list,
        // so it is dropped and the rows keep the server's order.
        if (Integer.parseInt(dvobj.PageIndex) * Integer.parseInt(dvobj.PageSize) > m_nCount) {
            return;
        }
        int totalCount = Integer.parseInt(dvobj.TotalRecordCount);
        // Rows are added only while fewer are held than the server's total; once m_nCount reaches
        // it, the next reply of this type resets the footer instead, and a total of 0 on an empty
        // list resets it at once.
        if (m_nCount < totalCount) {
            int lsize = dvobj.Size();
            if (lsize > 0) {
                m_ListData.Add(dvobj);
                m_ListData.PageIndex = dvobj.PageIndex;
                m_ListData.PageSize = dvobj.PageSize;
                m_ListData.TotalRecordCount = dvobj.TotalRecordCount;
                // m_nCount follows the held size, which moves the footer's index and so the point
                // where the scroll listener fires.
                m_nCount = m_ListData.Size();
                m_ListImageAdapter.notifyDataSetChanged();
            } else {
                // An empty page leaves PageIndex one before it, so the next scroll asks for it again.
                int nPageIndex = Integer.parseInt(dvobj.PageIndex);
                // E.g. an empty page 3 stores "2", so the next scroll asks for page 3 again if 30
                // rows are held.
                nPageIndex--;
                m_ListData.PageIndex = String.format("%d", nPageIndex);
            }
        } else {
            // State 0 replaces the state 1 the scroll listener set.
            xGUIUtil.SetViewLoadSate(m_ViewLoad, 0);
        }
    }

    /**
     * Static, holding the fragment only weakly, so a queued reply does not keep a closed fragment
     * alive; replies after it is collected are dropped.
     */
    private static class Handler_OrderGTBR extends Handler {

        private final WeakReference<Order_Goodstobereceived> mFg;

        public Handler_OrderGTBR(Order_Goodstobereceived fg) {
            mFg = new WeakReference<Order_Goodstobereceived>(fg);
        }

        @Override
        public void handleMessage(Message msg) {
            Order_Goodstobereceived fg = mFg.get();
            Object obj = msg.obj;

            // A page arrives as Data_GoodsTBReceivedView, a picture as ImageVDM; an empty reply
            // only falls through to the clean-up below.
            if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value()) {
                if (obj != null && fg != null) {
                    Data_GoodsTBReceivedView dvobj = (Data_GoodsTBReceivedView) obj;
                    fg.SetListData(dvobj);
                }
            } else if (msg.what == xMsgType.MsgType.ID_USR_DATA_EMPTY.Value()) {
            } else if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ.Value()) {
                if (obj != null && fg != null) {
                    fg.SetImageData(obj);
                }
            }
            // After any reply the refresh header and the progress bar are cleared.
            if (fg != null) {
                // finishRefreshing acts only while a pull refresh runs, so the first reply of any
                // type after a pull closes its header.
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

        /**
         * Reads m_ListData on every call, so replacing it on a restart empties the list at the
         * next notifyDataSetChanged.
         */
        public int getCount() {
            return m_ListData.Size();
        }

        public Object getItem(int position) {
            // Returns the position itself, not the row; getView reads rows from m_ListData.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewHolder holder = null;
            if (convertView == null) {
                // Only the icon is cached in the holder; InitInfo looks up the other views on each
                // bind.
                holder = new ListViewHolder();
                convertView = mInflater.inflate(R.layout.x_img_ext_order_goodstobereceived, null);
                holder._icon = (ImageView) convertView.findViewById(R.id.s_o_icon);
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder) convertView.getTag();
            }
            // The footer row is drawn by the list, not here, so position is always below
            // m_ListData.Size().
            final GoodsTBReceivedView item = (GoodsTBReceivedView) m_ListData.Get(position);
            final String strOrderID = item.getOrderID();
            // position + 1 is the serial number shown, counting from 1.
            InitInfo(convertView, item, position + 1);

            // Until its image arrives a row shows nothing, not the picture and link of the order
            // the recycled view showed.
            holder._icon.setImageDrawable(null);
            holder._icon.setOnClickListener(null);
            // Pictures are matched by product id, so rows with the same product share one ImageVDM
            // and its bitmap.
            final ImageVDM diobj = m_HashMapImageData.get(item.getProductId());
            if (diobj != null) {
                holder._icon.setAdjustViewBounds(true);
                holder._icon.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // Read from the file once and kept on the ImageVDM.
                if (diobj.m_BitMap == null && diobj.SDCardFileName != null) {
                    diobj.m_BitMap = xGUIUtil.LoadBitmapFile(diobj.SDCardFileName, 1);
                }

                if (diobj.m_BitMap != null) {
                    holder._icon.setImageBitmap(diobj.m_BitMap);
                    // Opens the order's detail page with the order id and this page's index in an
                    // xParams.
                    holder._icon.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            xParams param = new xParams();
                            param.setID(strOrderID);
                            param.setPos(Order.FG_Goodstobereceived);
                            ((MainActivity)getActivity()).m_Order.SetCurrentItem(Order.FG_Detail, param);
                        }
                    });
                }
            }
            return convertView;
        }

        /**
         * Fills one recycled row from one order; every view is found again with findViewById on
         * each call.
         */
        private void InitInfo(View p_View, GoodsTBReceivedView p_Info, int nSn){
            TextView tv_og_nm_sn = (TextView) p_View.findViewById(R.id.tv_og_nm_sn);
            tv_og_nm_sn.setText(String.format("%d", nSn));

            TextView tv_og_nm_orderno = (TextView) p_View.findViewById(R.id.tv_og_nm_orderno);
            tv_og_nm_orderno.setText(p_Info.getOrderSubItemNo());

            TextView tv_og_nm_orderallnum = (TextView) p_View.findViewById(R.id.tv_og_nm_orderallnum);
            tv_og_nm_orderallnum.setText(p_Info.getOrderCount() + getString(R.string.nm_unit_j));

            TextView tv_og_nm_ctime = (TextView) p_View.findViewById(R.id.tv_og_nm_ctime);
            // Production period shown as min~max followed by the unit string.
            tv_og_nm_ctime.setText(p_Info.getProductionPeriodMinDay() + "~" + p_Info.getProductionPeriodMaxDay() + getString(R.string.nm_unit_t));

            TextView tv_og_nm_order_dhjz = (TextView) p_View.findViewById(R.id.tv_og_nm_order_dhjz);
            tv_og_nm_order_dhjz.setText(p_Info.getGoldWeightSum() + getString(R.string.nm_unit_k_nm));

            TextView tv_og_nm_order_dhsl = (TextView) p_View.findViewById(R.id.tv_og_nm_order_dhsl);
            tv_og_nm_order_dhsl.setText(p_Info.getDeliveryCount() + getString(R.string.nm_unit_j));

            // Length, image choice and finger size rows show only for a non-blank value.
            TextView tv_og_nm_length_s = (TextView) p_View.findViewById(R.id.tv_og_nm_length_s);
            TableRow tr_og_nm_length_s = (TableRow) p_View.findViewById(R.id.tr_og_nm_length_s);
            if(p_Info.getLength().trim().length() > 0) {
                tv_og_nm_length_s.setText(p_Info.getLength() + getString(R.string.nm_unit_cm));
                tr_og_nm_length_s.setVisibility(View.VISIBLE);
            }
            else {
                tr_og_nm_length_s.setVisibility(View.GONE);
            }

            TableRow tr_og_otherselect = (TableRow) p_View.findViewById(R.id.tr_og_otherselect);
            TextView tv_og_otherselect = (TextView) p_View.findViewById(R.id.tv_og_otherselect);
            if(p_Info.getImgID().trim().length() > 0) {
                tr_og_otherselect.setVisibility(View.VISIBLE);
                tv_og_otherselect.setText(p_Info.getImgDescription());
            }
            else
                tr_og_otherselect.setVisibility(View.GONE);

            CheckBox ckb_og_zy = (CheckBox) p_View.findViewById(R.id.ckb_og_zy);
            TableRow tr_og_zy = (TableRow) p_View.findViewById(R.id.tr_og_zy);
            if(p_Info.isIsNeedLabel()){
                // Only the true case sets the box; for false the whole row is hidden, so the box's
                // stale state from a recycled row is not seen.
                ckb_og_zy.setChecked(p_Info.isIsNeedLabel());
                tr_og_zy.setVisibility(View.VISIBLE);
            }
            else {
                tr_og_zy.setVisibility(View.GONE);
            }

            CheckBox ckb_og_zs = (CheckBox) p_View.findViewById(R.id.ckb_og_zs);
            TableRow tr_og_zs = (TableRow) p_View.findViewById(R.id.tr_og_zs);
            if(p_Info.isIsNeedCertificate()) {
                ckb_og_zs.setChecked(p_Info.isIsNeedCertificate());
                tr_og_zs.setVisibility(View.VISIBLE);
            }
            else {
                tr_og_zs.setVisibility(View.GONE);
            }

            TextView tv_og_nm_sc = (TextView) p_View.findViewById(R.id.tv_og_nm_sc);
            TableRow tr_og_sc = (TableRow) p_View.findViewById(R.id.tr_og_sc);
            if(p_Info.getFingerSize().trim().length() > 0) {
                tv_og_nm_sc.setText(p_Info.getFingerSize());
                tr_og_sc.setVisibility(View.VISIBLE);
            }
            else
                tr_og_sc.setVisibility(View.GONE);

            // 快递公司, 包裹号码, 发货时间
            TextView tv_og_nm_order_kdgs = (TextView) p_View.findViewById(R.id.tv_og_nm_order_kdgs);
            tv_og_nm_order_kdgs.setText(p_Info.getCompanyName());

            TextView tv_og_nm_order_bghm = (TextView) p_View.findViewById(R.id.tv_og_nm_order_bghm);
            tv_og_nm_order_bghm.setText(p_Info.getLogisticalStationDocumentNo());

            TextView tv_og_nm_order_fhsj = (TextView) p_View.findViewById(R.id.tv_og_nm_order_fhsj);
            tv_og_nm_order_fhsj.setText(p_Info.getDeliveryDate());

            // Status 1 to 4 index the seller's status names from 0; 0 shows the first one too.
            TextView tv_og_nm_state = (TextView) p_View.findViewById(R.id.tv_og_nm_state);
            int nStatus = xParseFormat.ParseInt(p_Info.getStatus());
            if(nStatus > 0)
                nStatus -= 1;
            tv_og_nm_state.setText(IJHelper.m_gStatus_SAL[nStatus]);

            // Only the first 9 characters of a remark longer than 10 are shown; the link opens
            // the whole remark.
            TextView tv_og_nm_marks = (TextView) p_View.findViewById(R.id.tv_og_nm_marks);
            String strRemark = p_Info.getRemark();
            if(strRemark.length() > 10)
                strRemark = strRemark.substring(0, 9);
            tv_og_nm_marks.setText(strRemark);
            // Gets the shortened remark, not the full one.
            xGUIUtil.ShowCtlForText(p_View, R.id.tr_og_nm_marks, strRemark);

            TextView tv_og_nm_marks_detail = (TextView) p_View.findViewById(R.id.tv_og_nm_marks_detail);
            // The click reads the remark from this tag, not from this call, so it shows the text
            // of whichever order the row now holds.
            tv_og_nm_marks_detail.setTag(p_Info.getRemark());
            tv_og_nm_marks_detail.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    m_xDialog_Info.show(getString(R.string.nm_marks_s), v.getTag().toString());
                }
            });
        }
    }

    /**
     * Non-static inner class holding the only view getView caches per row.
     */
    public final class ListViewHolder {
        public ImageView _icon;
    }
}
