/*
 * Shows factory products as a list with two products per row, under a top menu of categories
 * fetched from the server. onCreateView inflates the layout and InitView wires the views, the
 * three handlers and the adapter, then requests the category list. Handler_Menu builds the menu,
 * puts an "ALL" entry first, selects it and asks for page 0. Handler_Product appends each arriving
 * page and attaches image files. Handler_GS turns swipes into switching category or loading the
 * next page. They share m_CurMenuID, m_ListImageData, m_nCount, m_nCountList and
 * m_isDataProcessing, all touched on the main thread through the handlers.
 */
package x.project.IJewel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

public class FacProduct_Main extends Fragment {
	final static String TAG = "FacProduct_Product ";

	// 常用参数
	private View m_ViewContainer;
	/**
	 * Footer row of the list; hidden while a category's first page is loading, when a page
	 * arrives, or when the result is empty, and switched between states by GS_UP.
	 */
	private View m_ViewLoad;

	// 菜单
	private Button m_btnRight;
	/**
	 * Number of products loaded so far for the current category; GS_UP compares it with
	 * TotalRecordCount to decide whether another page exists.
	 */
	private int m_nCount;
	/**
	 * Row count last returned by the adapter's getCount; the footer sits at exactly this position,
	 * so GS_UP uses it to tell that the footer is visible.
	 */
	private int m_nCountList;
	private int m_nLastItem;
	/**
	 * Products of the current category, accumulated page by page; on a category switch it is
	 * replaced by a new object rather than cleared.
	 */
	private Data_ImageVDMView m_ListImageData = null;
	private ListView m_ListView;
	private ListImageAdapter m_ListImageAdapter;
	/**
	 * Products requested per page; the same value is sent for every page request.
	 */
	private final int m_nPageSize = 10;
	// 手势
	private Handler_GS m_Handler_GS = null;
	/**
	 * Shared by the list and by every product image's touch listener, so a swipe is detected
	 * wherever it starts.
	 */
	private GestureDetector m_GestureDetector = null;

	// 进度
	private ProgressBar m_pgbX = null;
	/**
	 * Set before each page request and cleared when data or an empty result arrives; while set,
	 * or before the category menu has arrived, Handler_GS drops all swipe messages so a second
	 * request cannot overlap.
	 */
	private boolean m_isDataProcessing = false;

	// 按钮
	private LinearLayout m_llMenu = null;
	/**
	 * Receives the category list requested by InitMenu.
	 */
	private Handler_Menu m_Handler_Menu = null;
	/**
	 * Category ids in menu order, with "ALL" at index 0; it stays null until the menu arrives, and
	 * Handler_GS drops swipes until then.
	 */
	private ArrayList<String> m_MenuIDList = null;

	// 数据
	private Handler_Product m_Handler_Product = null;
	/**
	 * Id of the selected category; menu labels are tagged with their ids, so
	 * findViewWithTag(m_CurMenuID) finds the highlighted label.
	 */
	public String m_CurMenuID = "ALL";

	/**
	 * Set on a category switch so that the next arriving page replaces the list instead of being
	 * appended to it.
	 */
	private boolean m_bNeedClearListData = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Not attached here because the fragment manager adds the returned view to its container.
		m_ViewContainer = inflater.inflate(R.layout.product_main, container,
				false);
		// Inflated without a parent because it is attached later as the list footer.
		m_ViewLoad = inflater.inflate(R.layout.load, null);
		InitView(m_ViewContainer);
		return m_ViewContainer;
	}

	/**
	 * Looks up views, creates the handlers, data holder, gesture detector and adapter. InitMenu
	 * runs last so the category reply finds all of them in place.
	 */
	private void InitView(View parentView) {
		m_pgbX = (ProgressBar) parentView.findViewById(R.id.pgbX_Product);
		Button btnLeft = (Button) m_ViewContainer.findViewById(R.id.btn_left);
		btnLeft.setText(getString(R.string.op_left) + getString(R.string.op_return));
		btnLeft.setVisibility(View.VISIBLE);

		// Shows the tab bar again and returns to the navigation page of the Me tab.
		btnLeft
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View paramView) {
						((MainActivity) getActivity()).ShowTabbar(View.VISIBLE);
						((MainActivity) getActivity()).SetCurrentItem(MainActivity.FG_Me, null); // 返回导航

						((MainActivity) getActivity()).m_Me.SetCurrentItem(Me.FG_Nav, null);
					}
				});
		
		m_btnRight = (Button) parentView.findViewById(R.id.btn_right);
		m_btnRight.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(m_CurMenuID.compareToIgnoreCase("ALL")!=0)
				{

				}
			}
		});
		
		// ListView 标题
		TextView tv_title = (TextView) parentView.findViewById(R.id.tv_title);
		tv_title.setText(R.string.product_fac);

		m_llMenu = (LinearLayout) parentView
				.findViewById(R.id.ll_product_topmenu);
		m_Handler_Menu = new Handler_Menu(this);
		m_Handler_Product = new Handler_Product(this);
		m_ListImageData = new Data_ImageVDMView();
		m_ListView = (ListView) parentView.findViewById(R.id.List_product_main);
		// 手势
		m_Handler_GS = new Handler_GS(this);
		m_GestureDetector = new xGestureSlideExt(getActivity(), m_Handler_GS)
				.Buile();
		// The detector's result is returned, so a touch it reports as handled is consumed before
		// the list processes it.
		m_ListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return m_GestureDetector.onTouchEvent(event);
			}
		});

		m_ListImageAdapter = new ListImageAdapter(getActivity());
		// The footer is added before setAdapter; older Android releases reject addFooterView after
		// an adapter is set.
		m_ListView.addFooterView(m_ViewLoad);
		m_ListView.setAdapter(m_ListImageAdapter);

		InitMenu();
	}

	/**
	 * Steps one place from the current id in m_MenuIDList. Example: ids [ALL, A, B] with A current
	 * gives index 1; RIGHT gives 2 and selects B, and RIGHT again gives 3, which is out of range,
	 * so nothing happens.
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
		}

		if (curPos < 0 || curPos >= m_MenuIDList.size()) {
			return;
		}

		Object strID = m_MenuIDList.get(curPos);
		if (strID != null) {
			OnClickMenu(strID.toString());
		}
	}

	/**
	 * Ignores the id that is already selected, ignoring case. Otherwise it recolours both labels,
	 * resets the list and count, and requests page 0 of the new category.
	 */
	private void OnClickMenu(String strID) {
		if (m_CurMenuID.compareToIgnoreCase(strID) != 0) {
			m_pgbX.setVisibility(View.VISIBLE);
			((TextView) m_llMenu.findViewWithTag(m_CurMenuID))
					.setTextColor(Color.WHITE);
			((TextView) m_llMenu.findViewWithTag(strID))
					.setTextColor(Color.YELLOW);
			m_CurMenuID = strID;
			m_bNeedClearListData = true;
			m_nCount = 0;
			// A fresh empty holder plus notify makes the old category's rows vanish before any
			// reply arrives.
			m_ListImageData = new Data_ImageVDMView();
			m_ListImageAdapter.notifyDataSetChanged();
			m_ViewLoad.setVisibility(View.INVISIBLE);
			ProductNavigationContext pnc = new ProductNavigationContext();
			pnc.setCategoryId(m_CurMenuID);
			m_isDataProcessing = true;
			// Its own handler, so the reply to a category tapped before this one is dropped.
			m_Handler_Product = new Handler_Product(this);
			new DataServer_Product(m_Handler_Product, null)
					.GetPageSource_FAC(pnc, 0, m_nPageSize);
		}
	}

	/**
	 * Shows the progress bar and asks for the top-level categories; the reply goes to
	 * Handler_Menu.
	 */
	private void InitMenu() {
		m_pgbX.setVisibility(View.VISIBLE);
		new DataServer_Product(m_Handler_Menu, null).GetAllTopCategoryList();
	}

	/**
	 * Requests one page of the current category through the current m_Handler_Product; the page is
	 * appended unless a switch has set m_bNeedClearListData.
	 */
	private void InitProductData(int p_nPageIndex) {
		ProductNavigationContext pnc = new ProductNavigationContext();
		pnc.setCategoryId(m_CurMenuID);
		m_isDataProcessing = true;
		new DataServer_Product(m_Handler_Product, null).GetPageSource_FAC(pnc,
				p_nPageIndex, m_nPageSize);
	}

	/**
	 * Starts again from page 0 with a context supplied by the caller, which must be a
	 * ProductNavigationContext or the cast throws.
	 */
	public void InitProductData(Object obj) {
		m_ListImageData = new Data_ImageVDMView();
		m_nCount = 0;
		ProductNavigationContext pnc = (ProductNavigationContext) obj;
		m_isDataProcessing = true;
		new DataServer_Product(m_Handler_Product, null).GetPageSource_FAC(pnc,
				0, m_nPageSize);
	}

	
	
	/**
	 * Runs once, at the next layout pass, because the listener removes itself. If the menu is
	 * narrower than IJHelper.m_gGUI_Width, half the spare width becomes left padding. Example:
	 * content 600 and screen 1080 give a padding of 240, which centres the menu.
	 */
	public void SetTopMenuLeft() {
		final LinearLayout view_ll = (LinearLayout) m_ViewContainer
				.findViewById(R.id.ll_product_topmenu);
		ViewTreeObserver vto = view_ll.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@SuppressLint("NewApi")
			@SuppressWarnings("deprecation")
			public void onGlobalLayout() {
				view_ll.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
				int vWidth = view_ll.getWidth() - view_ll.getPaddingLeft();
				int dWidth = IJHelper.m_gGUI_Width;
				if (vWidth < dWidth) {
					int llLeft = (dWidth - vWidth) / 2;
					view_ll.setPadding(llLeft, 0, 0, 0);
				}
			}
		});
	}

	/**
	 * Receives page data, image files and empty results for product requests.
	 */
	private static class Handler_Product extends Handler {
		private final WeakReference<FacProduct_Main> mFg;

		public Handler_Product(FacProduct_Main fg) {
			mFg = new WeakReference<FacProduct_Main>(fg);
		}

		@Override
		public void handleMessage(Message msg) {
			FacProduct_Main fg = mFg.get();
			// A reply carrying a handler other than the current m_Handler_Product belongs to an
			// earlier category and is ignored.
			if (fg != null && fg.m_Handler_Product != this)
				return;
			if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value()) // 主数据
			{
				Object obj = msg.obj;
				if (obj != null && fg != null) {
					Data_ImageVDMView dvobj = (Data_ImageVDMView) obj;
					fg.SetListImageData(dvobj);
					fg.m_isDataProcessing = false;
				}
			} else if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ
					.Value()) // 图片
			{
				Object obj = msg.obj;
				if (obj != null && fg != null) {
					ImageVDM didobj = (ImageVDM) obj;
					fg.SetListImageData(didobj);
				}
			} else if (msg.what == xMsgType.MsgType.ID_USR_DATA_EMPTY.Value()) {
				if (fg != null) {
					fg.m_isDataProcessing = false;
					fg.m_ViewLoad.setVisibility(View.INVISIBLE);
				}
			}

			// The progress bar is hidden for every message type of the current load, including ones
			// not handled above.
			if (fg != null)
				fg.m_pgbX.setVisibility(View.GONE);
		}
	}

	/**
	 * Turns the category list into a row of clickable labels separated by " | ".
	 */
	static class Handler_Menu extends Handler {
		private final WeakReference<FacProduct_Main> mFg;

		public Handler_Menu(FacProduct_Main fg) {
			mFg = new WeakReference<FacProduct_Main>(fg);
		}

		@Override
		public void handleMessage(Message msg) {
			FacProduct_Main fg = mFg.get();
			if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_ARR.Value()) {
				Object obj = msg.obj;
				if (obj != null && fg != null) {
					@SuppressWarnings("unchecked")
					ArrayList<Data_Category> ld = (ArrayList<Data_Category>) obj;

					// The synthetic "ALL" entry is inserted at index 0, so it is always the first
					// label and the first id in m_MenuIDList.
					Data_Category item_ALL = new Data_Category();
					item_ALL.setName("全部产品");
					item_ALL.setID("ALL");
					ld.add(0, item_ALL);

					fg.m_MenuIDList = new ArrayList<String>();
					fg.m_llMenu.removeAllViews();
					int len = ld.size();
					// Separators go only between labels. Example: three categories plus ALL give
					// len 4, four labels and three separators.
					int spPos = len - 1;
					for (int i = 0; i < len; ++i) {
						Data_Category item = ld.get(i);
						TextView t = new TextView(fg.getActivity());
						TextView t_sp = new TextView(fg.getActivity());
						t_sp.setText(" | ");
						t.setBackgroundResource(R.drawable.bg_link);
						t.setTextColor(Color.WHITE);
						t.setClickable(true);
						t.setText(item.getName());
						// The tag is the category id, which both the click listener and
						// findViewWithTag rely on.
						t.setTag(item.getID());
						t.setTextSize(18);

						fg.m_MenuIDList.add(item.getID());
						t.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								fg.OnClickMenu(v.getTag().toString());
							}
						});
						// The first entry (ALL) is highlighted, made current and its page 0 is
						// requested.
						if (i == 0) {
							t.setTextColor(Color.YELLOW);
							fg.m_CurMenuID = item.getID();
							fg.InitProductData(0);
						}
						
						fg.m_llMenu.addView(t);
												
						if (i != spPos) {
							fg.m_llMenu.addView(t_sp);
						}
						
					}
					
					fg.SetTopMenuLeft();
				}
			}
		}
	}

	/**
	 * Attaches a downloaded image file to the list item with the same Id.
	 */
	public void SetListImageData(ImageVDM didbj) {
		// Linear search that stops at the first product with an equal Id; an image whose product
		// is no longer listed, for example after a switch, is ignored.
		for (ImageVDM ii : m_ListImageData.m_List) {
			if (TextUtils.equals(ii.Id, didbj.Id)) {
				ii.SDCardFileName = didbj.SDCardFileName;
				m_ListImageAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Appends a page and copies its paging fields. PageIndex and TotalRecordCount are strings that
	 * GS_UP later parses as integers.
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
		// The adapter is notified only when at least one product is loaded.
		if (m_nCount > 0)
			m_ListImageAdapter.notifyDataSetChanged();
		m_ViewLoad.setVisibility(View.INVISIBLE);
		
		if(m_CurMenuID.compareToIgnoreCase("ALL")!=0)
		{
			m_btnRight.setVisibility(View.GONE);
		}
		else
		{
			m_btnRight.setVisibility(View.GONE);
		}
	}

	/**
	 * A left swipe moves to the next category, a right swipe to the previous one, and an upward
	 * swipe may load the next page.
	 */
	private static class Handler_GS extends Handler {
		private final WeakReference<FacProduct_Main> mFg;

		public Handler_GS(FacProduct_Main fg) {
			mFg = new WeakReference<FacProduct_Main>(fg);
		}

		@Override
		public void handleMessage(Message msg) {
			FacProduct_Main fg = mFg.get();
			// No swipe before the category menu has arrived.
			if (fg != null && (fg.m_isDataProcessing || fg.m_MenuIDList == null))
				return;
			if (msg.what == xMsgType.MsgType.ID_USR_GS_LEFT.Value()) {
				if (fg != null)
					fg.OnClickMenu(xMenu_Mode.RIGHT);
			} else if (msg.what == xMsgType.MsgType.ID_USR_GS_RIGHT.Value()) {
				if (fg != null)
					fg.OnClickMenu(xMenu_Mode.LEFT);
			} else if (msg.what == xMsgType.MsgType.ID_USR_GS_UP.Value()) {
				if (fg != null)
					fg.GS_UP();
			}
		}
	};

	/**
	 * Sets the footer to state 1, then acts only when the footer row is the last visible position.
	 * Example: 10 of 25 loaded with PageIndex "0" requests page 1; 25 of 25 sets the footer back
	 * to state 0.
	 */
	private void GS_UP() {
		// 若到底部滚动或加载了新内容
		xGUIUtil.SetViewLoadSate(this.m_ViewLoad, 1);

		m_nLastItem = m_ListView.getLastVisiblePosition();

		if (m_nLastItem == this.m_nCountList) {
			int totalCount = Integer.parseInt(m_ListImageData.TotalRecordCount);
			if (m_nCount < totalCount) {
				int nPageIndex = Integer.parseInt(m_ListImageData.PageIndex);
				nPageIndex = nPageIndex + 1;
				InitProductData(nPageIndex);
			} else {
				xGUIUtil.SetViewLoadSate(this.m_ViewLoad, 0);
			}
		}
	}

	/**
	 * Each row shows two consecutive products from m_ListImageData.
	 */
	public class ListImageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ListImageAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		// 每行显示两个产品
		@Override
		public int getCount() {
			// Rows equal the product count divided by two, rounded up; 7 products give 3, then 6 <
			// 7 raises it to 4. It also records m_nCountList.
			int nSize = getSize();
			int count = nSize / 2;
			if ((count * 2) < nSize)
				++count;

			m_nCountList = count;
			return count;
		}

		public int getSize() {
			return m_ListImageData.m_List.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not a product.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Fills the left slot. The bitmap is loaded once from SDCardFileName and cached on the
		 * item, so later scrolling reuses it.
		 */
		private void SetItem1Data(ImageVDM item, ListViewHolder holder) {

			final String strId = item.Id;
			String str_name = item.ProductName + " " + item.ProductWeight
					+ getString(R.string.nm_unit_k);
			holder._name.setText(str_name);
			holder._icon.setAdjustViewBounds(true);
			holder._icon.setScaleType(ScaleType.FIT_CENTER);
			if (item.m_BitMap == null && item.SDCardFileName != null) {
				item.m_BitMap = xGUIUtil.LoadBitmapFile(item.SDCardFileName,
						2);
			}
			// Click and touch listeners are set only after the image exists; until then a recycled
			// row shows no picture and keeps no click of its previous item.
			if (item.m_BitMap != null) {
				holder._icon.setImageBitmap(item.m_BitMap);
				holder._icon
						.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								xParams param = new xParams();
								param.setID(strId);
								((MainActivity) getActivity()).m_FacProduct.SetCurrentItem(FacProduct.FG_Detail,
										param);
							}
						});
				// Lets a swipe that starts on an image still reach the shared detector.
				holder._icon.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return m_GestureDetector.onTouchEvent(event);
					}
				});
			}
			else
			{
				holder._icon.setImageDrawable(null);
				holder._icon.setOnClickListener(null);
				holder._icon.setClickable(false);
			}
		}
		
		/**
		 * Fills the right slot in the same way, but leaves the label empty when the item has no
		 * Id.
		 */
		private void SetItem2Data(ImageVDM item, ListViewHolder holder) {

			final String strId = item.Id;
			String str_name = "";
			if(strId!= null&&!strId.isEmpty())
			{
				str_name = item.ProductName + " " + item.ProductWeight
					+ getString(R.string.nm_unit_k);
			}
			
			holder._name2.setText(str_name);
			holder._icon2.setAdjustViewBounds(true);
			holder._icon2.setScaleType(ScaleType.FIT_CENTER);
			if (item.m_BitMap == null && item.SDCardFileName != null) {
				item.m_BitMap = xGUIUtil.LoadBitmapFile(item.SDCardFileName,
						2);
			}
			if (item.m_BitMap != null) {
				holder._icon2.setImageBitmap(item.m_BitMap);
				holder._icon2
						.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								xParams param = new xParams();
								param.setID(strId);
								((MainActivity) getActivity()).m_FacProduct.SetCurrentItem(FacProduct.FG_Detail,
										param);
							}
						});
				holder._icon2.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return m_GestureDetector.onTouchEvent(event);
					}
				});
			}
			else
			{
				holder._icon2.setImageDrawable(null);
				holder._icon2.setOnClickListener(null);
				holder._icon2.setClickable(false);
			}
		}

		/**
		 * Reuses the holder stored in the view's tag for recycled rows.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewHolder holder;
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
			
			// Maps a row to its two products. Example: row 2 gives nSection 6, nFirst 4 and
			// nSecond 5.
			int nSection = (position +1) * 2;
			int nFirst = nSection - 2;
			int nSecond = nSection -1;

			ImageVDM item = m_ListImageData.m_List.get(nFirst);
			// 设置数据1
			SetItem1Data(item, holder);
			

			// With an odd item count the last row has no second product, so its slot is blanked,
			// click included, because a recycled view may still show old content.
			if (nSecond < getSize()) {
				ImageVDM item2 = m_ListImageData.m_List.get(nSecond);
				SetItem2Data(item2, holder);	
			}
			else
			{
				holder._icon2.setImageResource(R.drawable.no_img_w);
				holder._name2.setText("");
				holder._icon2.setOnClickListener(null);
				holder._icon2.setClickable(false);
			}
			
			return convertView;
		}
	}

	/**
	 * Holds the two image and label pairs of one row, stored as the row view's tag.
	 */
	public final class ListViewHolder {
		public ImageView _icon;
		public TextView _name;
		public ImageView _icon2;
		public TextView _name2;
	}
}
