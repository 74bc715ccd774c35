/*
 * Shows the order screen as a fragment holding two alternative tab-and-pager sets: one for FAC
 * logins and one (SAL) for every other login type, picked from the static login type in IJHelper.
 * onCreateView inflates the layout and registers the fragment on MainActivity. It builds both
 * helpers, each wiring its top buttons and pager, then restores any saved login and calls
 * InitFromLoginType, which renumbers the static FG_ page indices and shows only the matching set.
 * Afterwards callers move between pages through SetCurrentItem with an FG_ index. Button clicks,
 * page swipes and SetCurrentItem all meet in OnClickTopMenu, which keeps the highlighted button
 * and the current page in step.
 */
package x.project.IJewel;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import x.project.IJewel.Ass.xParams;
import x.project.IJewel.Ass.xType_Login;
import x.project.IJewel.Ass.xType_Permission;

public class Order extends Fragment {
	final static String TAG = "Order ";

	/**
	 * Page positions in the active pager's class array, shared statically by both helpers and by
	 * outside callers. The defaults follow the SAL order and InitFGVar rewrites them. When a
	 * button page is selected, an index above FG_FIX passes true to setNoScroll.
	 */
	public static int FG_FIX = -1;
	public static int FG_Tobeconfirmed = 0;
	public static int FG_Confirmed = 1;
	public static int FG_Waitingfordelivery = 2;
	public static int FG_Goodstobereceived = 3;
	public static int FG_History = 4;
	public static int FG_Return = 5;
	public static int FG_Detail = 6;

	public static int FG_Sum = 7;
	public static int FG_GFPO = 8;
	public static int FG_Product_Detail = 9;
	public static int FG_JEZJ = 10;
	public static int FG_Tobeconfirmed_Detail = 11;
	/**
	 * Makes the static indices match the m_fCLs order of whichever helper is active. Under FAC,
	 * positions 0 to 6 run Tobeconfirmed, Confirmed, History, Detail, GFPO, JEZJ,
	 * Tobeconfirmed_Detail. FG_FIX becomes 2, the last top button. FG_Waitingfordelivery,
	 * FG_Goodstobereceived, FG_Return, FG_Sum and FG_Product_Detail are not reassigned there, and
	 * FAC's methods here read none of them.
	 */
	public void InitFGVar(){
		if(IJHelper.m_nLoginType == xType_Login.FAC){
			FG_Tobeconfirmed = 0;
			FG_Confirmed = 1;
			FG_History = 2;

			FG_Detail = 3;

			FG_GFPO = 4;
			FG_JEZJ = 5;
			FG_Tobeconfirmed_Detail  = 6;

			// FG_FIX equals the last top-button index in both branches, so each button page stays
			// at or below it.
			FG_FIX = FG_History;
		}else{
			FG_Tobeconfirmed = 0;
			FG_Confirmed = 1;
			FG_Waitingfordelivery = 2;
			FG_Goodstobereceived = 3;
			FG_History = 4;
			FG_Return = 5;
			FG_Detail = 6;
			FG_Sum = 7;
			FG_GFPO = 8;
			FG_Product_Detail = 9;
			FG_JEZJ = 10;
			FG_Tobeconfirmed_Detail = 11;

			FG_FIX = FG_Return;
		}
	}

	/**
	 * Both helpers are always built, but only the one matching the login type is made visible and
	 * receives SetCurrentItem calls.
	 */
	private SAL		m_SAL;	// Saler
	private FAC		m_FAC;	// Fac
	private View 	m_ViewContainer;

	/**
	 * InitFGVar runs first so every index used afterwards fits the chosen layout. It needs m_SAL
	 * and m_FAC to exist, because the chosen helper's SetTopMenuLeft is called at the end.
	 */
	public void InitFromLoginType(){
		InitFGVar();
		if(IJHelper.m_nLoginType == xType_Login.FAC){
			m_ViewContainer.findViewById(R.id.IC_TOP_Order).setVisibility(View.GONE);
			m_ViewContainer.findViewById(R.id.vPager_order).setVisibility(View.GONE);
			m_ViewContainer.findViewById(R.id.IC_TOP_Order_FAC).setVisibility(View.VISIBLE);
			m_ViewContainer.findViewById(R.id.vPager_order_FAC).setVisibility(View.VISIBLE);

			m_FAC.SetTopMenuLeft();
		}else{
			m_ViewContainer.findViewById(R.id.IC_TOP_Order).setVisibility(View.VISIBLE);
			m_ViewContainer.findViewById(R.id.vPager_order).setVisibility(View.VISIBLE);
			m_ViewContainer.findViewById(R.id.IC_TOP_Order_FAC).setVisibility(View.GONE);
			m_ViewContainer.findViewById(R.id.vPager_order_FAC).setVisibility(View.GONE);

			m_SAL.SetTopMenuLeft();
		}
	}

	public void ShowTopBar(int visibility){
		m_ViewContainer.findViewById(R.id.ic_top_bar).setVisibility(visibility);
	}

	/**
	 * Lets the inner helpers reach shared controls such as the right-hand title buttons.
	 */
	public View GetCtlView(int id){
		return m_ViewContainer.findViewById(id);
	}

	/**
	 * p_nType must be an FG_ index for the current login type, since it is used directly as a
	 * pager position.
	 */
	public void SetCurrentItem(int p_nType, xParams p_objData){
		if(IJHelper.m_nLoginType == xType_Login.FAC){
			m_FAC.SetCurrentItem(p_nType, p_objData);
		}else{
			m_SAL.SetCurrentItem(p_nType, p_objData);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		m_ViewContainer = inflater.inflate(R.layout.order_frame,
				container, false);

		MainActivity at = (MainActivity) getActivity();
		// Registers this fragment on the activity so other screens can reach it through m_Order.
		at.m_Order = this;

		TextView m_tvTitle = (TextView) m_ViewContainer.findViewById(R.id.tv_title);
		m_tvTitle.setVisibility(View.VISIBLE);
		m_tvTitle.setText(getString(R.string.order));

		Button m_btnLeft = (Button) m_ViewContainer.findViewById(R.id.btn_left);
		m_btnLeft.setText(getString(R.string.op_left) + getString(R.string.op_return));
		m_btnLeft.setVisibility(View.VISIBLE);
		// Back returns to the Me tab and opens its navigation page, showing the tab bar again.
		m_btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).ShowTabbar(View.VISIBLE);
				((MainActivity)getActivity()).SetCurrentItem(MainActivity.FG_Me, null);
				((MainActivity)getActivity()).m_Me.SetCurrentItem(Me.FG_Nav, null);
			}
		});

		m_SAL = new SAL(m_ViewContainer);	// must before " InitFromLoginType"
		m_FAC = new FAC(m_ViewContainer);
		// Sets IJHelper.m_nLoginType, which InitFromLoginType reads on the next line.
		RestoreLogin();
		InitFromLoginType();

		return m_ViewContainer;
	}

	/**
	 * Reads the "LX" preferences. Any stored login type above -1 counts as a saved session: id,
	 * name, type and permission are copied into IJHelper and the matching activity setup runs.
	 * With no stored type, the default xType_Login.None value is compared instead.
	 */
	private void RestoreLogin() {
		MainActivity mAct = (MainActivity) getActivity();
		SharedPreferences sp = mAct.getSharedPreferences(
				"LX", mAct.MODE_PRIVATE);
		int loginType = sp.getInt("LoginType", xType_Login.None.Value());
		if (loginType > -1) {
			IJHelper.m_nLoignId = sp.getInt("LoignId", -1);
			IJHelper.m_strLoginName = sp.getString("LoginName", "");
			IJHelper.m_nLoginType = xType_Login.ValueOf(loginType);
			IJHelper.m_nPermissionType = xType_Permission.ValueOf(sp.getInt("PermissionType", xType_Permission.None.Value()));

			if (IJHelper.m_nLoginType == xType_Login.SAL) {
				mAct.InitSAL();
			} else if (IJHelper.m_nLoginType == xType_Login.FAC) {
				mAct.InitFAC();
			}

			mAct.ShowTabbar(View.VISIBLE);
			mAct.EnableRadioButtons();

			// A restored session also switches the activity to its product tab.
			mAct.SetCurrentItem(MainActivity.FG_Product, null);
		} else {
			mAct.InitNoLogin();
		}
	}

	/**
	 * Pager set for FAC logins: seven pages, of which the first three have top buttons.
	 */
	public class FAC{
		private View 				m_ViewContainer;
		/**
		 * Array order defines each page's position and must agree with the FAC branch of
		 * InitFGVar; for example, Order_Tobeconfirmed_Sum at 5 is FG_JEZJ.
		 */
		private Class[] 			m_fCLs = new Class[]{
				Order_Tobeconfirmed.class
				,Order_Confirmed.class
				,Order_History.class

				,Order_Detail.class

				,GFragment_PlaceOrder.class
				,Order_Tobeconfirmed_Sum.class		// Sum
				,Order_Tobeconfirmed_Detail.class	// Detail
		};
		/**
		 * Button i selects page i, so these ids must follow the first entries of m_fCLs.
		 */
		private int[] 				m_BtnIDs = {
				R.id.btn_order_tobeconfirmed_FAC
				,R.id.btn_order_confirmed_FAC
				,R.id.btn_order_history_FAC
		};
		
		private ViewPagerHids 		m_ViewPager;
		private GFragmentAdapter 	m_Adapter;
		/**
		 * The starting -1 matches no view, so the first highlight change finds no previous button
		 * to repaint, which is why the lookup is null-checked.
		 */
		private int m_nCurBtnId=-1;	// Focus button id
		/**
		 * Maps a button's view id back to its page index.
		 */
		private SparseIntArray m_BtnSIAIDS;
		
		private View m_TopView;
		
		private HorizontalScrollView 	m_HScrollView_order;
		
		public FAC(View ViewContainer){
			m_ViewContainer = ViewContainer;

			m_HScrollView_order = (HorizontalScrollView)m_ViewContainer.findViewById(R.id.scv_order_FAC);
			m_TopView = m_ViewContainer.findViewById(R.id.IC_TOP_Order_FAC);
			m_BtnSIAIDS = new SparseIntArray();
			for (int index = 0; index < m_BtnIDs.length; index++) {
				m_BtnSIAIDS.put(m_BtnIDs[index], index);

				Button vBtn = (Button) m_ViewContainer.findViewById(m_BtnIDs[index]);
				vBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						OnClickTopMenu(v);
					}
				});
			}
			InitViewPager(ViewContainer);
		}

		/**
		 * Clicks on the already highlighted button are ignored.
		 */
		private void OnClickTopMenu(View v){
			if(m_nCurBtnId != v.getId()){
				OnClickTopMenu(v.getId(), false);
			}
		}
		/**
		 * Repaints the previous button white and the new one yellow, then, unless p_isOnlySetBtn,
		 * opens that button's page. m_nCurBtnId is updated before SetCurrentItem, so any re-entry
		 * for the same id returns at the check above.
		 */
		private void OnClickTopMenu(int p_nId, boolean p_isOnlySetBtn){
			if(m_nCurBtnId != p_nId){
				Button vBtn = (Button)m_ViewContainer.findViewById(m_nCurBtnId);
				if(null != vBtn){
					vBtn.setTextColor(0xFFFFFFFF);
				}
				m_nCurBtnId = p_nId;
				((Button) m_ViewContainer.findViewById(p_nId)).setTextColor(0xFFFFFF00);
				
				if(!p_isOnlySetBtn){
					SetCurrentItem(m_BtnSIAIDS.get(m_nCurBtnId), null);
				}
			}
		}
		
		/**
		 * Both right-hand title buttons are hidden on every page change. The method selects the
		 * page, then fetches that page's fragment from the adapter to initialise it.
		 */
		public void SetCurrentItem(int p_nType, xParams p_objData){
			GetCtlView(R.id.btn_right).setVisibility(View.INVISIBLE);
			GetCtlView(R.id.btn_right_1).setVisibility(View.INVISIBLE);
			
			m_ViewPager.setCurrentItem(p_nType);

			PagerAdapter adapter = m_ViewPager.getAdapter();

			// With no params, list pages always reload; an xParams can pass false to keep their
			// current content.
			boolean bNeedInit = true;
			if(null != p_objData){
				bNeedInit = p_objData.isIsNeedInit();
			}

			// Detail and sum pages hide the top button bar and list pages show it. GFPO leaves the
			// bar as it was. Detail and GFPO do nothing beyond switching pages when p_objData is
			// null.
			if (FG_Tobeconfirmed_Detail == p_nType) {
				Order_Tobeconfirmed_Detail fgf = (Order_Tobeconfirmed_Detail)adapter.instantiateItem(m_ViewPager, FG_Tobeconfirmed_Detail);
				fgf.InitGUI(null);
				m_TopView.setVisibility(View.GONE);
			} else if (p_nType == FG_JEZJ) {
				Order_Tobeconfirmed_Sum fgf = (Order_Tobeconfirmed_Sum)adapter.instantiateItem(m_ViewPager, FG_JEZJ);
				fgf.InitGUI();
				m_TopView.setVisibility(View.GONE);
			} else if (p_nType == FG_Detail && null!=p_objData) {
				Order_Detail fgf = (Order_Detail)adapter.instantiateItem(m_ViewPager, FG_Detail);
				fgf.InitGUI(p_objData.getID(), p_objData.getPos());
				m_TopView.setVisibility(View.GONE);
			} else if (p_nType == FG_GFPO && null!=p_objData) {
				GFragment_PlaceOrder fgf = (GFragment_PlaceOrder)adapter.instantiateItem(m_ViewPager, FG_GFPO);
				fgf.InitGUI(p_objData);
				// FAC marks the place-order page with this fragment's class name, whereas SAL
				// passes Order_Product_Detail's.
				fgf.SetTopClass(Order.class.getSimpleName());
			} else if (p_nType == FG_Tobeconfirmed) {
				Order_Tobeconfirmed fgf = (Order_Tobeconfirmed)adapter.instantiateItem(m_ViewPager, FG_Tobeconfirmed);
				if(bNeedInit){
					fgf.InitGUI(p_objData);
				}
				m_TopView.setVisibility(View.VISIBLE);
			} else if (p_nType == FG_Confirmed) {
				Order_Confirmed fgf = (Order_Confirmed)adapter.instantiateItem(m_ViewPager, FG_Confirmed);
				if (bNeedInit) {
					fgf.InitGUI();
				}
				m_TopView.setVisibility(View.VISIBLE);
			} else if (p_nType == FG_History) {
				Order_History fgf = (Order_History)adapter.instantiateItem(m_ViewPager, FG_History);
				if (bNeedInit) {
					fgf.InitGUI();
				}
				m_TopView.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * A swipe that lands on a button page is routed through OnClickTopMenu, so a swipe and a
		 * click end in the same state. Pages past the buttons, such as detail pages, skip this
		 * branch.
		 */
		private void InitViewPager(View parentView) {
			m_ViewPager = (ViewPagerHids) parentView.findViewById(R.id.vPager_order_FAC);
			m_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				public void onPageSelected(int index) {
					if (index < m_BtnIDs.length) {
						if (index > FG_FIX) {
							m_ViewPager.setNoScroll(true, index);
						} else {
							m_ViewPager.setNoScroll(false, index);
						}
						OnClickTopMenu(m_BtnIDs[index], false);

						Button vBtn = (Button)m_ViewContainer.findViewById(m_BtnIDs[index]);
						// If the button ends past the screen width, it scrolls right by its left
						// edge minus half the width. For example, width 1080 and a button at 1000
						// to 1200 gives scrollBy(460). If the button starts left of the current
						// scroll, for example left 100 with scrollX 300, it scrolls back by 200.
						final int vLeft = vBtn.getLeft();
						final int vRight = vBtn.getRight();
						final int dWidth = IJHelper.m_gGUI_Width;
						int sx = m_HScrollView_order.getScrollX();
						if(vRight>dWidth){
							final int scvLeft = vLeft - dWidth/2;
							// The scroll is posted on a Handler with a 5 ms delay rather than run
							// at once.
							new Handler().postDelayed(new Runnable(){
								@Override
								public void run() {
									m_HScrollView_order.scrollBy(scvLeft, 0);
								}
							}, 5);
						}else if(vLeft<sx){
							final int scvLeft = sx - vLeft;
							new Handler().postDelayed(new Runnable(){
								@Override
								public void run() {
									m_HScrollView_order.scrollBy(-scvLeft, 0);
								}
							}, 5);
						}
					}
				}

				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				public void onPageScrollStateChanged(int arg0) {
				}
			});
			m_Adapter = new GFragmentAdapter(getActivity()
					.getSupportFragmentManager(), m_fCLs);
			// The limit equals the page count, so every page's fragment stays attached and
			// instantiateItem can return it for initialisation.
			m_ViewPager.setOffscreenPageLimit(m_fCLs.length);
			m_ViewPager.setAdapter(m_Adapter);

			// The first page is set before the highlight is painted directly, because m_nCurBtnId
			// is still -1 here.
			m_ViewPager.setCurrentItem(FG_Tobeconfirmed);
			m_nCurBtnId = m_BtnIDs[FG_Tobeconfirmed];
			((Button) m_ViewContainer.findViewById(m_nCurBtnId)).setTextColor(0xFFFFFF00);
		}
		
		/**
		 * Centres the button row when it is narrower than the screen. It waits for a global layout
		 * pass to obtain a real width and unregisters at once so it runs only once.
		 */
		public void SetTopMenuLeft(){
			final LinearLayout view_ll = (LinearLayout) m_ViewContainer.findViewById(R.id.ll_order_btngroup_FAC);
			ViewTreeObserver vto = view_ll.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					view_ll.getViewTreeObserver().removeGlobalOnLayoutListener(this);

					// Existing left padding is subtracted so a second call measures only the
					// content. For example, screen 1080 and content 600 give padding 240; a row at
					// least as wide as the screen is left alone for the scroll view.
					int vWidth = view_ll.getWidth() - view_ll.getPaddingLeft();
					int dWidth = IJHelper.m_gGUI_Width;
					if(vWidth<dWidth){
						int llLeft = (dWidth - vWidth)/2;
						view_ll.setPadding(llLeft, 0, 0, 0);
					}
				}
			});
		}
	}
	
	/**
	 * Pager set for every non-FAC login: twelve pages, with top buttons for the first six. It
	 * works like FAC except for the pages noted below.
	 */
	public class SAL{
		private View 				m_ViewContainer;
		/**
		 * Order must match the default FG_ values and the SAL branch of InitFGVar; for example,
		 * Order_Waitingfordelivery_Sum at 7 is FG_Sum.
		 */
		private Class[] 			m_fCLs = new Class[]{
				Order_Tobeconfirmed.class
				,Order_Confirmed.class
				,Order_Waitingfordelivery.class
				,Order_Goodstobereceived.class
				,Order_History.class
				,Order_Return.class

				,Order_Detail.class

				,Order_Waitingfordelivery_Sum.class
				,GFragment_PlaceOrder.class
				,Order_Product_Detail.class
				,Order_Tobeconfirmed_Sum.class		// Sum
				,Order_Tobeconfirmed_Detail.class	// Detail
		};
		/**
		 * Button i selects page i, covering positions 0 to 5.
		 */
		private int[] 			m_BtnIDs = {
				R.id.btn_order_tobeconfirmed
				,R.id.btn_order_confirmed
				,R.id.btn_order_waitingfordelivery
				,R.id.btn_order_goodstobereceived
				,R.id.btn_order_history
				,R.id.btn_order_return
		};
		private ViewPagerHids 			m_ViewPager;
		private GFragmentAdapter 	m_Adapter;
		private int m_nCurBtnId=-1;	// Focus button id
		private SparseIntArray m_BtnSIAIDS;

		private View m_TopView;

		private HorizontalScrollView 	m_HScrollView_order;

		/**
		 * Same setup as FAC's constructor, but using the SAL button row, scroll view and pager.
		 */
		public SAL(View ViewContainer){
			m_ViewContainer = ViewContainer;

			m_HScrollView_order = (HorizontalScrollView)m_ViewContainer.findViewById(R.id.scv_order);
			m_TopView = m_ViewContainer.findViewById(R.id.IC_TOP_Order);
			m_BtnSIAIDS = new SparseIntArray();
			for (int index = 0; index < m_BtnIDs.length; index++) {
				m_BtnSIAIDS.put(m_BtnIDs[index], index);

				Button vBtn = (Button) m_ViewContainer.findViewById(m_BtnIDs[index]);
				vBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						OnClickTopMenu(v);
					}
				});
			}
			InitViewPager(ViewContainer);
		}

		private void OnClickTopMenu(View v){
			if(m_nCurBtnId != v.getId()){
				OnClickTopMenu(v.getId(), false);
			}
		}
		/**
		 * Same highlight and navigation logic as in FAC, over six buttons.
		 */
		private void OnClickTopMenu(int p_nId, boolean p_isOnlySetBtn){
			if(m_nCurBtnId != p_nId){
				Button vBtn = (Button)m_ViewContainer.findViewById(m_nCurBtnId);
				if(null != vBtn){
					vBtn.setTextColor(0xFFFFFFFF);
				}
				m_nCurBtnId = p_nId;
				((Button) m_ViewContainer.findViewById(p_nId)).setTextColor(0xFFFFFF00);

				if(!p_isOnlySetBtn){
					SetCurrentItem(m_BtnSIAIDS.get(m_nCurBtnId), null);
				}
			}
		}

		/**
		 * Shares FAC's flow but also covers the SAL-only pages: product detail,
		 * waiting-for-delivery sum, and four extra list pages.
		 */
		public void SetCurrentItem(int p_nType, xParams p_objData){
			GetCtlView(R.id.btn_right).setVisibility(View.INVISIBLE);
			GetCtlView(R.id.btn_right_1).setVisibility(View.INVISIBLE);

			m_ViewPager.setCurrentItem(p_nType);

			PagerAdapter adapter = m_ViewPager.getAdapter();

			boolean bNeedInit = true;
			if(null != p_objData){
				bNeedInit = p_objData.isIsNeedInit();
			}

			if (FG_Tobeconfirmed_Detail == p_nType) {
				Order_Tobeconfirmed_Detail fgf = (Order_Tobeconfirmed_Detail)adapter.instantiateItem(m_ViewPager, FG_Tobeconfirmed_Detail);
				fgf.InitGUI(null);
				m_TopView.setVisibility(View.GONE);
			} else if (p_nType == FG_JEZJ) {
				Order_Tobeconfirmed_Sum fgf = (Order_Tobeconfirmed_Sum)adapter.instantiateItem(m_ViewPager, FG_JEZJ);
				fgf.InitGUI();
				m_TopView.setVisibility(View.GONE);
			} else if (p_nType == FG_Product_Detail) {
				if (null != p_objData) {
					Order_Product_Detail fgf = (Order_Product_Detail)adapter.instantiateItem(m_ViewPager,FG_Product_Detail);
					fgf.InitGUI(p_objData.getID());
				}
			} else if (p_nType == FG_Detail) {
				if (null != p_objData) {
					Order_Detail fgf = (Order_Detail)adapter.instantiateItem(m_ViewPager, FG_Detail);
					fgf.InitGUI(p_objData.getID(), p_objData.getPos());
					m_TopView.setVisibility(View.GONE);
				}
			} else if (p_nType == FG_GFPO && null != p_objData) {
				GFragment_PlaceOrder fgf = (GFragment_PlaceOrder)adapter.instantiateItem(m_ViewPager, FG_GFPO);
				fgf.InitGUI(p_objData);
				// Place-order is tagged with Order_Product_Detail's class name here, unlike in
				// FAC.
				fgf.SetTopClass(Order_Product_Detail.class.getSimpleName());
			} else if (p_nType == FG_Sum && null != p_objData) {
				m_TopView.setVisibility(View.GONE);
				Order_Waitingfordelivery_Sum fgf = (Order_Waitingfordelivery_Sum)adapter.instantiateItem(m_ViewPager, FG_Sum);
				fgf.InitGUI(p_objData.getObj());
			} else if (p_nType == FG_Tobeconfirmed) {
				Order_Tobeconfirmed fgf = (Order_Tobeconfirmed)adapter.instantiateItem(m_ViewPager, FG_Tobeconfirmed);
				if (bNeedInit) {
					fgf.InitGUI(p_objData);
				} else {
					fgf.InitCTL();
				}
				m_TopView.setVisibility(View.VISIBLE);
			} else if (p_nType == FG_Confirmed) {
				Order_Confirmed fgf = (Order_Confirmed)adapter.instantiateItem(m_ViewPager, FG_Confirmed);
				if (bNeedInit) {
					fgf.InitGUI();
				}
				m_TopView.setVisibility(View.VISIBLE);
			} else if (p_nType == FG_Waitingfordelivery) {
				Order_Waitingfordelivery fgf = (Order_Waitingfordelivery)adapter.instantiateItem(m_ViewPager, FG_Waitingfordelivery);
				if (bNeedInit) {
					fgf.InitGUI();
				}
				m_TopView.setVisibility(View.VISIBLE);
			} else if (p_nType == FG_Goodstobereceived) {
				Order_Goodstobereceived fgf = (Order_Goodstobereceived)adapter.instantiateItem(m_ViewPager, FG_Goodstobereceived);
				if (bNeedInit) {
					fgf.InitGUI();
				}
				m_TopView.setVisibility(View.VISIBLE);
			} else if (p_nType == FG_History) {
				Order_History fgf = (Order_History)adapter.instantiateItem(m_ViewPager, FG_History);
				if (bNeedInit) {
					fgf.InitGUI();
				}
				m_TopView.setVisibility(View.VISIBLE);
			} else if (p_nType == FG_Return) {
				Order_Return fgf = (Order_Return)adapter.instantiateItem(m_ViewPager, FG_Return);
				if (bNeedInit) {
					fgf.InitGUI();
				}
				m_TopView.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Same selection, scroll-into-view and delayed scroll handling as FAC's pager, over the
		 * SAL button row and scroll view.
		 */
		private void InitViewPager(View parentView) {
			m_ViewPager = (ViewPagerHids) parentView.findViewById(R.id.vPager_order);
			m_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				public void onPageSelected(int index) {
					if (index < m_BtnIDs.length) {
						if (index > FG_FIX) {
							m_ViewPager.setNoScroll(true, index);
						} else {
							m_ViewPager.setNoScroll(false, index);
						}
						OnClickTopMenu(m_BtnIDs[index], false);

						Button vBtn = (Button)m_ViewContainer.findViewById(m_BtnIDs[index]);
						final int vLeft = vBtn.getLeft();
						final int vRight = vBtn.getRight();
						final int dWidth = IJHelper.m_gGUI_Width;
						int sx = m_HScrollView_order.getScrollX();
						if(vRight>dWidth){
							final int scvLeft = vLeft - dWidth/2;
							new Handler().postDelayed(new Runnable(){
								@Override
								public void run() {
									m_HScrollView_order.scrollBy(scvLeft, 0);
								}
							}, 5);
						}else if(vLeft<sx){
							final int scvLeft = sx - vLeft;
							new Handler().postDelayed(new Runnable(){
								@Override
								public void run() {
									m_HScrollView_order.scrollBy(-scvLeft, 0);
								}
							}, 5);
						}
					}
				}

				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				public void onPageScrollStateChanged(int arg0) {
				}
			});
			m_Adapter = new GFragmentAdapter(getActivity()
					.getSupportFragmentManager(), m_fCLs);
			// Keeps all twelve page fragments attached so SetCurrentItem can initialise any of
			// them.
			m_ViewPager.setOffscreenPageLimit(m_fCLs.length);
			m_ViewPager.setAdapter(m_Adapter);

			m_ViewPager.setCurrentItem(FG_Tobeconfirmed);

			m_nCurBtnId = m_BtnIDs[FG_Tobeconfirmed];
			((Button) m_ViewContainer.findViewById(m_nCurBtnId)).setTextColor(0xFFFFFF00);
		}

		/**
		 * Centres the SAL button row by the same padding calculation as in FAC.
		 */
		public void SetTopMenuLeft(){
			final LinearLayout view_ll = (LinearLayout) m_ViewContainer.findViewById(R.id.ll_order_btngroup);
			ViewTreeObserver vto = view_ll.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					view_ll.getViewTreeObserver().removeGlobalOnLayoutListener(this);

					int vWidth = view_ll.getWidth() - view_ll.getPaddingLeft();
					int dWidth = IJHelper.m_gGUI_Width;
					if(vWidth<dWidth){
						int llLeft = (dWidth - vWidth)/2;
						view_ll.setPadding(llLeft, 0, 0, 0);
					}
				}
			});
		}
	}
}
