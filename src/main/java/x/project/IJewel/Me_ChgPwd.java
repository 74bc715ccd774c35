/*
 * Fragment screen where a logged-in user changes their password. It reads the old password, the
 * new one and its confirmation, and checks that the new password equals the confirmation before
 * anything is sent. It then asks DataServer_ChgPwd to change the password for the id in
 * IJHelper.m_nLoignId, handing it a Handler that receives the reply. Handler_ChgPwd forwards the
 * result object to ProcessResultMsg, which clears the fields and shows success or failure in an
 * xDialog_Info. InitView must run before InitGUI or ProcessResultMsg, because both use the fields
 * it sets.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.WCF.Register.ActionResult;
import x.project.IJewel.WCF.Register.DataServer_ChgPwd;

public class Me_ChgPwd extends Fragment {
	static final String TAG = "Me_ChgPwd ";

	private View m_ViewContainer;
	private EditText m_Edt_pwd, m_Edt_reg_user_pwd_confirm,
			m_Edt_reg_user_pwd_old;
	private Button m_Btn_chgpwd;
	private Handler_ChgPwd m_Handler_ChgPwd = null;

	private xDialog_Info m_xDialog_Info;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		m_ViewContainer = inflater.inflate(R.layout.me_chgpwd, container,
				false);
		InitView(m_ViewContainer);
		return m_ViewContainer;
	}

	/**
	 * Builds the info dialog, the title bar and the button listeners. The Handler is created once
	 * here and shared by every change request the button starts.
	 */
	private void InitView(View parentView) {

		m_xDialog_Info = new xDialog_Info((MainActivity) getActivity());
		TextView m_tvTitle = (TextView) m_ViewContainer
				.findViewById(R.id.tv_title);
		m_tvTitle.setVisibility(View.VISIBLE);
		m_tvTitle.setText(this.getString(R.string.modifypwd));
		Button m_btnLeft = (Button) m_ViewContainer.findViewById(R.id.btn_left);
		m_btnLeft.setText(this.getString(R.string.op_left)
				+ this.getString(R.string.op_return));
		m_btnLeft.setVisibility(View.VISIBLE);
		m_btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).ShowTabbar(View.VISIBLE);
				((MainActivity) getActivity()).m_Me.SetCurrentItem(Me.FG_Nav, null);
			}
		});

		m_Edt_reg_user_pwd_old = (EditText) parentView
				.findViewById(R.id.edt_reg_user_pwd_old);
		m_Edt_pwd = (EditText) parentView.findViewById(R.id.edt_pwd);
		m_Edt_reg_user_pwd_confirm = (EditText) parentView
				.findViewById(R.id.edt_reg_user_pwd_confirm);
		m_Btn_chgpwd = (Button) parentView.findViewById(R.id.btn_chgpwd);

		m_Handler_ChgPwd = new Handler_ChgPwd(this);

		m_Btn_chgpwd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The check is exact string equality, so an empty new password with an empty
				// confirmation passes and is sent. On a mismatch only the two new-password fields
				// are cleared and the old password is kept.
				if (m_Edt_pwd.getText().toString()
						.equals(m_Edt_reg_user_pwd_confirm.getText().toString())) {
					DataServer_ChgPwd dtServer_ChgPwd = new DataServer_ChgPwd(
							m_Handler_ChgPwd, null);
					// The stored login id is formatted as a decimal string, which
					// is the form ChangePassword takes here.
					dtServer_ChgPwd.ChangePassword(String.format("%d",
							IJHelper.m_nLoignId), m_Edt_reg_user_pwd_old
							.getText().toString(), m_Edt_pwd.getText()
							.toString());
				} else {
					// 密码确认错误
					m_Edt_pwd.setText("");
					m_Edt_reg_user_pwd_confirm.setText("");
					m_Edt_pwd.requestFocus();
					Toast toast = Toast.makeText(getActivity(),
							getString(R.string.reg_user_pwd_conf_error),
							Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});
	}

	/**
	 * Clears all three fields and puts focus on the old-password field; ProcessResultMsg calls it
	 * for both success and failure.
	 */
	public void InitGUI() {
		m_Edt_reg_user_pwd_old.setText("");
		m_Edt_pwd.setText("");
		m_Edt_reg_user_pwd_confirm.setText("");
		m_Edt_reg_user_pwd_old.requestFocus();
	}

	/**
	 * The object must be an ActionResult or null, since it is cast without a type check. A null
	 * reply does nothing; otherwise the fields are cleared before the dialog reports what
	 * isIsSucessed returned.
	 */
	public void ProcessResultMsg(Object objMsg) { // 处理修改密码的返回结果
		ActionResult actionResult = (ActionResult) objMsg;
		if (actionResult != null) {
			if (actionResult.isIsSucessed()) {
				InitGUI();
				m_xDialog_Info
						.show("", getString(R.string.reg_user_pwd_chg_ok));
			} else {
				InitGUI();
				m_xDialog_Info.show("",
						getString(R.string.reg_user_pwd_chg_error));
			}
		}
	}

	/**
	 * Holds the fragment only through a WeakReference, so a pending reply does not keep the
	 * fragment alive. If the fragment has already been collected, the reply is dropped.
	 */
	private static class Handler_ChgPwd extends Handler {

		private final WeakReference<Me_ChgPwd> mFg;

		public Handler_ChgPwd(Me_ChgPwd fg) {
			mFg = new WeakReference<Me_ChgPwd>(fg);
		}

		@Override
		public void handleMessage(Message msg) {
			Me_ChgPwd fg = mFg.get();

			// Only the data-object message type reaches the fragment; every other message type
			// leads to no action.
			if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value()) {
				if (fg != null) {
					fg.ProcessResultMsg(msg.obj);
				}
			} else if (msg.what == xMsgType.MsgType.ID_USR_DATA_FAIL.Value()) {
			}
		}
	}

}
