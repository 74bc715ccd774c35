/*
 * Fragment for the Me tab's menu, which shows different rows depending on whether anyone is logged
 * in and, if so, on the login type in IJHelper.m_nLoginType. Each row's click moves MainActivity,
 * or one of its sub-containers such as m_Me or m_Order, to a page, and several rows hide the tab
 * bar first. InitGUI re-applies the banner and row visibility through EnableMenu; it needs the
 * view built by onCreateView. Logout goes through a confirm dialog whose callback clears the login
 * state, writes NoLogin to the "LX" preferences and returns to the login page.
 */
package x.project.IJewel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import x.project.IJewel.Ass.xParams;
import x.project.IJewel.Ass.xType_Login;

public class Me_Navigation extends Fragment {
	static final String TAG = "Me_Navigation ";

	private View m_ViewContainer;

	private RelativeLayout m_RL_login;
	private TableRow m_TR_order, m_TR_balance, m_TR_storage, m_TR_facproduct,
			m_TR_myinfo, m_TR_about, m_TR_modifypwd, m_TR_register,
			m_TR_logout;

	/**
	 * Rows shown only while logged in. EnableMenu then shows either storage or factory product
	 * depending on the login type.
	 */
	private int[] m_TRIDs_Logined = new int[] { R.id.tr_order, R.id.tr_balance,
			R.id.tr_storage, R.id.tr_facproduct, R.id.tr_myinfo, R.id.tr_about,
			R.id.tr_modifypwd, R.id.tr_logout };

	/**
	 * Rows shown only while logged out; tr_about also appears in the logged-in array.
	 */
	private int[] m_TRIDs_NoLogin = new int[] { R.id.tr_about, R.id.tr_register };

	private xDialog_Info_Confirm m_xDialog_Info_Confirm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		m_ViewContainer = inflater.inflate(R.layout.me_navigation, container,
				false);
		InitView(m_ViewContainer);
		return m_ViewContainer;
	}

	private void InitView(View parentView) {
		// 标题
		TextView m_tvTitle = (TextView) m_ViewContainer
				.findViewById(R.id.tv_title);
		m_tvTitle.setText(R.string.me);

		m_RL_login = (RelativeLayout) parentView.findViewById(R.id.rl_login);

		m_TR_order = (TableRow) parentView.findViewById(R.id.tr_order);
		m_TR_balance = (TableRow) parentView.findViewById(R.id.tr_balance);
		m_TR_storage = (TableRow) parentView.findViewById(R.id.tr_storage);
		m_TR_facproduct = (TableRow) parentView.findViewById(R.id.tr_facproduct);
		m_TR_myinfo = (TableRow) parentView.findViewById(R.id.tr_myinfo);
		m_TR_about = (TableRow) parentView.findViewById(R.id.tr_about);
		m_TR_modifypwd = (TableRow) parentView.findViewById(R.id.tr_modifypwd);
		m_TR_register = (TableRow) parentView.findViewById(R.id.tr_register);
		m_TR_logout = (TableRow) parentView.findViewById(R.id.tr_logout);

		// The tab bar is hidden only when no one is logged in; in both cases the Me container
		// switches to its login page.
		m_RL_login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (IJHelper.m_nLoginType == xType_Login.NoLogin) {
					// 隐藏主菜单栏
					((MainActivity) getActivity()).ShowTabbar(View.GONE);
				}
				((MainActivity) getActivity()).m_Me.SetCurrentItem(Me.FG_Login, null); // 转入LOGIN
			}
		});

		m_TR_order.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// 隐藏主菜单栏
				((MainActivity) getActivity()).ShowTabbar(View.GONE);
				((MainActivity) getActivity()).SetCurrentItem(MainActivity.FG_Order, null); // 转入ORDER
				((MainActivity) getActivity()).m_Order
						.SetCurrentItem(Order.FG_Tobeconfirmed, null); // 转入待确认
			}
		});
		m_TR_balance.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				((MainActivity) getActivity()).SetCurrentItem(MainActivity.FG_Balance, null); // 转入BALANCE
				((MainActivity) getActivity()).m_Balance.SetCurrentItem(Balance.FG_Balance,
						null); // 转入交易流水
			}
		});

		m_TR_storage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				((MainActivity) getActivity()).SetCurrentItem(MainActivity.FG_Storage, null); // 转入STORAGE
				((MainActivity) getActivity()).m_Storage.SetCurrentItem(Storage.FG_Storage,
						null); // 转入库存盘点
			}
		});
		m_TR_facproduct.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				((MainActivity) getActivity()).ShowTabbar(View.GONE);
				((MainActivity) getActivity()).SetCurrentItem(MainActivity.FG_FacProduct, null); // 转入FACPRODUCT
			}
		});
		m_TR_myinfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				((MainActivity) getActivity()).m_Me.SetCurrentItem(Me.FG_MyInfo, null); // 转入MYINFO
			}
		});
		m_TR_about.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// 隐藏主菜单栏
				((MainActivity) getActivity()).ShowTabbar(View.GONE);
				((MainActivity) getActivity()).m_Me.SetCurrentItem(Me.FG_About, null); // 转入我的关于
			}
		});
		m_TR_modifypwd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// 隐藏主菜单栏
				((MainActivity) getActivity()).ShowTabbar(View.GONE);
				((MainActivity) getActivity()).m_Me.SetCurrentItem(Me.FG_ChgPwd, null); // 转入修改密码
			}
		});

		m_TR_register.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// 隐藏主菜单栏
				((MainActivity) getActivity()).ShowTabbar(View.GONE);
				((MainActivity) getActivity()).m_Me.SetCurrentItem(Me.FG_Register, null); // 注册
			}
		});
		m_TR_logout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// m_xDialog_Info_Confirm is assigned further down in InitView, which works because
				// this listener only runs on a click after InitView has finished.
				m_xDialog_Info_Confirm.show(
						Me_Navigation.this.getString(R.string.info_logout),
						null);
			}
		});

		// The callback checks the login type again, so confirming while already logged out changes
		// nothing.
		m_xDialog_Info_Confirm = new xDialog_Info_Confirm(getActivity(),
				new xDialog_Info_Confirm.OnOkDialogListener() {
					@Override
					public void back(xParams xparams) {
						if (IJHelper.m_nLoginType != xType_Login.NoLogin) {
							LogoOut();
						}
					}
				});
	}

	/**
	 * The login type is reset before InitNoLogin and InitGUI run, because both read it to choose
	 * what to show.
	 */
	public void LogoOut() {
		IJHelper.m_nLoginType = xType_Login.NoLogin;
		IJHelper.m_nLoignId = 0;
		IJHelper.m_strLoginName = "";

		MainActivity mAct = ((MainActivity) getActivity());
		SharedPreferences sp = mAct.getSharedPreferences("LX",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("LoginType", xType_Login.NoLogin.Value());
		editor.commit();

		mAct.InitNoLogin();
		InitGUI();
		mAct.m_Me.SetCurrentItem(Me.FG_Login, null);
	}

	/**
	 * The login banner is visible only while logged out.
	 */
	public void InitGUI() {
		if (IJHelper.m_nLoginType != xType_Login.NoLogin) { // 已登陆
			m_RL_login.setVisibility(View.GONE);
		} else {
			m_RL_login.setVisibility(View.VISIBLE);
		}
		EnableMenu();
	}

	/**
	 * Order matters because tr_about is in both arrays. Each branch hides the other state's rows
	 * before showing its own, so tr_about, shown last, stays visible in both states. Rows are
	 * looked up by id on every call.
	 */
	private void EnableMenu() {
		if (IJHelper.m_nLoginType == xType_Login.NoLogin) {
			// 未登陆
			for (int id : m_TRIDs_Logined) {
				TableRow trItem = (TableRow) m_ViewContainer.findViewById(id);
				trItem.setVisibility(View.GONE);
			}

			for (int id : m_TRIDs_NoLogin) {
				TableRow trItem = (TableRow) m_ViewContainer.findViewById(id);
				trItem.setVisibility(View.VISIBLE);
			}
		} else {

			for (int id : m_TRIDs_NoLogin) {
				TableRow trItem = (TableRow) m_ViewContainer.findViewById(id);
				trItem.setVisibility(View.GONE);
			}

			for (int id : m_TRIDs_Logined) {
				TableRow trItem = (TableRow) m_ViewContainer.findViewById(id);
				trItem.setVisibility(View.VISIBLE);
			}

			// A FAC login swaps storage for factory product. Every other logged-in type, SAL
			// included, keeps storage and hides factory product.
			TableRow trStorage;
			TableRow trFacProduct;
			trStorage = (TableRow) m_ViewContainer.findViewById(R.id.tr_storage);
			trFacProduct = (TableRow) m_ViewContainer
					.findViewById(R.id.tr_facproduct);

			if (IJHelper.m_nLoginType == xType_Login.FAC) {
				trStorage.setVisibility(View.GONE);
				trFacProduct.setVisibility(View.VISIBLE);
			} else {
				trStorage.setVisibility(View.VISIBLE);
				trFacProduct.setVisibility(View.GONE);
			}
		}
	}
}
