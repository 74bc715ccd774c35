/*
 * Runs an order form for one product, with quantity, optional finger size and length, label and
 * certificate checkboxes and a remark, and sends it to the server as a purchase order. The host
 * calls SetTopClass with the simple name of the screen that opened the form, and InitGUI with an
 * xParams holding a BaseInfo; both need onCreateView to have run, since they use the views found
 * there. InitGUI loads the product's minimum count and "start-end" ranges into the limit fields,
 * which the stepper buttons clamp to and CheckData validates against. Submit runs CheckData and
 * then a confirm dialog, whose callback builds CreatePurchaseOrderParas and passes it to
 * DataServer_Order_Place. The reply comes back through Handler_PlaceOrder to SetSubmitReturnInfo,
 * and the return button routes back through BtnLeftClick.
 */
package x.project.IJewel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import x.project.IJewel.Ass.xParams;
import x.project.IJewel.Ass.xParseFormat;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.WCF.Order.DataServer_Order_Place;
import x.project.IJewel.WCF.Order.OrderActionResult;
import x.project.IJewel.WCF.Product.BaseInfo;
import x.project.IJewel.WCF.Request.CreatePurchaseOrderParas;

public class GFragment_PlaceOrder extends Fragment {
	static final String TAG = "GFragment_PlaceOrder ";
	private View m_ViewContainer;
	/**
	 * Made visible when the confirm dialog is accepted, and hidden again only in
	 * SetSubmitReturnInfo.
	 */
	private ProgressBar m_pgbX = null;;

	private Handler_PlaceOrder m_Handler_PlaceOrder = null;
	/**
	 * Compared case-insensitively in BtnLeftClick and set only through SetTopClass, so SetTopClass
	 * must run before the return button or result dialog can route back.
	 */
	private String m_TopClassName;

	private xDialog_Info m_xDialog_Info;
	private xDialog_Info_Confirm m_xDialog_Info_Confirm;
	private xDialog_Info_Order m_xDialog_Info_Order;

	private BaseInfo m_BaseInfo;

	private EditText m_Edt_num, m_Edt_length, m_Edt_sc, m_Edt_remark;
	private ImageView m_Img_num_add, m_Img_num_minus, m_Img_sc_add,
			m_Img_sc_minus, m_Img_length_add, m_Img_length_minus;
	private CheckBox m_Ckb_zy, m_Ckb_zs;
	private Button m_Btn_Submit;
	private ImgClick m_ImgClickListener;

	private TableRow m_TR_sc, m_TR_length;

	/**
	 * Inclusive bounds used by ImgClick and CheckData. InitGUI overwrites the range pairs only
	 * when the range string contains a dash; otherwise they keep whatever value they held before.
	 */
	private int m_nLimitFingerSizeE, m_nLimitFingerSizeS, m_nLimitBaseNum;
	private int m_nCurLength, m_nLimitLengthE, m_nLimitLengthS;
	private int m_nCurNum, m_nCurFingerSize;

	/**
	 * Position taken from InitGUI's xParams; -1 means none was given, and BtnLeftClick then does
	 * nothing for an Order caller.
	 */
	private int m_nClaPos = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager attaches the returned view itself.
		m_ViewContainer = inflater.inflate(R.layout.order_place, container,
				false);

		// Each newly created view starts with zero bounds until InitGUI loads a product.
		m_nLimitFingerSizeE = 0;
		m_nLimitFingerSizeS = 0;
		m_nLimitBaseNum = 0;
		m_nCurLength = 0;
		m_nLimitLengthE = 0;
		m_nLimitLengthS = 0;
		m_nCurNum = 0;
		m_nCurFingerSize = 0;

		InitView(m_ViewContainer);

		return m_ViewContainer;
	}

	private void InitView(View parentView) {
		// Shows CheckData's messages; the cast requires the host activity to be a MainActivity.
		m_xDialog_Info = new xDialog_Info((MainActivity) getActivity());
		TextView tv_Title = (TextView) parentView.findViewById(R.id.tv_title);
		tv_Title.setText(R.string.nm_order_s);

		// Starts as null so the confirm callback sends nothing until InitGUI supplies a BaseInfo.
		m_BaseInfo = null;

		m_pgbX = (ProgressBar) parentView.findViewById(R.id.pgbX_PlaceOrder);

		m_TR_sc = (TableRow)parentView.findViewById(R.id.tr_sc);
		m_TR_length = (TableRow)parentView.findViewById(R.id.tr_length);
		
		m_Edt_num = (EditText) parentView.findViewById(R.id.edit_num);
		m_Edt_length = (EditText) parentView.findViewById(R.id.edit_length);
		m_Edt_sc = (EditText) parentView.findViewById(R.id.edit_sc);

		m_Ckb_zy = (CheckBox) parentView.findViewById(R.id.ckb_zy);
		m_Ckb_zs = (CheckBox) parentView.findViewById(R.id.ckb_zs);

		m_Img_num_add = (ImageView) parentView.findViewById(R.id.img_num_add);
		m_Img_num_minus = (ImageView) parentView
				.findViewById(R.id.img_num_minus);

		m_Img_sc_add = (ImageView) parentView.findViewById(R.id.img_sc_add);
		m_Img_sc_minus = (ImageView) parentView.findViewById(R.id.img_sc_minus);

		m_Img_length_add = (ImageView) parentView
				.findViewById(R.id.img_length_add);
		m_Img_length_minus = (ImageView) parentView
				.findViewById(R.id.img_length_minus);

		// One listener is shared by all six stepper images, and it picks the action by view id.
		m_ImgClickListener = new ImgClick();

		m_Img_num_add.setOnClickListener(m_ImgClickListener);
		m_Img_num_minus.setOnClickListener(m_ImgClickListener);

		m_Img_sc_add.setOnClickListener(m_ImgClickListener);
		m_Img_sc_minus.setOnClickListener(m_ImgClickListener);

		m_Img_length_add.setOnClickListener(m_ImgClickListener);
		m_Img_length_minus.setOnClickListener(m_ImgClickListener);

		m_Edt_remark = (EditText) parentView.findViewById(R.id.edt_remark);
		m_Btn_Submit = (Button) parentView.findViewById(R.id.btn_submit);

		Button btnLeft = (Button) m_ViewContainer.findViewById(R.id.btn_left);
		btnLeft.setText(getString(R.string.op_left)
				+ getString(R.string.op_return));
		btnLeft.setVisibility(View.VISIBLE);

		// Created before the dialogs because the confirm callback passes it to the order request
		// as the reply target.
		m_Handler_PlaceOrder = new Handler_PlaceOrder(this);

		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BtnLeftClick();
			}
		});

		m_Btn_Submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// CheckData returns an empty string when every visible field passes; otherwise it
				// returns a message and has already cleared and focused the failing field.
				String strMsg = CheckData();
				if (strMsg != "") {
					m_xDialog_Info.show(null, strMsg);
				} else {
					m_xDialog_Info_Confirm.show(
							getString(R.string.info_order_confirm_submit), null);
				}
			}
		});

		m_xDialog_Info_Order = new xDialog_Info_Order(getActivity(),
				new xDialog_Info_Order.OnOkDialogListener() {

					@Override
					public void back(xParams xparams) {
						// Position chosen in the result dialog: 9 routes back to the calling
						// screen and 18 clears the form for another order of the same product.
						int ntype = xparams.getPos();

						if (ntype == 8) {// Tobe confirmed
							MainActivity act = (MainActivity) getActivity();

							act.SetCurrentItem(MainActivity.FG_Order, null);
							act.m_Order.SetCurrentItem(Order.FG_Tobeconfirmed, null);
						} else if (ntype == 9) {
							BtnLeftClick();
						} else if (ntype == 18) {
							InitData();
						}
					}
				});

		m_xDialog_Info_Confirm = new xDialog_Info_Confirm(getActivity(),
				new xDialog_Info_Confirm.OnOkDialogListener() {

					@Override
					public void back(xParams xparams) {
						// The bar is shown even when m_BaseInfo is null, and only
						// SetSubmitReturnInfo hides it again.
						m_pgbX.setVisibility(View.VISIBLE);
						if (m_BaseInfo != null) {
							CreatePurchaseOrderParas cpop = new CreatePurchaseOrderParas();

							// Integer.parseInt throws NumberFormatException if the product id
							// string is not numeric.
							cpop.setProductId(Integer.parseInt(m_BaseInfo
									.getId()));
							cpop.setSellerId(IJHelper.m_nLoignId);
							cpop.setOrderCount(xParseFormat.ParseInt(m_Edt_num.getText().toString()));

							// Finger size and length are sent as raw text and only when their rows
							// are visible, which matches the fields CheckData validated; hidden
							// rows leave them unset.
							if (m_TR_sc.getVisibility() == View.VISIBLE){
								cpop.setFingerSize(m_Edt_sc.getText().toString());
							}
							if (m_TR_length.getVisibility() == View.VISIBLE){
								cpop.setLength(m_Edt_length.getText().toString());
							}
							cpop.setIsNeedCertificate(m_Ckb_zs.isChecked());
							cpop.setIsNeedLabel(m_Ckb_zy.isChecked());

							cpop.setRemark(m_Edt_remark.getText().toString());

							cpop.setWeight(m_BaseInfo.getWeightSelect());
							cpop.setImageID(m_BaseInfo.getImageIDSelect());

							DataServer_Order_Place dSvr = new DataServer_Order_Place(
									m_Handler_PlaceOrder, null);
							// The reply arrives as a Message on m_Handler_PlaceOrder, not as a
							// return value.
							dSvr.CreateOrder(cpop);
						}
					}
				});
	}

	/**
	 * Clears only the entries and checkboxes; the limits, m_BaseInfo and row visibility stay, so
	 * the same product can be ordered again.
	 */
	private void InitData() {
		m_Edt_num.setText("");
		m_Edt_sc.setText("");
		m_Edt_length.setText("");
		m_Edt_remark.setText("");
		m_Ckb_zy.setChecked(false);
		m_Ckb_zs.setChecked(false);
		m_Edt_remark.setText("");

	}

	/**
	 * Returns to the detail page of the module whose class simple name equals m_TopClassName; a
	 * name that matches none of the modules does nothing. For the Order module, the stored
	 * m_nClaPos goes into xParams so the order detail reopens at that position.
	 */
	private void BtnLeftClick() {
		if (m_TopClassName.compareToIgnoreCase(Product.class.getSimpleName()) == 0) {
			((MainActivity) getActivity()).m_Product.SetCurrentItem(Product.FG_Detail, null);
		} else if (m_TopClassName.compareToIgnoreCase(BQL.class
				.getSimpleName()) == 0) {
			((MainActivity) getActivity()).m_BQL.SetCurrentItem(BQL.FG_Detail, null);// From
																			// BQL
		} else if (m_TopClassName.compareToIgnoreCase(Shopcart.class
				.getSimpleName()) == 0) {
			((MainActivity) getActivity()).m_Shopcart.SetCurrentItem(
					Shopcart.FG_Shopcart, null);
		} else if (m_TopClassName.compareToIgnoreCase(Storage.class
				.getSimpleName()) == 0) {// Storage
			((MainActivity) getActivity()).m_Storage.SetCurrentItem(
					Storage.FG_Detail, null);
		} else if (m_TopClassName
				.compareToIgnoreCase(Order_Product_Detail.class.getSimpleName()) == 0) {
			((MainActivity) getActivity()).m_Order.SetCurrentItem(
					Order.FG_Product_Detail, null);
		} else if (m_TopClassName.compareToIgnoreCase(Order.class
				.getSimpleName()) == 0) {
			if (m_nClaPos != -1) {
				xParams param = new xParams();
				param.setPos(m_nClaPos);
				((MainActivity) getActivity()).m_Order.SetCurrentItem(
						Order.FG_Detail, param);
			}
		}

	}

	public void SetTopClass(String p_TopClassName) {
		m_TopClassName = p_TopClassName;
	}

	/**
	 * Example: a finger range of "12-20" splits into ["12","20"], which gives bounds 12 and 20 and
	 * a current size of 12.
	 */
	public void InitGUI(xParams paramObj) {
		InitData();

		if (paramObj != null) {
			m_nClaPos = paramObj.getPos();

			Object obj = paramObj.getObj();
			// The object is matched by its simple class name; anything else leaves the previous
			// m_BaseInfo in place, and its settings are applied again.
			if (obj != null
					&& obj.getClass().getSimpleName()
							.compareToIgnoreCase("BaseInfo") == 0) {
				m_BaseInfo = (BaseInfo) paramObj.getObj();
			}

			if (m_BaseInfo != null) {
				String limitBaseNum = m_BaseInfo.getBookingMinCount();

				m_nLimitBaseNum = xParseFormat.ParseInt(limitBaseNum);
				m_nCurNum = m_nLimitBaseNum;

				// The quantity field is left empty and shows the minimum in its hint, so the user
				// must type or step a value; ImgClick reads the text again rather than using
				// m_nCurNum.
				m_Edt_num.setText("");
				m_Edt_num.setHint(getString(R.string.nm_orderstartnum) + limitBaseNum);

				String strFingerArrage = m_BaseInfo.getFingerSizeArrage();
				if (strFingerArrage.indexOf("-") != -1) {
					String[] strArrageArr = strFingerArrage.split("-");

					m_nLimitFingerSizeS = xParseFormat.ParseInt(strArrageArr[0]);
					m_nLimitFingerSizeE = xParseFormat.ParseInt(strArrageArr[1]);
					m_nCurFingerSize = m_nLimitFingerSizeS;
				}
				m_Edt_sc.setText("");
				m_Edt_sc.setHint(getString(R.string.nm_scrange_s) + "(" + m_BaseInfo.getFingerSizeArrage() + ")");

				m_Edt_num.selectAll();

				// The finger size row appears only when the product allows it and its beyond type
				// contains "Fixed".
				if (m_BaseInfo.isAllowSetBeyondType() && m_BaseInfo.getBeyondType().contains("Fixed")) {
					m_TR_sc.setVisibility(View.VISIBLE);					
				}else{
					m_TR_sc.setVisibility(View.GONE);
				}

				// Certificate
				if(m_BaseInfo.getCertificateName().trim().length()>1){
					m_Ckb_zs.setVisibility(View.VISIBLE);
				}else{
					m_Ckb_zs.setVisibility(View.GONE);
				}
				
				// LengthArrange
				String strLengthArrage = m_BaseInfo.getLengthArrange();
				if (strLengthArrage.indexOf("-") != -1) {
					String[] strLengthArr = strLengthArrage.split("-");

					m_nLimitLengthS = xParseFormat.ParseInt(strLengthArr[0]);
					m_nLimitLengthE = xParseFormat.ParseInt(strLengthArr[1]);
					m_nCurLength = m_nLimitLengthS;
				}
				m_Edt_length.setText("");
				m_Edt_length.setHint(getString(R.string.nm_lenrange_s) + "(" + m_BaseInfo.getLengthArrange() + ")");
				
				// The length row is shown by its own flag, independent of whether the length range
				// contained a dash.
				if(m_BaseInfo.isAllowSetLengthArrange()){
					m_TR_length.setVisibility(View.VISIBLE);
				}else{
					m_TR_length.setVisibility(View.GONE);
				}				
			}

		}
	}

	/**
	 * Checks quantity, then finger size, then length. The first two return at once on failure, so
	 * only one field is cleared per submit. Example: with a minimum of 5 and "3" typed, the
	 * quantity field is cleared and the message is formatted with 5. With a range of 12–20 and
	 * "21" typed, the finger size message ends in "12~20 cm".
	 */
	private String CheckData() {
		String strMsg = "";

		int nval = 0;
		if (m_Edt_num.getVisibility() == View.VISIBLE) {
			nval = xParseFormat.ParseInt(m_Edt_num.getText().toString());
			if (nval < m_nLimitBaseNum) {
				m_Edt_num.setText("");
				m_Edt_num.requestFocus();
				strMsg = String.format(getString(R.string.info_input_small), m_nLimitBaseNum);
				return strMsg;
			}
		}

		// Hidden rows are skipped, so their bounds have no effect on submission.
		if (m_TR_sc.getVisibility() == View.VISIBLE) {
			nval = xParseFormat.ParseInt(m_Edt_sc.getText().toString());
			if (nval < m_nLimitFingerSizeS || nval > m_nLimitFingerSizeE) {
				System.out.println(TAG + nval + "|" + m_nLimitFingerSizeS
						+ "|" + m_nLimitFingerSizeE);

				m_Edt_sc.setText("");
				m_Edt_sc.requestFocus();
				strMsg = getString(R.string.info_input_sc)
						+ String.format("%d~%d cm", m_nLimitFingerSizeS,
								m_nLimitFingerSizeE);
				return strMsg;
			}
		}

		if (m_TR_length.getVisibility() == View.VISIBLE){
			nval = xParseFormat.ParseInt(m_Edt_length.getText().toString());
			// On failure this sets the message without returning, and the final return passes it
			// out.
			if (nval < m_nLimitLengthS || nval > m_nLimitLengthE) {
				m_Edt_length.setText("");
				m_Edt_length.requestFocus();
				strMsg = getString(R.string.info_input_length)
						+ String.format("%d~%d cm", m_nLimitLengthS,
								m_nLimitLengthE);
			}
		}

		return strMsg;
	}

	/**
	 * Reached only from the handler on ID_USR_DATA_OK, and the cast assumes the message object is
	 * an OrderActionResult.
	 */
	private void SetSubmitReturnInfo(Object p_Obj) {
		m_pgbX.setVisibility(View.GONE);

		OrderActionResult obj = (OrderActionResult) p_Obj;

		if (obj.isIsSucessed()) {
			m_xDialog_Info_Order.show();
		} else {
			Toast.makeText(getActivity(), R.string.info_order_create_fail, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Every click parses the quantity and finger size text again, so typed edits are honoured.
	 * Quantity minus clamps at the minimum, but quantity add has no upper clamp. The finger size
	 * and length steppers clamp at both ends; for example, with bounds 12–20 and "20" in the
	 * field, add writes 20 back.
	 */
	private class ImgClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String strNVal = m_Edt_num.getText().toString();
			m_nCurNum = xParseFormat.ParseInt(strNVal);

			strNVal = m_Edt_sc.getText().toString();
			m_nCurFingerSize = xParseFormat.ParseInt(strNVal);

			int nVid = v.getId();
			switch (nVid) {
			case R.id.img_num_add: {
				m_nCurNum++;

				m_Edt_num.setText(String.format("%d", m_nCurNum));
			}
				break;
			case R.id.img_num_minus: {
				m_nCurNum--;

				if (m_nCurNum < m_nLimitBaseNum) {
					m_nCurNum = m_nLimitBaseNum;
				}

				m_Edt_num.setText(String.format("%d", m_nCurNum));
			}
				break;
			case R.id.img_sc_add: {
				m_nCurFingerSize = xParseFormat.ParseInt(m_Edt_sc.getText()
						.toString());
				m_nCurFingerSize++;

				if (m_nCurFingerSize > m_nLimitFingerSizeE) {
					m_nCurFingerSize = m_nLimitFingerSizeE;
				}

				m_Edt_sc.setText(String.format("%d", m_nCurFingerSize));
			}
				break;
			case R.id.img_sc_minus: {
				m_nCurFingerSize = xParseFormat.ParseInt(m_Edt_sc.getText()
						.toString());
				m_nCurFingerSize--;

				if (m_nCurFingerSize < m_nLimitFingerSizeS) {
					m_nCurFingerSize = m_nLimitFingerSizeS;
				}

				m_Edt_sc.setText(String.format("%d", m_nCurFingerSize));
			}
				break;

			case R.id.img_length_add: {
				m_nCurLength = xParseFormat.ParseInt(m_Edt_length.getText()
						.toString());
				m_nCurLength++;

				if (m_nCurLength > m_nLimitLengthE) {
					m_nCurLength = m_nLimitLengthE;
				}

				m_Edt_length.setText(String.format("%d", m_nCurLength));
			}
				break;
			case R.id.img_length_minus: {
				m_nCurLength = xParseFormat.ParseInt(m_Edt_length.getText()
						.toString());
				m_nCurLength--;

				if (m_nCurLength < m_nLimitLengthS) {
					m_nCurLength = m_nLimitLengthS;
				}

				m_Edt_length.setText(String.format("%d", m_nCurLength));
			}
				break;
			}
		}
	}

	/**
	 * Static and holding only a WeakReference, so a pending reply does not keep the fragment
	 * alive. Once the fragment is collected, the message is dropped, and other message types are
	 * ignored. The no-argument Handler constructor binds it to the looper of the thread that
	 * created it in onCreateView.
	 */
	private static class Handler_PlaceOrder extends Handler {
		private final WeakReference<GFragment_PlaceOrder> mFg;

		public Handler_PlaceOrder(GFragment_PlaceOrder fg) {
			mFg = new WeakReference<GFragment_PlaceOrder>(fg);
		}

		@Override
		public void handleMessage(Message msg) {
			GFragment_PlaceOrder fg = mFg.get();
			Object obj = msg.obj;

			if (fg != null) {
				if (msg.what == xMsgType.MsgType.ID_USR_DATA_OK.Value()) {
					fg.SetSubmitReturnInfo(obj);
				}
			}
		}
	}

}
