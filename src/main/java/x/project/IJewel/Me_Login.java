/*
 * Fragment login screen that sends a name and password to DataServer_Login and acts on the
 * validation result. Replies arrive on Handler_Login as Messages: a data-object message goes to
 * LoginProcess and a failure message goes to LoginFail. LoginProcess accepts a login only when the
 * service validated it and the user type falls into the factory or seller group. On success it
 * fills the shared login state in IJHelper, saves it through LoginStore to the "LX" preferences,
 * and has MainActivity rebuild itself for that login type. Any other outcome shows a toast and
 * stores the not-logged-in type.
 */
package x.project.IJewel;

import android.content.Context;
import android.content.SharedPreferences;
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
import java.util.HashMap;

import x.project.IJewel.Ass.xParams;
import x.project.IJewel.Ass.xType_Login;
import x.project.IJewel.Ass.xType_Permission;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.WCF.Register.DataServer_Login;
import x.project.IJewel.WCF.Register.ValidateUserInfo;
import x.project.IJewel.WCF.Request.ProductNavigationContext;

public class Me_Login extends Fragment {
	static final String TAG = "Me_Login ";

	private View m_ViewContainer;
	private EditText m_EdtLoginName;
	private EditText m_EdtLoginPwd;
	private Button m_BtnLogin;
	private Handler_Login m_Handler_Login = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		m_ViewContainer = inflater.inflate(R.layout.me_login, container, false);
		InitView(m_ViewContainer);
		return m_ViewContainer;
	}

	private void InitView(View parentView) {
		TextView m_tvTitle = (TextView) m_ViewContainer
				.findViewById(R.id.tv_title);
		m_tvTitle.setVisibility(View.VISIBLE);
		m_tvTitle.setText(this.getString(R.string.reg_login));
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

		m_EdtLoginName = (EditText) parentView
				.findViewById(R.id.edt_login_name);
		m_EdtLoginPwd = (EditText) parentView.findViewById(R.id.edt_login_pwd);
		m_BtnLogin = (Button) parentView.findViewById(R.id.btn_reg_login);

		m_Handler_Login = new Handler_Login(this);

		// Each click creates a new DataServer_Login bound to the same Handler, and the two fields
		// are sent exactly as typed, with no empty check.
		m_BtnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				DataServer_Login dtServer_Login = new DataServer_Login(
						m_Handler_Login, null);
				dtServer_Login.Login(m_EdtLoginName.getText().toString(),
						m_EdtLoginPwd.getText().toString());
			}
		});
	}

	public void InitGUI() {
		m_EdtLoginName.requestFocus();
		m_EdtLoginName.setText("");
		m_EdtLoginPwd.setText("");
	}

	/**
	 * Keeps the fragment through a WeakReference; once the fragment is gone, both success and
	 * failure replies are dropped.
	 */
	private static class Handler_Login extends Handler {

		private final WeakReference<Me_Login> mFg;

		public Handler_Login(Me_Login fg) {
			mFg = new WeakReference<Me_Login>(fg);
		}

		@Override
		public void handleMessage(Message msg) {
			Me_Login fg = mFg.get();

			if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value()) {
				if (fg != null) {
					fg.LoginProcess(msg.obj);
				}
			} else if (msg.what == xMsgType.MsgType.ID_USR_DATA_FAIL.Value()) {
				if (fg != null) {
					fg.LoginFail(msg.obj);
				}
			}
		}
	}

	/**
	 * For example, a validated reply with AppUserType "Merchandiser" gives FAC and one with
	 * "SalesMan" gives SAL. Any other type, including null, leaves None, which counts as a failed
	 * login with the no-match message.
	 */
	private void LoginProcess(Object objMsg) {
		// objMsg must be a non-null ValidateUserInfo, since it is cast and then read at once.
		ValidateUserInfo objtmp = (ValidateUserInfo) objMsg;
		xType_Login loginType = xType_Login.None;

		boolean IsLoginSucess = false, IsValidate = false, IsMatchLoginType = false;
		if (objtmp.isValidate()) {
			// 验证通过
			IsValidate = true;
			// The maps serve only as key sets: lookup is by containsKey and the empty-string
			// values are never read.
			HashMap<String, String> FacKeys = new HashMap<String, String>();
			FacKeys.put("Supplier", "");
			FacKeys.put("Merchandiser", "");

			HashMap<String, String> SellerKeys = new HashMap<String, String>();
			SellerKeys.put("Seller", "");
			SellerKeys.put("SalesMan", "");
			SellerKeys.put("SellerInnerUser", "");

			if (FacKeys.containsKey(objtmp.getAppUserType())) {
				loginType = xType_Login.FAC;
			} else if (SellerKeys.containsKey(objtmp.getAppUserType())) {
				loginType = xType_Login.SAL;
			}
		}
		// IsLoginSucess and IsMatchLoginType are always set together. The failure branch tells its
		// two cases apart by IsValidate.
		if (IsValidate && loginType != xType_Login.None) {
			IsLoginSucess = true;
			IsMatchLoginType = true;
		}

		if (IsLoginSucess) {
			// getAppUserId must hold a decimal integer. Otherwise parseInt throws
			// NumberFormatException, and that happens before any login state is written.
			IJHelper.m_nLoignId = Integer.parseInt(objtmp.getAppUserId());
			IJHelper.m_strLoginName = m_EdtLoginName.getText().toString();
			IJHelper.m_nLoginType = loginType;
			// The permission is the one the service gave this login, so none is left from an
			// earlier one.
			IJHelper.m_nPermissionType = objtmp.isIsPlaceOrder() ? xType_Permission.Order
					: xType_Permission.None;
			// The new login is saved to preferences before MainActivity is re-initialised, so the
			// stored values do not depend on the later steps completing.
			LoginStore(true);
			MainActivity mAct = ((MainActivity) getActivity());
			if (loginType == xType_Login.SAL) {
				mAct.InitSAL();
			} else if (loginType == xType_Login.FAC) {
				mAct.InitFAC();
				// The factory's product list was first asked for before this login; it is asked
				// for again with the new id.
				xParams param = new xParams();
				param.setObj(new ProductNavigationContext());
				mAct.m_FacProduct.SetCurrentItem(FacProduct.FG_Product, param);
			}
			// These steps run for both login types after the type-specific init, and they end by
			// switching MainActivity to the product page.
			mAct.ShowTabbar(View.VISIBLE);
			mAct.m_Order.InitFromLoginType();
			mAct.EnableRadioButtons();
			mAct.SetCurrentItem(MainActivity.FG_Product, null);
		} else {
			// 登陆失败
			String strMesg = null;
			// A validated user with an unknown type gets the no-match text, and an unvalidated one
			// gets the service's own message. LoginFail replaces that message with the generic
			// failure text if it is null or blank.
			if (IsValidate && !IsMatchLoginType) {
				strMesg = getString(R.string.info_loginfail_noMatch);
			} else {
				strMesg = objtmp.getValidateMessage();
			}
			LoginFail(strMesg);
			LoginStore(false);
		}
	}

	/**
	 * Writes to the private "LX" preferences with commit, which writes synchronously. On success
	 * all four login values are stored. On failure only LoginType is overwritten with NoLogin, so
	 * the id, name and permission entries from an earlier login stay as they were.
	 */
	private void LoginStore(boolean bLogin) {
		MainActivity mAct = ((MainActivity) getActivity());
		SharedPreferences sp = mAct.getSharedPreferences("LX",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (bLogin) {
			editor.putInt("LoignId", IJHelper.m_nLoignId);
			editor.putString("LoginName", IJHelper.m_strLoginName);
			editor.putInt("LoginType", IJHelper.m_nLoginType.Value());
			editor.putInt("PermissionType",
					IJHelper.m_nPermissionType.Value());
			editor.commit();
		} else {
			editor.putInt("LoginType", xType_Login.NoLogin.Value());
			editor.commit();
		}
	}

	/**
	 * Takes any object and shows its toString when that is non-blank, so both a Message's obj and
	 * a String from LoginProcess work. Otherwise it shows the generic failure string.
	 */
	private void LoginFail(Object objMsg) {
		String strMsg = getString(R.string.info_loginfail);
		if (objMsg != null && objMsg.toString().trim().length() > 0) {
			strMsg = objMsg.toString();
		}
		Toast toast = Toast.makeText(getActivity(), strMsg,
				Toast.LENGTH_SHORT);
		toast.show();
	}
}
