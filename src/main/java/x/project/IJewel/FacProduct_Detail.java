/*
 * Shows one product's detail page in a fragment hosted by MainActivity. InitGUI takes an xParams
 * id, hides the tab bar and requests the product from DataServer_Product_Detail, handing it
 * m_Handler_ProductDetail, whose handleMessage routes the data reply to InitDetail. InitDetail
 * builds the image list for the two galleries, and InitInfo then fills the text rows, hiding rows
 * whose values are zero, too short or switched off. When the product has a SameID, InitInfo also
 * requests a page of related products through Handler_Product, and SetListImageData lays them out
 * two per table row; tapping one reloads this page with that item's id. InitView, run from
 * onCreateView, must finish before InitGUI, since InitGUI uses the inflated view and the handler.
 */
package x.project.IJewel;

import android.content.Context;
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
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import x.project.IJewel.Ass.xGUIUtil;
import x.project.IJewel.Ass.xParams;
import x.project.IJewel.Ass.xParseFormat;
import x.project.IJewel.Ass.xString;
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
import x.project.IJewel.WCF.Request.ProductNavigationContext;

/**
 * Views are looked up once in InitView or on each InitInfo call, and the product state fields are
 * replaced every time InitGUI loads another id.
 */
public class FacProduct_Detail extends Fragment {
    private View m_ViewContainer;
    static final String TAG = "FacProduct_Detail ";
    /**
     * Null until the first product arrives; InitDetail builds a new list per product and passes
     * this same list to both gallery adapters, and SetListImageData(ImageIDM) writes file names
     * into its items.
     */
    private List<xImageVDM> m_ListXImageVDM;
    private Button m_btnLeft;
    /**
     * Shown together with the full-screen window flag when an inline gallery item is tapped, and
     * hidden again by ShowXGallery.
     */
    private xGalleryS m_XGalleryS;
    private xImageAdapterS m_ListImageAdapterS;
    private xImageAdapter m_ListImageAdapter;
    private xGallery m_XGallery;
    /**
     * Hidden while m_XGalleryS is showing and restored by ShowXGallery.
     */
    private View m_topMenu;
    private View m_frmLayout;

    private ProgressBar m_pgbX = null;
    private Data_Product m_Data_Product;
    /**
     * Created at the end of InitView; InitGUI passes it to every detail request.
     */
    private Handler_ProductDetail m_Handler_ProductDetail = null;
    /**
     * Created in InitInfo only when the product has a SameID, so it stays null for products shown
     * without related items.
     */
    private Handler_Product m_Handler_Product = null;
    /**
     * Table that receives the related-product rows; found and emptied in InitInfo before each
     * related request.
     */
    private TableLayout m_TblTKProduct = null;
    private View m_TblSameSP = null;
    /**
     * Last params given to InitGUI; m_SameImgOnClick changes its id and passes the same object
     * back in.
     */
    private xParams m_xParams = null;
    /**
     * Size of the accumulated related list after the latest page was appended.
     */
    private int m_nCount;
    /**
     * Accumulates related-product pages; replaced by a new empty holder in InitInfo whenever the
     * shown product has a SameID.
     */
    private Data_ImageVDMView m_ListImageData = null;
    /**
     * Page size of the related request, which always asks for page index 0.
     */
    private final int m_nPageSize = 20;

    /**
     * Each related image carries its item's Id as tag, set in SetListImageData(Data_ImageVDMView);
     * a tap reloads the whole page for that item.
     */
    private View.OnClickListener m_SameImgOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            m_xParams.setID(v.getTag().toString());
            // InitGUI scrolls back to the top and requests the new product, and InitInfo then
            // clears the related table before refilling it.
            InitGUI(m_xParams);
        }
    };

    private xDialog_Info m_xDialog_Info;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container; InitView runs before returning so every
        // field it sets exists once the view does.
        m_ViewContainer = inflater.inflate(R.layout.product_fac_detail, container, false);
        InitView(m_ViewContainer);
        return m_ViewContainer;
    }

    private void InitView(View parentView) {
        // The cast requires the host activity to be MainActivity, as do the other getActivity
        // casts in this class.
        m_xDialog_Info = new xDialog_Info((MainActivity) getActivity());
        m_topMenu = m_ViewContainer.findViewById(R.id.include1);
        m_frmLayout = m_ViewContainer.findViewById(R.id.fl_fac_detail);
        m_TblSameSP = m_ViewContainer.findViewById(R.id.tbl_same_sp);
        m_btnLeft = (Button) m_ViewContainer.findViewById(R.id.btn_left);
        // The label is two string resources joined.
        m_btnLeft.setText(getString(R.string.op_left) + getString(R.string.op_return));
        m_btnLeft.setVisibility(View.VISIBLE);
        // Restores the tab bar that InitGUI hid and asks m_FacProduct to show
        // FacProduct.FG_Product.
        m_btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ((MainActivity) getActivity()).ShowTabbar(View.VISIBLE);
                ((MainActivity) getActivity()).m_FacProduct.SetCurrentItem(FacProduct.FG_Product, null);
            }
        });
        m_pgbX = (ProgressBar) parentView.findViewById(R.id.pgbX_fac_Detail);
        View v_xGallery = parentView.findViewById(R.id.v_xGallery);
        m_XGallery = (xGallery) v_xGallery;
        xGUIUtil.SetCtlHeight(v_xGallery, 0.6f);
        m_XGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Because both galleries' adapters are built from the same list in InitDetail, the
            // tapped position selects the same image in m_XGalleryS; the page chrome is then
            // hidden and the window goes full screen.
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                m_XGalleryS.setSelection(position);
                m_XGalleryS.ZommX();
                m_XGalleryS.setVisibility(View.VISIBLE);
                m_topMenu.setVisibility(View.GONE);
                m_frmLayout.setVisibility(View.GONE);
                ((MainActivity) getActivity()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });
        m_XGalleryS = (xGalleryS) parentView.findViewById(R.id.v_xGalleryS);
        // A tap on the full-screen gallery returns to the normal layout.
        m_XGalleryS.SetOnclickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ShowXGallery();
            }
        });

        // parentView is m_ViewContainer, so this finds the same button as m_btnLeft, and the
        // listener set below is the one left in effect.
        Button btnLeft = (Button) parentView.findViewById(R.id.btn_left);
        TextView tv_title = (TextView) parentView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.product_detail);
        btnLeft.setVisibility(View.VISIBLE);

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ((MainActivity) getActivity()).ShowTabbar(View.VISIBLE);
                ((MainActivity) getActivity()).m_FacProduct.SetCurrentItem(FacProduct.FG_Product, null);
                ((MainActivity) getActivity()).ShowTabbar(View.VISIBLE);
            }
        });
        // Must exist before InitGUI is called, since every request passes it.
        m_Handler_ProductDetail = new Handler_ProductDetail(this);
    }

    /**
     * Reverses the inline gallery's item click: hides m_XGalleryS, shows the top menu and frame
     * again and clears the full-screen flag.
     */
    public void ShowXGallery() {
        m_XGalleryS.setVisibility(View.GONE);
        m_topMenu.setVisibility(View.VISIBLE);
        m_frmLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * A null params does nothing and leaves the current product on screen.
     */
    public void InitGUI(xParams params) {
        if (params != null) {
            m_xParams = params;
            String p_strID = params.getID();
            ((MainActivity) getActivity()).ShowTabbar(View.GONE);
            ScrollView scv = (ScrollView) m_ViewContainer.findViewById(R.id.scv_detail);
            // Scrolls to the top so a newly loaded product starts at its header, also when it was
            // reached by tapping a related item lower on the page.
            scv.fullScroll(ScrollView.FOCUS_UP);
            new DataServer_Product_Detail(m_Handler_ProductDetail, null).GetProductById(
                    p_strID, true);
        }
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep the fragment alive;
     * messages that arrive after it has been collected are dropped.
     */
    private static class Handler_ProductDetail extends Handler {
        private final WeakReference<FacProduct_Detail> mFg;

        public Handler_ProductDetail(FacProduct_Detail fg) {
            mFg = new WeakReference<FacProduct_Detail>(fg);
        }

        public void handleMessage(Message msg) {
            FacProduct_Detail fg = mFg.get();
            Object obj = msg.obj;
            if (fg != null) {
                // A data message carries the Data_Product or null (InitDetail then only hides the
                // progress bar); an image message carries one ImageIDM.
                if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value()) {
                    fg.InitDetail(obj);
                } else if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ.Value()) {
                    if (obj != null && fg != null) {
                        ImageIDM didobj = (ImageIDM) obj;
                        fg.SetListImageData(didobj);
                    }
                }
            }
        }
    }

    /**
     * Does nothing before a product has arrived; otherwise it updates the first entry whose Id
     * matches, ignoring case, so "ab12" matches "AB12".
     */
    private void SetListImageData(ImageIDM didbj) {
        if (m_ListXImageVDM == null) return;
        for (xImageVDM objItem : m_ListXImageVDM) {
            if (objItem.Id.compareToIgnoreCase(didbj.Id) != 0) continue;
            objItem.m_SDCardFileName = didbj.m_SDCardFileName;
            // After the file name is written into the shared item, only the inline gallery's
            // adapter is told to refresh.
            m_ListImageAdapter.notifyDataSetChanged();
            break;
        }
    }

    private void InitDetail(Object p_Obj) {
        // The progress bar is hidden even for a null reply, which leaves the previous product's
        // content in place.
        m_pgbX.setVisibility(View.GONE);
        if (p_Obj != null) {
            m_Data_Product = (Data_Product) p_Obj;
            // Entries start with only an Id; their file names are filled in later as image
            // messages reach SetListImageData(ImageIDM).
            m_ListXImageVDM = new ArrayList<xImageVDM>();
            for (Object ii : m_Data_Product.m_ProductImageList) {
                ProductImageVDM pobj = (ProductImageVDM) ii;
                xImageVDM xvdm = new xImageVDM();
                xvdm.Id = pobj.getId();
                m_ListXImageVDM.add(xvdm);
            }

            m_ListImageAdapter = new xImageAdapter(getActivity(), m_ListXImageVDM);
            m_XGallery.setAdapter(m_ListImageAdapter);

            m_ListImageAdapterS = new xImageAdapterS(getActivity(), m_ListXImageVDM);
            m_XGalleryS.setAdapter(m_ListImageAdapterS);
            // Runs after the adapters are set, and fills the text rows and starts the
            // related-product request.
            InitInfo();
        }
    }

    /**
     * Used for related items: matches by exact, null-safe Id, then finds the row's ImageView by
     * the Id tag set when the row was built and loads the file into it, passing 2 to
     * LoadBitmapFile.
     */
    private void SetListImageData(ImageVDM didbj) {
        for (ImageVDM ii : m_ListImageData.m_List) {
            if (!TextUtils.equals(ii.Id, didbj.Id)) continue;
            ii.SDCardFileName = didbj.SDCardFileName;
            if (ii.SDCardFileName != null) {
                ImageView img_detail = (ImageView) m_ViewContainer.findViewWithTag(ii.Id);
                img_detail.setImageBitmap(xGUIUtil.LoadBitmapFile(ii.SDCardFileName, 2));
            }
            break;
        }
    }

    /**
     * 设置数据
     *
     * @param dvobj
     */
    private void SetListImageData(Data_ImageVDMView dvobj) {
        // Appends the new page to the list and overwrites the paging fields with the values of the
        // latest page.
        m_ListImageData.m_List.addAll(dvobj.m_List);
        m_ListImageData.PageIndex = dvobj.PageIndex;
        m_ListImageData.PageSize = dvobj.PageSize;
        m_ListImageData.TotalRecordCount = dvobj.TotalRecordCount;
        m_nCount = m_ListImageData.m_List.size();
        if (m_nCount > 0) {
            // Two items per row: with 5 items i takes 0, 2 and 4, giving three rows, and the last
            // row fills only its left cell.
            for (int i = 0; i < m_nCount; i += 2) {
                Context context = m_ViewContainer.getContext();
                View convertView = LayoutInflater.from(context).inflate(R.layout.x_tbl_row_product_detail, null);
                xGUIUtil.SetCtlHeightForWidthScale(convertView.findViewById(R.id.rl_detail), 0.5f, 0);
                ImageVDM item = m_ListImageData.m_List.get(i);
                TextView tv_detail_name = (TextView) convertView.findViewById(R.id.tv_detail_name);
                String strText = item.ProductName + " " + item.ProductWeight + getString(R.string.nm_unit_k);
                tv_detail_name.setText(strText);
                ImageView img_detail_icon = (ImageView) convertView.findViewById(R.id.img_detail_icon);
                xGUIUtil.SetCtlHeightForWidthScale(img_detail_icon, 0.5f, 20);
                img_detail_icon.setTag(item.Id);
                img_detail_icon.setOnClickListener(m_SameImgOnClick);

                // The right cell is filled only when a second item exists; otherwise it stays as
                // inflated.
                if (i + 1 < m_nCount) {
                    ImageVDM item2 = m_ListImageData.m_List.get(i + 1);
                    String strText2 = item2.ProductName + " " + item2.ProductWeight + getString(R.string.nm_unit_k);
                    TextView tv_detail_name_2 = (TextView) convertView.findViewById(R.id.tv_detail_name_2);
                    tv_detail_name_2.setText(strText2);
                    ImageView img_detail_icon_2 = (ImageView) convertView.findViewById(R.id.img_detail_icon_2);
                    xGUIUtil.SetCtlHeightForWidthScale(img_detail_icon_2, 0.5f, 20);
                    img_detail_icon_2.setTag(item2.Id);
                    img_detail_icon_2.setOnClickListener(m_SameImgOnClick);
                }
                // Rows are appended; the table is emptied only in InitInfo.
                m_TblTKProduct.addView(convertView, new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Needs m_Data_Product and m_Handler_Product set; InitInfo sets the handler just before
     * calling this, and a null category leaves the request keyed on SameID alone.
     */
    private void InitProductData() {
        ProductNavigationContext pnc = new ProductNavigationContext();
        pnc.setSameID(m_Data_Product.m_BaseInfo.getSameID());
        pnc.setCategoryId(null);
        new DataServer_Product(m_Handler_Product, null).GetPageSource(pnc, 0, m_nPageSize);
    }

    /**
     * Order matters: the handler, the empty data holder and the cleared table are all in place
     * before the request, because replies go to the SetListImageData overloads that use them.
     */
    private void InitInfo() {
        if (!xString.IsNullEmpty(m_Data_Product.m_BaseInfo.getSameID())) {
            m_TblSameSP.setVisibility(View.VISIBLE);

            m_Handler_Product = new Handler_Product(this);
            m_ListImageData = new Data_ImageVDMView();

            m_TblTKProduct = (TableLayout) m_ViewContainer.findViewById(R.id.tbl_fac_same);
            m_TblTKProduct.removeAllViews();
            InitProductData();
        } else {
            // With no SameID the related section is hidden and no request is made.
            m_TblSameSP.setVisibility(View.GONE);
        }
        TextView tv_fac_nm = (TextView) m_ViewContainer.findViewById(R.id.tv_fac_nm);
        tv_fac_nm.setText(m_Data_Product.m_BaseInfo.getName());

        TextView tv_fac_no = (TextView) m_ViewContainer.findViewById(R.id.tv_fac_no);
        tv_fac_no.setText(m_Data_Product.m_BaseInfo.getShortCode());

        TextView tv_fac_jweight = (TextView) m_ViewContainer.findViewById(R.id.tv_fac_jweight);
        // Weights are shown as the raw value followed by the unit string.
        tv_fac_jweight.setText(m_Data_Product.m_BaseInfo.getGoldWeight() + getString(R.string.nm_unit_k));

        TextView tv_fac_weight = (TextView) m_ViewContainer.findViewById(R.id.tv_fac_hweight);
        tv_fac_weight.setText(m_Data_Product.m_BaseInfo.getWeight() + getString(R.string.nm_unit_k));

        //最小起订量
        TextView tv_fac_qdl = (TextView) m_ViewContainer.findViewById(R.id.tv_fac_qdl);
        // Minimum order count followed by its unit string.
        tv_fac_qdl.setText(m_Data_Product.m_BaseInfo.getBookingMinCount() + getString(R.string.nm_unit_j));

        //定金比例
        TextView tv_fac_depositsum = (TextView) m_ViewContainer.findViewById(R.id.tv_fac_depositsum);
        double fDepositsum = xParseFormat.ParseFloat(m_Data_Product.m_BaseInfo.getDepositSum());
        // The fraction is turned into the nearest whole percent: 0.29 gives 29%, 0.305 gives 31%.
        int nDepositsum = (int) Math.round(100 * fDepositsum);
        tv_fac_depositsum.setText(nDepositsum + "%");

        //生产周期
        TextView tv_fac_chqx = (TextView) m_ViewContainer.findViewById(R.id.tv_fac_chqx);
        // Production period followed by its unit string.
        tv_fac_chqx.setText(m_Data_Product.m_BaseInfo.getProductionPeriod() + getString(R.string.nm_unit_t));

        TextView tv_fac_kgf = (TextView) m_ViewContainer.findViewById(R.id.tv_fac_kgf);
        TableRow tr_fac_kgf = (TableRow) m_ViewContainer.findViewById(R.id.tr_fac_kgf);
        //损耗率
        TextView tv_fac_wastage = (TextView) m_ViewContainer.findViewById(R.id.tv_fac_wastage);
        TableRow tr_fac_wastage = (TableRow) m_ViewContainer.findViewById(R.id.tr_fac_wastage);

        double fPercent = xParseFormat.ParseFloat(m_Data_Product.m_BaseInfo.getWastageRate());
        // The wastage row is shown only when the rounded percent is positive. A rate under 0.005,
        // such as 0.004, hides the row.
        int nPercent = (int) Math.round(100 * fPercent);
        if (nPercent > 0) {
            tv_fac_wastage.setText(nPercent + "%");
            tr_fac_wastage.setVisibility(View.VISIBLE);
        } else tr_fac_wastage.setVisibility(View.GONE);
        //克工费
        String kgfPrice = m_Data_Product.m_BaseInfo.getWeightMakeOffCharge().trim();
        if (kgfPrice.compareToIgnoreCase("0") == 0) {
            tr_fac_kgf.setVisibility(View.GONE);
        } else {
            // The list charge applies below OffCount pieces and the offer charge at or above it:
            // OffCount 10, list 5 and offer 4 give "<10件,5元/克;\n≥10件,4元/克".
            String strKgf = "<" + m_Data_Product.m_BaseInfo.getOffCount()
                    + "件," + m_Data_Product.m_BaseInfo.getWeightMakeListCharge()
                    + "元/克;\n≥" + m_Data_Product.m_BaseInfo.getOffCount()
                    + "件," + kgfPrice + "元/克";
            tv_fac_kgf.setText(strKgf);
            tr_fac_kgf.setVisibility(View.VISIBLE);
        }
        //件工费
        TextView tv_fac_jgf = (TextView) m_ViewContainer.findViewById(R.id.tv_fac_jgf);
        TableRow tr_fac_jgf = (TableRow) m_ViewContainer.findViewById(R.id.tr_fac_jgf);
        // Same rule and format as the per-gram fee, priced per piece.
        String jgfPrice = m_Data_Product.m_BaseInfo.getEveryOneMakeOffCharge().trim();
        if (jgfPrice.compareToIgnoreCase("0") == 0) {
            tr_fac_jgf.setVisibility(View.GONE);
        } else {
            String strJgf = "<" + m_Data_Product.m_BaseInfo.getOffCount()
                    + "件," + m_Data_Product.m_BaseInfo.getEveryOneMakeListCharge()
                    + "元/件;\n≥" + m_Data_Product.m_BaseInfo.getOffCount()
                    + "件," + jgfPrice + "元/件";
            tv_fac_jgf.setText(strJgf);
            tr_fac_jgf.setVisibility(View.VISIBLE);
        }
        TextView tv_fac_dpjg = (TextView) m_ViewContainer.findViewById(R.id.tv_fac_dpjg);
        TableRow tr_fac_dpjg = (TableRow) m_ViewContainer.findViewById(R.id.tr_fac_dpjg);
        // Same rule and format again, using the common charges.
        String dpjgPrice = m_Data_Product.m_BaseInfo.getCommonMakeOffCharge().trim();
        if (dpjgPrice.compareToIgnoreCase("0") == 0) {
            tr_fac_dpjg.setVisibility(View.GONE);
        } else {
            String strDpjg = "<" + m_Data_Product.m_BaseInfo.getOffCount()
                    + "件," + m_Data_Product.m_BaseInfo.getCommonMakeListCharge()
                    + "元/件;\n≥" + m_Data_Product.m_BaseInfo.getOffCount()
                    + "件," + dpjgPrice + "元/件";
            tv_fac_dpjg.setText(strDpjg);
            tr_fac_dpjg.setVisibility(View.VISIBLE);
        }
        //定制信息
        TextView tv_fac_length = (TextView) m_ViewContainer.findViewById(R.id.tv_fac_length);
        TextView tv_fac_lenrange = (TextView) m_ViewContainer.findViewById(R.id.tv_fac_lenrange);
        TextView tv_fac_sc = (TextView) m_ViewContainer.findViewById(R.id.tv_fac_sc);
        TextView tv_fac_scrange = (TextView) m_ViewContainer.findViewById(R.id.tv_fac_scrange);
        TextView tv_fac_qklx = (TextView) m_ViewContainer.findViewById(R.id.tv_fac_qklx);

        TableRow tr_fac_length = (TableRow) m_ViewContainer.findViewById(R.id.tr_fac_length);
        TableRow tr_fac_lenrange = (TableRow) m_ViewContainer.findViewById(R.id.tr_fac_lenrange);
        TableRow tr_fac_sc = (TableRow) m_ViewContainer.findViewById(R.id.tr_fac_sc);
        TableRow tr_fac_scrange = (TableRow) m_ViewContainer.findViewById(R.id.tr_fac_scrange);
        TableRow tr_fac_qklx = (TableRow) m_ViewContainer.findViewById(R.id.tr_fac_qklx);

        // The finger-size rows appear only when beyond type is allowed and its type contains
        // "Fixed" (case-sensitive), and then each row also needs its own allow flag.
        if (m_Data_Product.m_BaseInfo.isAllowSetBeyondType()) {
            tv_fac_qklx.setText(m_Data_Product.m_BaseInfo.getBeyondTypeDescription());
            tr_fac_qklx.setVisibility(View.VISIBLE);
            if (m_Data_Product.m_BaseInfo.getBeyondType().contains("Fixed")) {
                if (m_Data_Product.m_BaseInfo.isAllowSetStandardFingerSize()) {
                    tr_fac_sc.setVisibility(View.VISIBLE);
                    tv_fac_sc.setText(m_Data_Product.m_BaseInfo.getStandardFingerSize());
                } else tr_fac_sc.setVisibility(View.GONE);
                if (m_Data_Product.m_BaseInfo.isAllowSetFingerSizeArrage()) {
                    tr_fac_scrange.setVisibility(View.VISIBLE);
                    tv_fac_scrange.setText(m_Data_Product.m_BaseInfo.getFingerSizeArrage());
                } else tr_fac_scrange.setVisibility(View.GONE);
            } else {
                tr_fac_sc.setVisibility(View.GONE);
                tr_fac_scrange.setVisibility(View.GONE);
            }
        } else {
            tr_fac_qklx.setVisibility(View.GONE);
            tr_fac_sc.setVisibility(View.GONE);
            tr_fac_scrange.setVisibility(View.GONE);
        }
        // The length rows depend only on their own flags, not on the beyond type.
        if (m_Data_Product.m_BaseInfo.isAllowSetStandardLength()) {
            tr_fac_length.setVisibility(View.VISIBLE);
            tv_fac_length.setText(m_Data_Product.m_BaseInfo.getStandardLength() + getString(R.string.nm_unit_cm));
        } else tr_fac_length.setVisibility(View.GONE);
        if (m_Data_Product.m_BaseInfo.isAllowSetLengthArrange()) {
            tr_fac_lenrange.setVisibility(View.VISIBLE);
            tv_fac_lenrange.setText(m_Data_Product.m_BaseInfo.getLengthArrange() + getString(R.string.nm_unit_cm));
        } else tr_fac_lenrange.setVisibility(View.GONE);

        //镶石信息
        TableRow tr_fac_inlay = (TableRow) m_ViewContainer.findViewById(R.id.tr_fac_inlay);
        TextView tv_fac_inlay = (TextView) m_ViewContainer.findViewById(R.id.tv_fac_inlay);
        String strInlay = "";
        // Inlay names are joined with a trailing space each, so names A and B show as "A B ".
        if (m_Data_Product.m_ProductInlaySettingList.size() > 0) {
            for (Object piobj : m_Data_Product.m_ProductInlaySettingList) {
                ProductInlaySettingVDM vdmobj = (ProductInlaySettingVDM) piobj;
                strInlay = strInlay + vdmobj.m_Inlay.getName()
                        + " ";
            }
            tv_fac_inlay.setText(strInlay);
            tr_fac_inlay.setVisibility(View.VISIBLE);
        } else tr_fac_inlay.setVisibility(View.GONE);

        //证书信息
        TableRow tr_fac_zs_t = (TableRow) m_ViewContainer.findViewById(R.id.tr_fac_zs_t);
        TableRow tr_fac_zs_p = (TableRow) m_ViewContainer.findViewById(R.id.tr_fac_zs_p);
        TableRow tr_fac_zs_f = (TableRow) m_ViewContainer.findViewById(R.id.tr_fac_zs_f);

        TextView tv_fac_zs_t = (TextView) m_ViewContainer.findViewById(R.id.tv_fac_zs_t);
        TextView tv_fac_zs_p = (TextView) m_ViewContainer.findViewById(R.id.tv_fac_zs_p);
        TextView tv_fac_zs_f = (TextView) m_ViewContainer.findViewById(R.id.tv_fac_zs_f);

        String strCertName = m_Data_Product.m_BaseInfo.getCertificateName().trim();
        // A certificate name of one character or less after trimming hides all three certificate
        // rows.
        if (strCertName.length() > 1) {
            tv_fac_zs_t.setText(strCertName);
            tv_fac_zs_p.setText(m_Data_Product.m_BaseInfo.getCertificateProductionPeriod() + getString(R.string.nm_unit_t));
            tv_fac_zs_f.setText(m_Data_Product.m_BaseInfo.getCertificateProductionFee()
                    + getString(R.string.nm_unit_y) + "/" + getString(R.string.nm_unit_j));
            tr_fac_zs_t.setVisibility(View.VISIBLE);
            tr_fac_zs_p.setVisibility(View.VISIBLE);
            tr_fac_zs_f.setVisibility(View.VISIBLE);
        } else {
            tr_fac_zs_t.setVisibility(View.GONE);
            tr_fac_zs_p.setVisibility(View.GONE);
            tr_fac_zs_f.setVisibility(View.GONE);
        }

        //产品说明
        TableRow tr_fac_desc = (TableRow) m_ViewContainer.findViewById(R.id.tr_fac_desc);
        TextView tv_fac_desc = (TextView) m_ViewContainer.findViewById(R.id.tv_fac_desc);
        String strDesc = m_Data_Product.m_BaseInfo.getDescription().trim();
        // Descriptions of one character or less hide the row; longer than 10 characters, only the
        // first 10 show, so a 15-character text loses its last 5.
        if (strDesc.length() > 1) {
            if (strDesc.length() > 10) {
                tv_fac_desc.setText(strDesc.substring(0, 10));
            } else {
                tv_fac_desc.setText(strDesc);
            }
            tr_fac_desc.setVisibility(View.VISIBLE);
        } else tr_fac_desc.setVisibility(View.GONE);

        TextView tv_fac_desc_detail = (TextView) m_ViewContainer.findViewById(R.id.tv_fac_desc_detail);
        TextView tv_fac_inlay_detail = (TextView) m_ViewContainer.findViewById(R.id.tv_fac_inlay_detail);

        // The untrimmed-length full description is kept in the tag for the dialog opened by
        // MyShowInfoListener.
        tv_fac_desc_detail.setTag(strDesc);
        String strInlayAllInfo = "";
        // Each inlay line is its name directly followed by its description, one setting per line.
        for (Object obj : m_Data_Product.m_ProductInlaySettingList) {
            ProductInlaySettingVDM vdmobj = (ProductInlaySettingVDM) obj;
            strInlayAllInfo = strInlayAllInfo + vdmobj.m_Inlay.getName() + vdmobj.getDescription() + "\n";
        }
        tv_fac_inlay_detail.setTag(strInlayAllInfo);
        tv_fac_desc_detail.setOnClickListener(MyShowInfoListener);
        tv_fac_inlay_detail.setOnClickListener(MyShowInfoListener);
    }


    /**
     * Picks the dialog title by view id: the inlay view gets the inlay title and any other view
     * the product description title; the body text is the tag set in InitInfo.
     */
    public View.OnClickListener MyShowInfoListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == R.id.tv_fac_inlay_detail) {
                m_xDialog_Info.show(getString(R.string.nm_inlay_s), v.getTag().toString());
            } else {
                m_xDialog_Info.show(getString(R.string.nm_product_desc_s), v.getTag().toString());
            }
        }
    };

    /**
     * Same weak-reference pattern as Handler_ProductDetail; it routes related-product replies to
     * the matching SetListImageData overload and drops them once the fragment is gone.
     */
    private static class Handler_Product extends Handler {
        private final WeakReference<FacProduct_Detail> mFg;

        public Handler_Product(FacProduct_Detail fg) {
            mFg = new WeakReference<FacProduct_Detail>(fg);
        }

        public void handleMessage(Message msg) {
            FacProduct_Detail page = mFg.get();
            // A data message carries a Data_ImageVDMView page; an image message carries one
            // ImageVDM whose file is loaded into its row.
            if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value()) {
                Object obj = msg.obj;
                if (obj != null && page != null) {
                    Data_ImageVDMView dvobj = (Data_ImageVDMView) obj;
                    page.SetListImageData(dvobj);
                }
            } else if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ.Value()) {
                Object obj = msg.obj;
                if (obj != null && page != null) {
                    ImageVDM didobj = (ImageVDM) obj;
                    page.SetListImageData(didobj);
                }
            } else if (msg.what == xMsgType.MsgType.ID_USR_DATA_EMPTY.Value()) {

            }
        }
    }
}
