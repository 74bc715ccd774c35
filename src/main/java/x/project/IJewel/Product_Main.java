/*
 * Shows a product catalogue as a two-column list under a category menu loaded from the server. At
 * creation the fragment asks for the category list. Handler_Menu then builds the menu, selects its
 * first entry and asks for page 0. Handler_Product merges each reply into m_ListImageData and
 * refreshes the adapter. Swipes on the list reach Handler_GS: left and right switch category, up
 * loads the next page and down reloads the current category. The shared flag m_isDataProcessing
 * holds back those swipes while a page request is pending.
 */
package x.project.IJewel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import x.project.IJewel.Ass.xGUIUtil;
import x.project.IJewel.Ass.xGestureSlideExt;
import x.project.IJewel.Ass.xMenu_Mode;
import x.project.IJewel.Ass.xParams;
import x.project.IJewel.Data.Data_Category;
import x.project.IJewel.Data.Data_ImageVDMView;
import x.project.IJewel.Data.ImageVDM;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.WCF.Product.DataServer_Product;
import x.project.IJewel.WCF.Request.ProductNavigationContext;

/**
 * Data flows one way: server replies arrive as Handler messages and change the fields below, and
 * the adapter only reads them when the list redraws.
 */
public class Product_Main extends Fragment {
    static final String TAG = "Product_Main ";

    /**
     * Rows of the current category. It is replaced by an empty object on a category switch or
     * reload, and each page reply appends to it.
     */
    private Data_ImageVDMView m_ListImageData = null;
    private ListImageAdapter m_ListImageAdapter;
    private ListView m_ListView;
    /**
     * Number of products loaded so far. GS_UP compares it with TotalRecordCount to decide whether
     * another page exists.
     */
    private int m_nCount;
    /**
     * Row count last returned by the adapter's getCount, which is half the product count rounded
     * up. GS_UP uses it to tell whether the footer is in view.
     */
    private int m_nCountList;
    private int m_nLastItem;
    /**
     * Products asked for per page in every GetPageSource call.
     */
    private final int m_nPageSize = 10;

    private Handler_GS m_Handler_GS = null;

    private GestureDetector m_GestureDetector = null;
    private View m_ViewLoad;
    private View m_ViewRefresh;

    private LinearLayout m_llMenu = null;
    private Handler_Menu m_Handler_Menu = null;
    private ArrayList<String> m_MenuIDList = null;

    private Handler_Product m_Handler_Product = null;

    private ProgressBar m_pgbX = null;

    /**
     * Selected category id. It is "ALL" before the menu arrives, and "ALL" is also the first menu
     * entry; only that category shows the call and WX buttons.
     */
    public String m_CurMenuID = "ALL";
    private View m_ViewContainer;
    /**
     * Set by a category switch so the next page reply replaces the list instead of appending to
     * it.
     */
    private boolean m_bNeedClearListData = false;
    private boolean m_isDataProcessing = false;
    private Button m_btnLeft;
    private Button m_btnRight;
    private xDialog_Info m_xDialog_Info;
    private xDialog_Call m_xDialog_Call;
    /**
     * Set by a pull-down reload so Handler_Product resets the refresh header when the reply
     * arrives.
     */
    private boolean m_bRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        m_ViewContainer = inflater.inflate(R.layout.product_main, container,
                false);

        // Footer and header are inflated with no parent because InitView adds them to the list
        // itself.
        m_ViewLoad = inflater.inflate(R.layout.load, null);
        m_ViewRefresh = inflater.inflate(R.layout.load_refresh, null);
        m_ViewRefresh.setVisibility(View.GONE);

        View v = m_ViewContainer.findViewById(R.id.include1);
        xGUIUtil.GetBarHeight(v, 0);

        InitView(m_ViewContainer);
        return m_ViewContainer;
    }

    private void InitView(View parentView) {
        m_xDialog_Info = new xDialog_Info((MainActivity) getActivity());
        m_pgbX = (ProgressBar) parentView.findViewById(R.id.pgbX_Product);

        m_btnLeft = (Button) parentView.findViewById(R.id.btn_left);
        m_btnRight = (Button) parentView.findViewById(R.id.btn_right);

        // Buttons are set up before any category is chosen, so they start in the "ALL" form.
        SetCallBtn();

        m_btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons act only in the "ALL" category. In other categories SetCallBtn also
                // hides them.
                if (m_CurMenuID.compareToIgnoreCase("ALL") == 0)
                    m_xDialog_Call.show();
            }
        });
        m_btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_CurMenuID.compareToIgnoreCase("ALL") == 0) {

                    // Registers the app id with the WX API. It opens the WX app when installed,
                    // otherwise it shows an info dialog with the reason.
                    IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID_PLACEHOLDER");
                    api.registerApp("WX_APP_ID_PLACEHOLDER");
                    if (api.isWXAppInstalled()) {  //判断是否安装微信客户端
                        api.openWXApp();

                    } else {
                        m_xDialog_Info.show(getString(R.string.op_onekey_wx), getString(R.string.op_onekey_wx_no));
                    }


                }
            }
        });


        ((TextView) parentView.findViewById(R.id.tv_title))
                .setText(R.string.product);

        m_llMenu = (LinearLayout) parentView.findViewById(R.id.ll_product_topmenu);
        m_Handler_Menu = new Handler_Menu(this);
        m_Handler_Product = new Handler_Product(this);

        m_ListImageData = new Data_ImageVDMView();

        m_ListView = (ListView) parentView.findViewById(R.id.List_product_main);

        m_Handler_GS = new Handler_GS(this);
        // The detector posts swipe messages to m_Handler_GS. When onTouchEvent returns true, the
        // list does not handle that touch itself.
        m_GestureDetector = new xGestureSlideExt(getActivity(), m_Handler_GS)
                .Buile();
        m_ListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                return m_GestureDetector.onTouchEvent(ev);
            }
        });

        m_ListImageAdapter = new ListImageAdapter(getActivity());

        // With the header added, list position 0 is the header, rows start at 1 and the footer
        // follows the last row, which GS_UP relies on.
        m_ListView.addFooterView(m_ViewLoad);
        m_ListView.addHeaderView(m_ViewRefresh);
        m_ListView.setAdapter(m_ListImageAdapter);
        // Starts the category request. The list stays empty until Handler_Menu answers.
        InitMenu();

        m_xDialog_Call = new xDialog_Call(getActivity());
    }

    /**
     * Steps one place through the menu order: LEFT goes to the previous id, RIGHT to the next.
     * Example: menu ALL, A, B with B current; RIGHT gives index 3, which is out of range, so
     * nothing changes. If the current id is missing, indexOf gives -1 and RIGHT selects index 0.
     */
    private void OnClickMenu(xMenu_Mode p_Mode) {
        int curPos = m_MenuIDList.indexOf(m_CurMenuID);
        switch (p_Mode) {
            case LEFT:
                curPos--;
                break;
            case RIGHT:
                curPos++;
                break;
            default:
                break;
        }
        if (curPos >= 0 && curPos < m_MenuIDList.size()) {
            Object strID = m_MenuIDList.get(curPos);
            if (strID != null)
                OnClickMenu(strID.toString(), false);
        }

    }

    /**
     * Switches to strID, or reloads the current category when bRefresh is true. Choosing the
     * selected category again without bRefresh does nothing.
     */
    final void OnClickMenu(String strID, boolean bRefresh) {
        if (m_CurMenuID.compareToIgnoreCase(strID) != 0 || bRefresh) {
            // The highlight moves by tag lookup, which relies on Handler_Menu tagging each menu
            // TextView with its category id.
            m_pgbX.setVisibility(View.VISIBLE);

            ((TextView) m_llMenu.findViewWithTag(m_CurMenuID))
                    .setTextColor(Color.WHITE);
            ((TextView) m_llMenu.findViewWithTag(strID))
                    .setTextColor(Color.YELLOW);

            m_CurMenuID = strID;
            // The list is emptied and the adapter notified at once, so old rows vanish before the
            // reply. The flag also makes SetListImageData start from an empty list.
            m_bNeedClearListData = true;
            m_nCount = 0;
            m_ListImageData = new Data_ImageVDMView();
            m_ListImageAdapter.notifyDataSetChanged();
            m_ViewLoad.setVisibility(View.INVISIBLE);

            ProductNavigationContext pnc = new ProductNavigationContext();
            pnc.setCategoryId(m_CurMenuID);

            // Runs after m_CurMenuID changes so the buttons match the new category.
            SetCallBtn();

            // Set before the request and cleared by Handler_Product on a data or empty reply. A
            // reply that is neither leaves gestures blocked. Each load gets its own handler, so the
            // reply to a category tapped before this one is dropped.
            m_isDataProcessing = true;
            m_Handler_Product = new Handler_Product(this);
            new DataServer_Product(m_Handler_Product, null).GetPageSource(pnc,
                    0, m_nPageSize);
        }
    }

    private void InitMenu() {
        // The reply goes to Handler_Menu, which then starts the first product load.
        m_pgbX.setVisibility(View.VISIBLE);
        new DataServer_Product(m_Handler_Menu, null)
                .GetAllTopCategoryList();
    }

    /**
     * Requests one page of the current category through the current Handler_Product. The reply is
     * appended unless a category switch is pending.
     */
    private void InitProductData(int p_nPageIndex) {
        ProductNavigationContext pnc = new ProductNavigationContext();
        pnc.setCategoryId(m_CurMenuID);

        m_isDataProcessing = true;
        new DataServer_Product(m_Handler_Product, null).GetPageSource(pnc,
                p_nPageIndex, m_nPageSize);
    }

    /**
     * Starts over with a caller-supplied context: it empties the list and resets the count, but
     * leaves m_CurMenuID and the menu highlight unchanged. obj must be a ProductNavigationContext
     * or the cast throws.
     */
    public void InitProductData(Object obj) {
        m_ListImageData = new Data_ImageVDMView();
        m_nCount = 0;

        ProductNavigationContext pnc = (ProductNavigationContext) obj;
        m_isDataProcessing = true;
        new DataServer_Product(m_Handler_Product, null).GetPageSource(pnc,
                0, m_nPageSize);
    }

    // Centers the top menu when it is narrower than the screen
    public void SetTopMenuLeft() {
        final LinearLayout view_ll = (LinearLayout) m_ViewContainer
                .findViewById(R.id.ll_product_topmenu);
        ViewTreeObserver vto = view_ll.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the centering runs once, after the next layout.
                view_ll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Subtracting the current left padding gives the content width, so a second call
                // does not count earlier padding. Example: screen width 720 and content 500 give a
                // left padding of 110.
                int vWidth = view_ll.getWidth() - view_ll.getPaddingLeft();
                if (vWidth < IJHelper.m_gGUI_Width) {
                    int llLeft = (IJHelper.m_gGUI_Width - vWidth) / 2;
                    view_ll.setPadding(llLeft, 0, 0, 0);
                }
            }
        });
    }

    // ======================== List
    private void GS_UP() {
        // The footer is put in loading state first and set back to state 0 when no page is left.
        xGUIUtil.SetViewLoadSate(m_ViewLoad, 1);
        m_nLastItem = m_ListView.getLastVisiblePosition();

        // Only loads more when the footer is the last visible position. The refresh header takes
        // position 0, so the footer sits at the row count plus one, meaning the list has been
        // scrolled to the very end.
        if (m_nLastItem == m_nCountList + 1) {
            // TotalRecordCount and PageIndex are strings from the reply parsed as ints, so a
            // non-numeric value throws NumberFormatException. Example: 25 products, 20 loaded and
            // PageIndex "1" request page 2.
            int totalCount = Integer
                    .parseInt((m_ListImageData.TotalRecordCount));
            if (m_nCount < totalCount) {
                int nPageIndex = Integer.parseInt(m_ListImageData.PageIndex);
                InitProductData(++nPageIndex);

            } else {
                xGUIUtil.SetViewLoadSate(m_ViewLoad, 0);
            }
        }
    }

    private void GS_DOWN() {
        // Shows the header in loading state, marks a reload, then re-requests page 0 of the
        // current category through OnClickMenu with bRefresh set.
        xGUIUtil.SetViewRefreshSate(m_ViewRefresh, 1);
        m_bRefresh = true;
        OnClickMenu(m_CurMenuID, true);
    }

    private static class Handler_GS extends Handler {
        /**
         * Weak reference, so queued messages do not keep a destroyed fragment alive. handleMessage
         * returns if it is gone.
         */
        private final WeakReference<Product_Main> mFg;

        public Handler_GS(Product_Main fg) {
            mFg = new WeakReference<Product_Main>(fg);
        }

        @Override
        public void handleMessage(Message msg) {
            Product_Main fg = mFg.get();
            if (fg == null)
                return;

            // Gestures are dropped while a request is in flight, so a swipe cannot start a second
            // load or menu switch before the first response is handled, and before the category
            // menu has arrived.
            if (fg.m_isDataProcessing || fg.m_MenuIDList == null)
                return;

            // A left swipe moves to the next category and a right swipe to the previous one.
            if (msg.what == xMsgType.MsgType.ID_USR_GS_LEFT.Value()) {
                fg.OnClickMenu(xMenu_Mode.RIGHT);
                return;
            } else if (msg.what == xMsgType.MsgType.ID_USR_GS_RIGHT.Value()) {
                fg.OnClickMenu(xMenu_Mode.LEFT);
                return;
            } else if (msg.what == xMsgType.MsgType.ID_USR_GS_UP.Value()) {
                fg.GS_UP();
                return;
            } else if (msg.what == xMsgType.MsgType.ID_USR_GS_DOWN.Value()) {
                fg.GS_DOWN();
                return;
            }
        }
    }

    public class ListImageAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public ListImageAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        // Two items per row
        @Override
        public int getCount() {
            // Example: 5 products give 5 / 2 = 2; since 4 < 5 the count becomes 3 rows. Each call
            // also records the result in m_nCountList.
            int nSize = getSize(), count;
            count = nSize / 2;

            if (count * 2 < nSize)
                count++;
            m_nCountList = count;
            return count;

        }

        public int getSize() {
            // Number of products, not rows.
            return m_ListImageData.m_List.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Fills the left cell: the label is name, weight and unit text.
         */
        private void SetItem1Data(final ImageVDM item, ListViewHolder holder) {
            final String strId = item.Id;

            String str_name = item.ProductName + " " + item.ProductWeight
                    + getString(R.string.nm_unit_k);

            holder._name.setText(str_name);
            holder._icon.setAdjustViewBounds(true);
            holder._icon.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // The bitmap is loaded from SDCardFileName on first display and cached on the item, so
            // later redraws reuse it. The file name arrives through SetListImageData(ImageVDM).
            if (item.m_BitMap == null && item.SDCardFileName != null)
                item.m_BitMap = xGUIUtil.LoadBitmapFile(item.SDCardFileName,
                        2);
            if (item.m_BitMap != null) {
                holder._icon.setImageBitmap(item.m_BitMap);
                // Only items with a loaded image can be clicked. The click hides the tab bar and
                // opens page 2 of the product pager with this id and category. Until then a
                // recycled row shows no picture and keeps no click of its earlier item.
                holder._icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        xParams param = new xParams();
                        param.setID(strId);
                        param.setObj(m_CurMenuID);
                        ((MainActivity) getActivity()).ShowTabbar(View.GONE);
                        ((MainActivity) getActivity()).m_Product.SetCurrentItem(Product.FG_Detail, param);
                    }
                });
            } else {
                holder._icon.setImageDrawable(null);
                holder._icon.setOnClickListener(null);
                holder._icon.setClickable(false);
            }
        }

        /**
         * Fills the right cell the same way as SetItem1Data, except for the label rule below.
         */
        private void SetItem2Data(final ImageVDM item, ListViewHolder holder) {
            final String strId = item.Id;
            String str_name = "";
            // A blank or missing id leaves the label empty.
            if (strId != null && !strId.isEmpty()) {
                str_name = item.ProductName + " " + item.ProductWeight
                        + getString(R.string.nm_unit_k);
            }

            holder._name2.setText(str_name);
            holder._icon2.setAdjustViewBounds(true);
            holder._icon2.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (item.m_BitMap == null && item.SDCardFileName != null)
                item.m_BitMap = xGUIUtil.LoadBitmapFile(item.SDCardFileName,
                        2);
            if (item.m_BitMap != null) {
                holder._icon2.setImageBitmap(item.m_BitMap);
                holder._icon2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        xParams param = new xParams();
                        param.setID(strId);
                        param.setObj(m_CurMenuID);
                        ((MainActivity) getActivity()).ShowTabbar(View.GONE);
                        ((MainActivity) getActivity()).m_Product.SetCurrentItem(Product.FG_Detail, param);
                    }
                });

            } else {
                holder._icon2.setImageDrawable(null);
                holder._icon2.setOnClickListener(null);
                holder._icon2.setClickable(false);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewHolder holder;
            // The row view is inflated once, and its holder is kept in the tag so recycled rows
            // skip the findViewById calls.
            if (convertView == null) {
                holder = new ListViewHolder();
                convertView = mInflater.inflate(R.layout.x_img_ext_product,
                        null);
                holder._icon = (ImageView) convertView
                        .findViewById(R.id.s_m_icon);
                holder._name = (TextView) convertView
                        .findViewById(R.id.s_m_name);

                holder._icon2 = (ImageView) convertView
                        .findViewById(R.id.s_m_icon_2);
                holder._name2 = (TextView) convertView
                        .findViewById(R.id.s_m_name_2);

                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder) convertView.getTag();
            }

            // Row p shows products 2p and 2p+1. Example: row 2 gives nSection 6, so items 4 and 5.
            int nSection = (position + 1) * 2;
            int nFirst = nSection - 2;
            int nSecond = nSection - 1;

            ImageVDM item = m_ListImageData.m_List.get(nFirst);
            SetItem1Data(item, holder);

            // With an odd item count the last row has no second item, so the right cell is reset
            // to the placeholder image, blank text and no click. This also clears stale content
            // from a recycled row.
            if (nSecond < getSize()) {
                ImageVDM item2 = m_ListImageData.m_List.get(nSecond);
                SetItem2Data(item2, holder);
            } else {
                holder._icon2.setImageResource(R.drawable.no_img_w);
                holder._name2.setText("");
                holder._icon2.setOnClickListener(null);
                holder._icon2.setClickable(false);
            }

            return convertView;
        }

    }

    public final class ListViewHolder {
        public ImageView _icon;
        public TextView _name;

        public ImageView _icon2;
        public TextView _name2;
    }

    static class Handler_Menu extends Handler {
        private final WeakReference<Product_Main> mFg;

        public Handler_Menu(Product_Main fg) {
            mFg = new WeakReference<Product_Main>(fg);
        }

        @Override
        public void handleMessage(Message msg) {
            final Product_Main fg = mFg.get();
            // Only the category-list message is handled; obj must be an ArrayList of
            // Data_Category.
            if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_ARR.Value()) {
                final Object obj = msg.obj;
                if (obj == null || fg == null)
                    return;
                Data_Category item;
                ArrayList<Data_Category> ld = (ArrayList<Data_Category>) obj;

                // A fixed entry with id "ALL" and a fixed label is put first. It therefore becomes
                // the default category selected below.
                Data_Category item_ALL = new Data_Category();
                item_ALL.setName("\u5168\u90e8\u4ea7\u54c1");
                item_ALL.setID("ALL");

                ld.add(0, item_ALL);

                // The id list is rebuilt in menu order for swipe navigation. Once it is non-null,
                // Handler_GS stops ignoring gestures.
                fg.m_MenuIDList = new ArrayList<String>();
                fg.m_llMenu.removeAllViews();

                // spPos is the last index, so a separator follows every item except the last.
                int len = ld.size(), spPos = len - 1;
                for (int i = 0; i < len; i++) {
                    item = ld.get(i);

                    final TextView t = new TextView(fg.getActivity());
                    TextView t_sp = new TextView(fg.getActivity());
                    t_sp.setText(" | ");
                    t.setBackgroundResource(R.drawable.bg_link);
                    t.setTextColor(Color.WHITE);
                    t.setClickable(true);

                    t.setText(item.getName());
                    t.setTag(item.getID());
                    t.setTextSize(18);

                    fg.m_MenuIDList.add(item.getID());

                    t.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fg.OnClickMenu(v.getTag().toString(), false);
                        }
                    });

                    // The first entry is highlighted, made current, and page 0 of its products is
                    // requested.
                    if (i == 0) {
                        t.setTextColor(Color.YELLOW);
                        fg.m_CurMenuID = item.getID();
                        fg.InitProductData(0);
                    }

                    fg.m_llMenu.addView(t);
                    if (i != spPos)
                        fg.m_llMenu.addView(t_sp);

                }
                // Centering runs after all menu views are added, so the width it measures includes
                // them.
                fg.SetTopMenuLeft();

                return;
            }
        }
    }

    /**
     * Records the image file for the first product with the same id and redraws; getView then
     * loads the bitmap. Nothing happens when no id matches.
     */
    public void SetListImageData(ImageVDM didbj) {
        for (ImageVDM ii : m_ListImageData.m_List) {
            if (TextUtils.equals(ii.Id, didbj.Id)) {
                ii.SDCardFileName = didbj.SDCardFileName;

                m_ListImageAdapter.notifyDataSetChanged();
                break;

            }
        }
    }

    /**
     * Merges a page reply. It clears first if a switch is pending, appends the rows, copies the
     * paging fields, and sets m_nCount to the total loaded.
     */
    public void SetListImageData(Data_ImageVDMView dvobj) {
        if (m_bNeedClearListData) {
            m_ListImageData = new Data_ImageVDMView();
            m_bNeedClearListData = false;
        }

        m_ListImageData.m_List.addAll(dvobj.m_List);
        m_ListImageData.PageIndex = dvobj.PageIndex;
        m_ListImageData.PageSize = dvobj.PageSize;
        m_ListImageData.TotalRecordCount = dvobj.TotalRecordCount;
        m_nCount = m_ListImageData.m_List.size();

        // An empty reply skips the notify. After a switch, OnClickMenu has already notified for
        // the cleared list.
        if (m_nCount > 0) {
            m_ListImageAdapter.notifyDataSetChanged();
        }

        m_ViewLoad.setVisibility(View.INVISIBLE);
    }

    private static class Handler_Product extends Handler {
        private final WeakReference<Product_Main> mFg;

        public Handler_Product(Product_Main fg) {
            mFg = new WeakReference<Product_Main>(fg);
        }

        @Override
        public void handleMessage(Message msg) {
            Product_Main fg = mFg.get();
            // If the fragment is gone, fg is null and every branch below skips its work.
            if (fg != null && fg.m_Handler_Product != this)
                return;

            if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value()) {
                final Object obj = msg.obj;
                if (obj != null && fg != null) {
                    Data_ImageVDMView dvobj = (Data_ImageVDMView) obj;
                    fg.SetListImageData(dvobj);
                    // Cleared only after the merge, so a swipe cannot start another load against a
                    // half-merged list.
                    fg.m_isDataProcessing = false;
                }
            } else if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ.Value()) {
                final Object obj = msg.obj;
                if (obj != null && fg != null) {
                    ImageVDM didobj = (ImageVDM) obj;
                    // Image updates leave m_isDataProcessing as it is.
                    fg.SetListImageData(didobj);
                }

            } else if (msg.what == xMsgType.MsgType.ID_USR_DATA_EMPTY.Value()) {
                if(fg!=null)
                    fg.m_isDataProcessing = false;
            }

            // Runs for every message of the current load, including image updates, so the progress
            // bar and the refresh header are reset on any of its replies.
            if (fg != null) {
                if (fg.m_bRefresh){
                    fg.m_bRefresh = false;
                    xGUIUtil.SetViewRefreshSate(fg.m_ViewRefresh, 0);
                }
                fg.m_pgbX.setVisibility(View.GONE);
            }

        }
    }

    private void SetCallBtn() {
        boolean bAll = m_CurMenuID.compareToIgnoreCase("ALL") == 0;
        if (bAll) {
            m_btnLeft.setTextSize(12);
            m_btnRight.setTextSize(12);

            m_btnLeft.setText(R.string.op_onekey_call);
            m_btnLeft.setPadding(0, 0, 0, 0);

            // Bounds are set because setCompoundDrawables draws each drawable with the bounds it
            // already has. Both icons sit above the button text.
            Drawable ico_phone = getResources().getDrawable(R.drawable.ico_phone);
            ico_phone.setBounds(1, 1, 24, 24);
            m_btnLeft.setCompoundDrawables(null, ico_phone, null, null);
            m_btnLeft.setVisibility(View.VISIBLE);

            Drawable ico_wx = getResources().getDrawable(R.drawable.ico_wx);
            ico_wx.setBounds(1, 1, 24, 24);
            m_btnRight.setPadding(0, 0, 0, 0);
            m_btnRight.setCompoundDrawables(null, ico_wx, null, null);
            m_btnRight.setText(R.string.op_onekey_wx);
            m_btnRight.setVisibility(View.VISIBLE);

        } else {
            // In any category other than "ALL", both buttons are hidden.
            m_btnLeft.setVisibility(View.GONE);
            m_btnRight.setVisibility(View.GONE);
        }
    }

}
