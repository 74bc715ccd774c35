/*
 * Seller registration form as a fragment. It marks the required labels with a star, checks that
 * the six required inputs are filled and that the two passwords match, then builds a RegSeller and
 * sends it through DataServer_Register. The reply arrives as a Message on Handler_Reg, which
 * passes it to SetActionResultMsg to show a dialog and clears the m_bRegprocessing flag that
 * Register_SAL set. The back button restores the tab bar, switches the parent Me page to its nav
 * item and resets the form.
 */
package x.project.IJewel;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import x.project.IJewel.Ass.xParams;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.WCF.Order.OrderActionResult;
import x.project.IJewel.WCF.Register.DataServer_Register;
import x.project.IJewel.WCF.Register.RegSeller;

public class Me_Register extends Fragment {
	final static String TAG = "Me_Register ";
	View m_ViewContainer = null;

	private xDialog_Info m_xDialog_Info;
	private xDialog_Info_Return m_xDialog_Info_Return;
	private TextView m_tvTitle;
	// =============缺省地区码
	private String m_strDefAreaID = "110000";
	private Button m_btnLeft;
	private ScrollView m_SCVRegister;
	// ---------注册信息------------------
	private Handler_Reg m_Handler_Reg = null;
	/**
	 * Holds the fragment only through a WeakReference, so a late reply does not keep a destroyed
	 * fragment alive; if it has been collected, the result is dropped.
	 */
	private static class Handler_Reg extends Handler {
		private final WeakReference<Me_Register> mFg;
		public Handler_Reg(Me_Register fg) {
			mFg = new WeakReference<Me_Register>(fg);
		}
		@Override
		public void handleMessage(Message msg) {
			final Me_Register fg = mFg.get();
			if(msg.what == xMsgType.MsgType.ID_USR_DATA_OK.Value()){
				if(fg!=null)
					fg.SetActionResultMsg(msg.obj);
			}		
			else if(msg.what == xMsgType.MsgType.ID_USR_DATA_EMPTY.Value()){
				// 无数据时不提示
			}
			else if(msg.what == xMsgType.MsgType.ID_USR_DATA_FAIL.Value()){
				if(fg!=null)
					fg.SetActionResultMsg(null);
			}
			
			// Runs after every message type, including the empty case that shows nothing, so the
			// next submit is accepted again.
			if(fg!=null)		fg.m_bRegprocessing = false;
			
		}
	}
	
	/**
	 * Parallel to CHK_IDS: the label at index i belongs to the input at the same index. The
	 * empty-field check relies on this to name the missing field.
	 */
	int STAR_IDS[] = {
			R.id.tv_reg_login_name, 
			R.id.tv_reg_user_pwd,
			R.id.tv_reg_user_pwd_confirm,
			R.id.tv_nm_mc,
			R.id.tv_nm_lxr,
			R.id.tv_edt_me_reg_lxrdh
	};
	int CHK_IDS[] = {
			R.id.edt_me_reg_login_name,
			R.id.edt_me_reg_user_pwd,
			R.id.edt_me_reg_user_pwd_confirm,
			R.id.edt_me_reg_qc,
			R.id.edt_me_reg_lxr,
			R.id.edt_me_reg_lxrdh
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		m_ViewContainer = inflater.inflate(R.layout.me_register, container,
				false);
		m_xDialog_Info = new xDialog_Info(getActivity());
		// ---------注册信息------------------
		m_xDialog_Info_Return = new xDialog_Info_Return(getActivity()
				, new xDialog_Info_Return.OnReturnDialogListener() {
			@Override
			public void back(xParams p_xParams) {
				// Reuses the back button's click handler, so closing the success dialog returns to
				// the Me nav page and clears the form.
				m_btnLeft.performClick();
			}
		});		
		m_Handler_Reg = new Handler_Reg(this);
		
		// Must run after the inflate above, because AddRedSTAR looks its labels up in
		// m_ViewContainer.
		for (int id : STAR_IDS) {
			AddRedSTAR(id);
		}
		
		m_tvTitle = (TextView)m_ViewContainer.findViewById(R.id.tv_title);
		m_tvTitle.setVisibility(View.VISIBLE);
		m_tvTitle.setText(getString(R.string.reg_register));
		
		m_btnLeft = (Button)m_ViewContainer.findViewById(R.id.btn_left);
		m_btnLeft.setText(getString(R.string.op_left)
				+getString(R.string.op_return));
		m_btnLeft.setVisibility(View.VISIBLE);
		m_btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) (getActivity())).ShowTabbar(View.VISIBLE); // Show Tabbar
				((MainActivity) (getActivity())).m_Me
						.SetCurrentItem(Me.FG_Nav, null); // Set As Me Main
				m_btnLeft.setText(getString(R.string.op_cancel));
				m_tvTitle.setText(getString(R.string.reg_register));
				
				// InitGUI shows the scroll view and overwrites the title just set with the
				// seller-suffixed form; InitGUIData then empties every required input.
				InitGUI();
				InitGUIData();
			}
		});
		
		// 注册对应信息
		m_SCVRegister = (ScrollView) m_ViewContainer.findViewById(R.id.scv_register);
		Button btnRegister = (Button)m_ViewContainer.findViewById(R.id.btn_register);
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				boolean bChkOK = true;
				// 数据检查
				EditText edtTxt;
				int nInd = 0;
				// Walks the inputs in order, and nInd counts the filled ones before the first
				// empty one. Example: login and password filled, confirm empty gives nInd 2, so
				// the toast uses the STAR_IDS[2] label and focus moves to the confirm box.
				for(int id : CHK_IDS) {
					edtTxt = (EditText)m_ViewContainer.findViewById(id);
					if(edtTxt.getText().length() !=0) {
						nInd++;
						continue;
					}
					else {
						bChkOK = false;
						edtTxt.requestFocus();
						break;
					}
				}
				if(!bChkOK) { 
					TextView tv = (TextView)m_ViewContainer.findViewById(STAR_IDS[nInd]);
					Toast.makeText(getActivity(), tv.getText()+getString(R.string.reg_chk_empty), Toast.LENGTH_LONG).show();
					return;
				}
				// 2. 检查密码与密码一致
				EditText edtTxt1 = (EditText)m_ViewContainer.findViewById(R.id.edt_me_reg_user_pwd);
				EditText edtTxt2 = (EditText)m_ViewContainer.findViewById(R.id.edt_me_reg_user_pwd_confirm);
				// Exact, case-sensitive comparison. On a mismatch only the confirm box is cleared
				// and nothing is sent.
				if(edtTxt1.getText().toString().compareTo(edtTxt2.getText().toString()) != 0) {
					bChkOK = false;
					Toast.makeText(getActivity(), getString(R.string.reg_user_pwd_conf_errorC),  Toast.LENGTH_LONG).show();
					edtTxt2.setText("");
				}
				else
					bChkOK = true;
				
				if(bChkOK) {
					// 注册
					Register_SAL();
				}				
			}
		});		
		
		return m_ViewContainer;
	}
	private boolean m_bRegprocessing = false;
	/**
	 * Guarded by m_bRegprocessing, so taps while a request is pending are ignored. Only
	 * Handler_Reg resets the flag.
	 */
	private void Register_SAL() {
		if(m_bRegprocessing)
			return;
		m_bRegprocessing = true;
		
		RegSeller	regSeller = new RegSeller();
		EditText edtTxt;
	    edtTxt = (EditText)m_ViewContainer.findViewById(R.id.edt_me_reg_login_name);
		regSeller.setLoginName(edtTxt.getText().toString());
		edtTxt = (EditText)m_ViewContainer.findViewById(R.id.edt_me_reg_user_pwd);
		regSeller.setPassword(edtTxt.getText().toString());
		edtTxt = (EditText)m_ViewContainer.findViewById(R.id.edt_me_reg_qc);
		regSeller.setFullName(edtTxt.getText().toString());
		// The area is always the default code; the form has no area input.
		regSeller.setAreaId(m_strDefAreaID);
		
		edtTxt = (EditText)m_ViewContainer.findViewById(R.id.edt_me_reg_lxr);
		regSeller.setMasterContactPerson(edtTxt.getText().toString());
		edtTxt = (EditText)m_ViewContainer.findViewById(R.id.edt_me_reg_lxrdh);
		regSeller.setMasterContactTelNo(edtTxt.getText().toString());
		
		// Replies are delivered to m_Handler_Reg as ID_USR_DATA_OK, EMPTY or FAIL messages.
		DataServer_Register DSR = new DataServer_Register(m_Handler_Reg, null);
		DSR.RegUser(regSeller);
	}
	public void InitGUI() {
		m_SCVRegister.setVisibility(View.VISIBLE);
		m_tvTitle.setText(getString(R.string.reg_register)+"("+getString(R.string.nm_sal)+")");
	}
	// 清空输入项
	private void InitGUIData() {
		EditText et;
		for(int id : CHK_IDS){
			et = (EditText)m_ViewContainer.findViewById(id);
			et.setText("");
		}
	}
	// 注册操作返回
	public void SetActionResultMsg(Object p_Obj) {
		if(p_Obj == null) {
			m_xDialog_Info.show(getString(R.string.reg_register)
					, getString(R.string.info_reg_fail));
		}
		else{
			OrderActionResult oar = (OrderActionResult)p_Obj;
		
			if(oar.isIsSucessed()) {
				m_xDialog_Info_Return.show(getString(R.string.reg_register)
						, getString(R.string.info_reg_ok)
						, getString(R.string.info_reg_retrurnlogin));
			}
			else {
				m_xDialog_Info.show(getString(R.string.reg_register)
						, oar.getMessage());
			}	
		}
	}
	private void AddRedSTAR(int id) {
		TextView tv = (TextView)m_ViewContainer.findViewById(id);
		// The star character is prepended, so the new text is one character longer than the label.
		SpannableStringBuilder style = new SpannableStringBuilder("\u2749"+tv.getText().toString());
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
		ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#94c3bd"));
		style.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The end index comes from the original label length. Example: a 4-character label becomes
		// 5 characters, the star at 0 is red, and the tint covers indices 1 to 3, so the final
		// character keeps its default color.
		style.setSpan(span1, 1, tv.getText().length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(style);
	}
}
