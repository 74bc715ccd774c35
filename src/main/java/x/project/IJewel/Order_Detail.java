/*
 * Shows one product's details inside the order flow, and lets the user go back to the order page
 * it came from or on to the product page to order again. InitGUI must run after onCreateView,
 * because it uses the views and handler set up there. It stores the return position, clears the
 * old product and asks DataServer_Order_Detail for the new one, passing Handler_ProductDetail for
 * the replies. A data reply goes to InitDetail, which builds the image list given to a small and a
 * full-screen gallery and then fills the info rows through InitInfo; each image reply sets a file
 * name in that list through SetListImageData. Tapping the small gallery swaps to the full-screen
 * one, and tapping that swaps back.
 */
package x.project.IJewel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import x.project.IJewel.Ass.xGUIUtil;
import x.project.IJewel.Ass.xParams;
import x.project.IJewel.Ass.xParseFormat;
import x.project.IJewel.Ass.xType_Login;
import x.project.IJewel.Data.ImageIDM;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.Gallery.xGallery;
import x.project.IJewel.Gallery.xGalleryS;
import x.project.IJewel.Gallery.xImageAdapter;
import x.project.IJewel.Gallery.xImageAdapterS;
import x.project.IJewel.Gallery.xImageVDM;
import x.project.IJewel.WCF.Order.DataServer_Order_Detail;
import x.project.IJewel.WCF.Product.Data_Product;
import x.project.IJewel.WCF.Product.ProductImageVDM;
import x.project.IJewel.WCF.Product.ProductInlaySettingVDM;

public class Order_Detail extends Fragment {

	static final String TAG = "Order_Detail ";

	/**
	 * Root view from onCreateView. InitGUI and InitInfo look up their rows through it, so neither
	 * can run before the view is created.
	 */
	private View m_ViewContainer;

	/**
	 * Product last loaded by InitDetail. It is null from the start of each new request in InitGUI
	 * until its data reply arrives, and the "order again" link checks this.
	 */
	private Data_Product m_Data_Product;

	private xGallery m_XGallery;
	private xGalleryS m_XGalleryS;

	/**
	 * One entry per product image, in the order of m_ProductImageList. Both gallery adapters are
	 * given this same list object.
	 */
	private List<xImageVDM> m_ListXImageVDM;
	/**
	 * Assigned together with m_ListXImageVDM in InitDetail, so it is non-null whenever that list
	 * is.
	 */
	private xImageAdapter m_ListImageAdapter;
	private xImageAdapterS m_ListImageAdapterS;

	private xDialog_Info m_xDialog_Info;
	private xDialog_Inlay m_xDialog_Inlay;
	
	/**
	 * Shown while a request runs, and hidden by InitDetail once the data reply arrives, whether or
	 * not it carried a product.
	 */
	private ProgressBar m_pgbX = null;

	/**
	 * Top bar and detail scroll area. Both are hidden while the full-screen gallery is shown and
	 * are restored by ShowXGallery.
	 */
	private View m_topMenu;
	private View m_frmLayout;

	/**
	 * Created last in InitView; InitGUI passes it to every request.
	 */
	private Handler_ProductDetail m_Handler_ProductDetail = null;

	/**
	 * Page the back button returns to. It is -1 until InitGUI sets it, and while it is -1 the back
	 * button does nothing.
	 */
	private int m_nClaPos = -1;

	/**
	 * Inflates the layout without attaching it, since the returned view is attached by the
	 * fragment manager. InitView reads m_ViewContainer, so the field must be set first.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		m_ViewContainer = inflater.inflate(R.layout.order_product_detail,
				container, false);
		InitView(m_ViewContainer);
		return m_ViewContainer;
	}

	/**
	 * The two dialogs are built once here and reused by MyShowInfoListener for every product shown
	 * later.
	 */
	private void InitView(View viewCurrent) {
		m_topMenu = m_ViewContainer.findViewById(R.id.include1);
		m_frmLayout = m_ViewContainer.findViewById(R.id.scv_detail);

		m_xDialog_Info = new xDialog_Info(getActivity());
		m_xDialog_Inlay = new xDialog_Inlay(getActivity());

		m_pgbX = (ProgressBar) viewCurrent.findViewById(R.id.pgbX_ord_Detail);
		View v_xGallery = viewCurrent.findViewById(R.id.v_xGallery);
		m_XGallery = (xGallery) v_xGallery;
		xGUIUtil.SetCtlHeight(v_xGallery, 0.6f);

		// Opens the full-screen gallery at the tapped image: it selects the same position there,
		// hides the top bar and scroll area, and sets the window full screen. ShowXGallery undoes
		// each of these steps.
		m_XGallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				m_XGalleryS.setSelection(position);
				m_XGalleryS.ZommX();

				m_XGalleryS.setVisibility(View.VISIBLE);
				m_topMenu.setVisibility(View.GONE);
				m_frmLayout.setVisibility(View.GONE);

				MainActivity activity = (MainActivity) getActivity();
				activity.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		});
		
		m_XGalleryS = (xGalleryS) viewCurrent.findViewById(R.id.v_xGalleryS);
		m_XGalleryS.SetOnclickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ShowXGallery();
			}
		});
		
		TextView tvtitle = (TextView) viewCurrent.findViewById(R.id.tv_title);
		tvtitle.setText(getString(R.string.product_detail));

		Button btnLeft = (Button) viewCurrent.findViewById(R.id.btn_left);
		btnLeft.setText(getString(R.string.op_left)+ getString(R.string.op_return));
		btnLeft.setVisibility(View.VISIBLE);
		// Returns to the page saved by InitGUI, passing setIsNeedInit(false). The order top bar,
		// which InitGUI hid, is shown again for every return page except
		// Order.FG_Tobeconfirmed_Detail, where it stays hidden.
		btnLeft.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				if (m_nClaPos != -1) {
					xParams param = new xParams();
					param.setIsNeedInit(false);
					if(m_nClaPos != Order.FG_Tobeconfirmed_Detail){
						((MainActivity) getActivity()).m_Order.ShowTopBar(View.VISIBLE);
					} 
					((MainActivity) getActivity()).m_Order.SetCurrentItem(m_nClaPos,
							param);
				}
			}
		});
		
		TextView tv_order_again = (TextView) viewCurrent.findViewById(R.id.tv_order_again);
		// The link is hidden for FAC logins and shown for all others; its click handler is
		// attached either way.
		if (IJHelper.m_nLoginType == xType_Login.FAC) {
			tv_order_again.setVisibility(View.GONE);				
		}else {
			tv_order_again.setVisibility(View.VISIBLE);
		}
		tv_order_again.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the product detail page for this product and passes the return page along.
				// Nothing happens until InitDetail has loaded m_Data_Product.
				if (m_Data_Product != null) {
					xParams param = new xParams();
					param.setID(m_Data_Product.m_BaseInfo.getId());	
					param.setPos(m_nClaPos);
					((MainActivity) getActivity()).m_Order.SetCurrentItem(Order.FG_Product_Detail, param);
				}
			}
		});
		// Created with no looper argument during onCreateView, so it binds to the main thread's
		// looper and its messages run on the UI thread.
		m_Handler_ProductDetail = new Handler_ProductDetail(this);
	}

	/**
	 * Reverses the gallery click: hides the full-screen gallery, shows the top bar and detail area
	 * again, and clears the full-screen window flag.
	 */
	private void ShowXGallery() {
		m_XGalleryS.setVisibility(View.GONE);
		m_topMenu.setVisibility(View.VISIBLE);
		m_frmLayout.setVisibility(View.VISIBLE);

		MainActivity activity = (MainActivity) getActivity();
		activity.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Entry point from the order pages. p_nClaPos is where the back button returns, and "order
	 * again" passes it on. Each call hides the order top bar and scrolls to the top. With a null
	 * p_strID it keeps the product already shown and sends no request.
	 */
	public void InitGUI(String p_strID, int p_nClaPos){
		((MainActivity) getActivity()).m_Order.ShowTopBar(View.GONE);
		
		ScrollView scrollview = (ScrollView) m_ViewContainer
				.findViewById(R.id.scv_detail);
		// Puts the detail area back at the top, so a new product does not open at the previous
		// scroll position.
		scrollview.fullScroll(ScrollView.FOCUS_UP);
		m_nClaPos = p_nClaPos;
		
		if (p_strID != null) {
			// The earlier product is not this order's, so "order again" waits for the new one.
			m_Data_Product = null;
			m_pgbX.setVisibility(View.VISIBLE);
			new DataServer_Order_Detail(m_Handler_ProductDetail, null).GetProductById(p_strID);
		}
	}
	
	/**
	 * Holds the fragment through a WeakReference, so a pending reply does not keep it alive; once
	 * the fragment is collected, messages are dropped. Data replies go to InitDetail even when obj
	 * is null, while image replies with a null obj are ignored.
	 */
	private static class Handler_ProductDetail extends Handler {
		private final WeakReference<Order_Detail> mFg;

		public Handler_ProductDetail(
				Order_Detail fg) {
			mFg = new WeakReference<Order_Detail>(fg);
		}

		@Override
		public void handleMessage(Message msg) {
			Order_Detail fg = mFg.get();
			Object obj = msg.obj;
			if (fg != null) {
				if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value()) {
					fg.InitDetail(obj);
				}else if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ
						.Value()) {
					if (obj != null && fg != null) {
						ImageIDM didobj = (ImageIDM) obj;
						fg.SetListImageData(didobj);
					}
				}
			}
		}
	}
	
	/**
	 * Applies one downloaded image. The first entry whose Id equals the reply's Id, ignoring case
	 * ("AB12" matches "ab12"), gets the file name, and m_ListImageAdapter is refreshed. Nothing
	 * changes if the reply comes before InitDetail has built the list or if no Id matches.
	 */
	private void SetListImageData(ImageIDM didbj) {
		if (m_ListXImageVDM != null) {
			for (xImageVDM obj : m_ListXImageVDM) {
				if (obj.Id.compareToIgnoreCase(didbj.Id) == 0) {
					obj.m_SDCardFileName = didbj.m_SDCardFileName;
					m_ListImageAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
	
	/**
	 * Hides the progress bar whatever the result. On null it leaves the earlier product's fields,
	 * lists and adapters on screen as they were. Otherwise it rebuilds the image list with Ids
	 * only. File names are filled in later by SetListImageData as each image arrives.
	 */
	private void InitDetail(Object p_Obj) {
		m_pgbX.setVisibility(View.GONE);

		if (p_Obj != null) {
			m_Data_Product = (Data_Product) p_Obj;

			m_ListXImageVDM = new ArrayList<xImageVDM>();

			// Each entry starts with only its Id. Gallery position n therefore matches the n-th
			// element of m_ProductImageList.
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
			
			// InitInfo reads m_Data_Product, so it must run only after that field is set above.
			InitInfo();
		}
	}
	
	/**
	 * Fills each info row from m_Data_Product.m_BaseInfo. Rows whose value means "not set" get
	 * GONE, and every shown row is set to VISIBLE again, because the same views still hold the
	 * previous product's visibility.
	 */
	private void InitInfo() {
		TextView tv_ord_nm = (TextView) m_ViewContainer
				.findViewById(R.id.tv_ord_nm);
		tv_ord_nm.setText(m_Data_Product.m_BaseInfo.getName());

		TextView tv_ord_no = (TextView) m_ViewContainer
				.findViewById(R.id.tv_ord_no);
		tv_ord_no.setText(m_Data_Product.m_BaseInfo.getShortCode());

		// 金重
		TextView tv_ord_jweight = (TextView) m_ViewContainer
				.findViewById(R.id.tv_ord_jweight);
		tv_ord_jweight.setText(m_Data_Product.m_BaseInfo.getGoldWeight()
				+ getString(R.string.nm_unit_k));

		// 产品重量
		TextView tv_ord_nm_hweight = (TextView) m_ViewContainer
				.findViewById(R.id.tv_ord_nm_hweight);
		tv_ord_nm_hweight.setText(m_Data_Product.m_BaseInfo.getWeight()
				+ getString(R.string.nm_unit_k));

		TextView tv_ord_qdl = (TextView) m_ViewContainer
				.findViewById(R.id.tv_ord_qdl);
		tv_ord_qdl.setText(m_Data_Product.m_BaseInfo.getBookingMinCount()
				+ getString(R.string.nm_unit_j));

		TextView tv_ord_depositsum = (TextView) m_ViewContainer
				.findViewById(R.id.tv_ord_depositsum);
		double fDepositsum = xParseFormat.ParseFloat(m_Data_Product.m_BaseInfo
				.getDepositSum());
		// The server gives the deposit as a fraction, rounded to a whole percent: "0.3" shows as
		// 30% and "0.29" as 29%, though 0.29 * 100 lands just under 29.
		int nDepositsum = (int) Math.round(fDepositsum * 100);
		tv_ord_depositsum.setText(nDepositsum + "%");

		TextView tv_ord_kgf = (TextView) m_ViewContainer
				.findViewById(R.id.tv_ord_kgf);
		TableRow tr_ord_kgf = (TableRow) m_ViewContainer
				.findViewById(R.id.tr_ord_kgf);
		// The row is hidden only when the trimmed text is exactly "0". For example, "0.00" still
		// shows, and " 12 " is shown as "12元/克".
		String kgfPrice = m_Data_Product.m_BaseInfo.getWeightMakeOffCharge()
				.trim();
		if (kgfPrice.compareToIgnoreCase("0") == 0) {
			tr_ord_kgf.setVisibility(View.GONE);
		} else {
			String strKgf = kgfPrice + "元/克";
			tv_ord_kgf.setText(strKgf);
			tr_ord_kgf.setVisibility(View.VISIBLE);
		}

		TextView tv_ord_jgf = (TextView) m_ViewContainer
				.findViewById(R.id.tv_ord_jgf);
		TableRow tr_ord_jgf = (TableRow) m_ViewContainer
				.findViewById(R.id.tr_ord_jgf);
		String jgfPrice = m_Data_Product.m_BaseInfo.getEveryOneMakeOffCharge()
				.trim();
		if (jgfPrice.compareToIgnoreCase("0") == 0) {
			tr_ord_jgf.setVisibility(View.GONE);
		} else {
			String strJgf = jgfPrice + "元/件";
			tv_ord_jgf.setText(strJgf);
			tr_ord_jgf.setVisibility(View.VISIBLE);
		}

		// 尺码信息
		TextView tv_ord_nm_sc = (TextView) m_ViewContainer
				.findViewById(R.id.tv_ord_nm_sc);
		TextView tv_ord_nm_scrange = (TextView) m_ViewContainer
				.findViewById(R.id.tv_ord_nm_scrange);
		TextView tv_ord_qklx = (TextView) m_ViewContainer
				.findViewById(R.id.tv_ord_qklx);

		TableRow tr_ord_sc = (TableRow) m_ViewContainer
				.findViewById(R.id.tr_ord_sc);
		TableRow tr_ord_nm_scrange = (TableRow) m_ViewContainer
				.findViewById(R.id.tr_ord_nm_scrange);
		TableRow tr_ord_qklx = (TableRow) m_ViewContainer
				.findViewById(R.id.tr_ord_qklx);

		// The beyond-type row follows isAllowSetBeyondType. The standard size and size range rows
		// can appear only when getBeyondType() contains "Fixed" (case-sensitive), and even then
		// each row also needs its own flag.
		if (m_Data_Product.m_BaseInfo.isAllowSetBeyondType()) {
			tv_ord_qklx.setText(m_Data_Product.m_BaseInfo
					.getBeyondTypeDescription());
			tr_ord_qklx.setVisibility(View.VISIBLE);

			if (m_Data_Product.m_BaseInfo.getBeyondType().contains("Fixed")) {
				if (m_Data_Product.m_BaseInfo.isAllowSetStandardFingerSize()) {
					tr_ord_sc.setVisibility(View.VISIBLE);
					tv_ord_nm_sc.setText(m_Data_Product.m_BaseInfo
							.getStandardFingerSize());
				} else {
					tr_ord_sc.setVisibility(View.GONE);
				}
				if (m_Data_Product.m_BaseInfo.isAllowSetFingerSizeArrage()) {
					tr_ord_nm_scrange.setVisibility(View.VISIBLE);
					tv_ord_nm_scrange.setText(m_Data_Product.m_BaseInfo
							.getFingerSizeArrage());
				} else {
					tr_ord_nm_scrange.setVisibility(View.GONE);
				}
			} else {
				tr_ord_sc.setVisibility(View.GONE);
				tr_ord_nm_scrange.setVisibility(View.GONE);
			}
		} else {
			tr_ord_qklx.setVisibility(View.GONE);
			tr_ord_sc.setVisibility(View.GONE);
			tr_ord_nm_scrange.setVisibility(View.GONE);
		}

		// 长度信息
		TextView tv_ord_length = (TextView) m_ViewContainer
				.findViewById(R.id.tv_ord_length);
		TextView tv_ord_lenrange = (TextView) m_ViewContainer
				.findViewById(R.id.tv_ord_lenrange);
		TableRow tr_ord_length = (TableRow) m_ViewContainer
				.findViewById(R.id.tr_ord_length);
		TableRow tr_ord_lenrange = (TableRow) m_ViewContainer
				.findViewById(R.id.tr_ord_lenrange);

		// The length rows do not depend on the size rules above; each follows only its own flag.
		if (m_Data_Product.m_BaseInfo.isAllowSetStandardLength()) {
			tr_ord_length.setVisibility(View.VISIBLE);
			tv_ord_length.setText(m_Data_Product.m_BaseInfo
					.getStandardLength() + getString(R.string.nm_unit_cm));
		} else {
			tr_ord_length.setVisibility(View.GONE);
		}

		if (m_Data_Product.m_BaseInfo.isAllowSetLengthArrange()) {
			tr_ord_lenrange.setVisibility(View.VISIBLE);
			tv_ord_lenrange.setText(m_Data_Product.m_BaseInfo
					.getLengthArrange()+ getString(R.string.nm_unit_cm));
		} else {
			tr_ord_lenrange.setVisibility(View.GONE);
		}

		// 单品加价
		TextView tv_ord_dpjg = (TextView) m_ViewContainer
				.findViewById(R.id.tv_ord_dpjg);
		TableRow tr_ord_dpjg = (TableRow) m_ViewContainer
				.findViewById(R.id.tr_ord_dpjg);
		// Same exact-"0" rule as the weight-based charge, shown with a per-piece unit.
		String dpjgPrice = m_Data_Product.m_BaseInfo.getCommonMakeOffCharge()
				.trim();
		if (dpjgPrice.compareToIgnoreCase("0") == 0) {
			tr_ord_dpjg.setVisibility(View.GONE);
		} else {
			String strDpjg = dpjgPrice + "元/件";
			tv_ord_dpjg.setText(strDpjg);
			tr_ord_dpjg.setVisibility(View.VISIBLE);
		}

		// 含耗
		TextView tv_ord_nm_wastage = (TextView) m_ViewContainer
				.findViewById(R.id.tv_ord_nm_wastage);
		TableRow tr_ord_nm_wastage = (TableRow) m_ViewContainer
				.findViewById(R.id.tr_ord_nm_wastage);
		double fPercent = xParseFormat.ParseFloat(m_Data_Product.m_BaseInfo
				.getWastageRate());
		// Rounded as the deposit. Any rate under 0.005, e.g. 0.004, gives 0 and hides the row.
		int nPercent = (int) Math.round(fPercent * 100);
		if (nPercent > 0) {
			tv_ord_nm_wastage.setText(nPercent + "%");
			tr_ord_nm_wastage.setVisibility(View.VISIBLE);
		} else {
			tr_ord_nm_wastage.setVisibility(View.GONE);
		}

		// 镶嵌信息
		TableRow tr_ord_inlay = (TableRow) m_ViewContainer
				.findViewById(R.id.tr_ord_inlay);
		TextView tv_ord_inlay = (TextView) m_ViewContainer
				.findViewById(R.id.tv_ord_inlay);
		// Names are joined, each followed by a space, so two settings named A and B give "A B ".
		// The row is hidden when the list is empty.
		String strInlay = "";
		if (m_Data_Product.m_ProductInlaySettingList.size() > 0) {
			for (Object piobj : m_Data_Product.m_ProductInlaySettingList) {
				ProductInlaySettingVDM vdmobj = (ProductInlaySettingVDM) piobj;
				strInlay = strInlay + vdmobj.m_Inlay.getName() + " ";
			}
			tv_ord_inlay.setText(strInlay);
			tr_ord_inlay.setVisibility(View.VISIBLE);
		} else {
			tr_ord_inlay.setVisibility(View.GONE);
		}

		TextView tv_ord_inlay_detail = (TextView) m_ViewContainer
				.findViewById(R.id.tv_ord_inlay_detail);
		// The whole inlay list is stored in the view's tag and handed to m_xDialog_Inlay when the
		// link is tapped, even when the list is empty.
		tv_ord_inlay_detail.setTag(m_Data_Product.m_ProductInlaySettingList);
		tv_ord_inlay_detail.setOnClickListener(MyShowInfoListener);

		// 生产期限
		TextView tv_ord_chqx = (TextView) m_ViewContainer
				.findViewById(R.id.tv_ord_chqx);
		tv_ord_chqx.setText(m_Data_Product.m_BaseInfo.getProductionPeriod()
				+ getString(R.string.nm_unit_t));

		String strCer = m_Data_Product.m_BaseInfo.getCertificateName();
		TextView tv_ord_nm_zs_t = (TextView) m_ViewContainer
				.findViewById(R.id.tv_ord_nm_zs_t);
		tv_ord_nm_zs_t.setText(strCer);
		xGUIUtil.ShowCtlForText(m_ViewContainer, R.id.tr_ord_nm_zs_t, strCer);

		// The period and fee rows get their visibility from the raw value, not from the displayed
		// text with its unit appended.
		String strPer = m_Data_Product.m_BaseInfo
				.getCertificateProductionPeriod();
		TextView tv_ord_nm_zs_p = (TextView) m_ViewContainer
				.findViewById(R.id.tv_ord_nm_zs_p);
		tv_ord_nm_zs_p.setText(strPer + getString(R.string.nm_unit_t));
		xGUIUtil.ShowCtlForTextNoZero(m_ViewContainer, R.id.tr_ord_nm_zs_p,
				strPer);
		
		String strFee = m_Data_Product.m_BaseInfo
				.getCertificateProductionFee();
		TextView tv_ord_nm_zs_f = (TextView) m_ViewContainer
				.findViewById(R.id.tv_ord_nm_zs_f);
		tv_ord_nm_zs_f.setText(strFee + getString(R.string.nm_unit_yj));
		xGUIUtil.ShowCtlForTextNoZero(m_ViewContainer, R.id.tr_ord_nm_zs_f,
				strFee);

		TableRow tr_ord_desc = (TableRow) m_ViewContainer
				.findViewById(R.id.tr_ord_desc);
		TextView tv_ord_desc = (TextView) m_ViewContainer
				.findViewById(R.id.tv_ord_desc);
		// Only the first 10 characters of the trimmed description are shown, so a 25-character
		// text shows characters 0 to 9. The full trimmed text goes into the detail link's tag for
		// the dialog.
		String strDesc = m_Data_Product.m_BaseInfo.getDescription().trim();
		if (strDesc.length() > 0) {
			if (strDesc.length() > 10) {
				tv_ord_desc.setText(strDesc.substring(0, 10));
			} else {
				tv_ord_desc.setText(strDesc);
			}
			tr_ord_desc.setVisibility(View.VISIBLE);
		} else {
			tr_ord_desc.setVisibility(View.GONE);
		}

		TextView tv_ord_desc_detail = (TextView) m_ViewContainer
				.findViewById(R.id.tv_ord_desc_detail);
		tv_ord_desc_detail.setTag(strDesc);
		tv_ord_desc_detail.setOnClickListener(MyShowInfoListener);
	}


	/**
	 * Shared by both detail links, which are told apart by view id. The inlay link passes its tag
	 * unchanged to m_xDialog_Inlay; any other view's tag is shown as text in m_xDialog_Info under
	 * the description title.
	 */
	public OnClickListener MyShowInfoListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tv_ord_inlay_detail) {
				m_xDialog_Inlay.show(v.getTag());
			} else {
				m_xDialog_Info.show(getString(R.string.nm_product_desc_s),
						v.getTag().toString());
			}
		}
	};

}
