/*
 * Builds a product filter screen whose rows of clickable text cells are filled from data fetched
 * by DataServer_Product_FSort. InitView, which needs the view from onCreateView, starts the load
 * through InitGUI. The handler later passes the result to InitFilter, which rebuilds the inlay,
 * style, material, weight and subcategory groups. Each group keeps its selected cell, shown red,
 * in one m_cur* field, and clicking that cell again clears it. The confirm button copies the
 * selected cells' tags into a ProductNavigationContext for MainActivity's product page, while
 * cancel goes back without one.
 */
package x.project.IJewel;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import x.project.IJewel.Ass.xGUIUtil;
import x.project.IJewel.Ass.xParams;
import x.project.IJewel.Data.Data_Filter;
import x.project.IJewel.Data.Data_Obj;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.WCF.Product.DataServer_Product_FSort;
import x.project.IJewel.WCF.Request.ProductNavigationContext;

public class Product_Filter extends Fragment {

	static final String TAG = "Product_Filter ";

	/**
	 * Root view from onCreateView; InitView and every Init* method look up their containers in it,
	 * so it must be set before InitView runs.
	 */
	private View m_ViewM = null;

	private TableRow m_tr_Inlay = null;
	private TableRow m_tr_style = null;
	private TableLayout tbl_Material = null;
	private TableLayout tbl_Weight = null;
	private TableLayout tbl_SubClass = null;

	/**
	 * One selection is shared by the fixed cells tv_sj and tv_inlay and by the generated inlay
	 * cells, so picking any of them deselects the others.
	 */
	private TextView m_curInlay = null;
	private TextView m_curStyle = null;
	private TextView m_curMat = null;
	private TextView m_curWeight = null;
	private TextView m_curClass = null;

	private Handler_ProductFilter m_Handler_ProductFilter = null;
	private Data_Filter m_Data_Filter = null;
	private ProgressBar m_pgbX = null;
	private Activity m_Activity = null;
	/**
	 * Category passed to InitView; it scopes the filter request and is sent on confirm when no
	 * subcategory cell is selected.
	 */
	private String m_strCategoryID;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							Bundle savedInstanceState) {
		m_ViewM = inflater.inflate(R.layout.product_filter, container, false);
		m_Activity = getActivity();

		// Selecting this fixed cell hides the inlay table. Clicking it while it is already
		// selected only clears the selection and leaves the table as it is.
		TextView tv_sj = (TextView) m_ViewM.findViewById(R.id.tv_sj);
		tv_sj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Every selection handler here follows one pattern: the old cell is turned back to
				// blue. If it is the clicked cell, the selection is cleared, which makes a second
				// click a toggle. Otherwise the clicked cell becomes the red selection.
				if (m_curInlay != null) {
					m_curInlay.setTextColor(Color.BLUE);
					if (m_curInlay.equals(v)) {
						m_curInlay = null;
						return;
					}
				}

				TextView tv = (TextView) v;
				tv.setTextColor(Color.RED);
				m_curInlay = tv;

				m_ViewM.findViewById(R.id.tbl_Inlay).setVisibility(View.GONE);
			}
		});

		// Selecting this fixed cell shows the inlay table again, so the generated inlay cells
		// become reachable.
		TextView tv_inlay = (TextView) m_ViewM.findViewById(R.id.tv_inlay);
		tv_inlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (m_curInlay != null) {
					m_curInlay.setTextColor(Color.BLUE);
					if (m_curInlay.equals(v)) {
						m_curInlay = null;
						return;
					}
				}

				TextView tv = (TextView) v;
				tv.setTextColor(Color.RED);
				m_curInlay = tv;

				m_ViewM.findViewById(R.id.tbl_Inlay).setVisibility(View.VISIBLE);
			}
		});

		Button btnLeft = (Button) m_ViewM.findViewById(R.id.btn_left);
		Button btnRight = (Button) m_ViewM.findViewById(R.id.btn_right);
		TextView tv_title = (TextView) m_ViewM.findViewById(R.id.tv_title);
		tv_title.setText(R.string.op_select);

		btnRight.setText(R.string.op_ok);
		btnLeft.setText(R.string.op_cancel);
		btnRight.setVisibility(View.VISIBLE);
		btnLeft.setVisibility(View.VISIBLE);

		// Cancel restores the tab bar and returns to the product page with null parameters, so no
		// filter is applied.
		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				((MainActivity) getActivity()).ShowTabbar(View.VISIBLE);
				((MainActivity) getActivity()).m_Product.SetCurrentItem(Product.FG_Product, null);
			}
		});

		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				ProductNavigationContext pnc = new ProductNavigationContext();

				// Option type comes from which inlay cell is selected: tv_sj gives "1", tv_inlay
				// gives "2", and a generated cell gives "2" plus its tag, the item ID set in
				// InitInlay, as the inlay ID.
				if (m_curInlay != null) {

					if (m_curInlay.getId() == R.id.tv_sj) {
						pnc.setProductOptionType("1");
					} else if (m_curInlay.getId() == R.id.tv_inlay) {
						pnc.setProductOptionType("2");
					} else {
						pnc.setProductOptionType("2");
						pnc.setProductInlayID(m_curInlay.getTag().toString());
					}

				}

				if (m_curStyle != null) {

					// Style tags hold the Data_Obj ID string set in InitStyle.
					String strProID = m_curStyle.getTag().toString();
					pnc.setProductTagId(strProID);
				}
				
				if(m_curMat != null){
					// Material cells carry the whole Data_Obj as their tag, so both its ID and its
					// PID can be sent.
					Data_Obj obj = (Data_Obj)m_curMat.getTag();
					if (obj != null){
						pnc.setMaterialItemId(obj.getID());
						pnc.setMaterialId(obj.getPID());
					}
				}
				
				if (m_curWeight != null) {
					// Weight tags are span strings from InitWeight. For example, "5-10" splits
					// into start "5" and end "10". The "ALL" cell splits into a single part, so no
					// weight bounds are set.
					String[] strVals = m_curWeight.getTag().toString().split("-");
					
					if (strVals != null && strVals.length==2){
						pnc.setStartWeight(strVals[0]);
						pnc.setEndWeight(strVals[1]);
					}
				}
				
				// A selected subcategory's ID wins; otherwise the category given to InitView is
				// sent.
				if (m_curClass != null) {
					pnc.setCategoryId(m_curClass.getTag().toString());
				}else{
					pnc.setCategoryId(m_strCategoryID);
				}

				xParams param = new xParams();
				param.setObj(pnc);

				((MainActivity) getActivity()).ShowTabbar(View.VISIBLE);
				((MainActivity) getActivity()).m_Product.SetCurrentItem(Product.FG_Product, param);
			}
		});

		return m_ViewM;
	}
	
	/**
	 * Must be called after onCreateView because it reads views from m_ViewM. The handler is
	 * created on the calling thread, so InitFilter later runs on that thread's looper.
	 */
	public void InitView(String p_strCategoryID) {
		
		m_strCategoryID = p_strCategoryID;
		m_pgbX = (ProgressBar) m_ViewM.findViewById(R.id.pgbX_A_Filter);

		m_tr_Inlay = (TableRow) m_ViewM.findViewById(R.id.tr_Inlay);
		m_tr_style = (TableRow) m_ViewM.findViewById(R.id.tr_style);
		tbl_Material = (TableLayout) m_ViewM.findViewById(R.id.tbl_Material);
		tbl_Weight = (TableLayout) m_ViewM.findViewById(R.id.tbl_Weight);
		tbl_SubClass = (TableLayout) m_ViewM.findViewById(R.id.tbl_SubClass);
		
		m_Handler_ProductFilter = new Handler_ProductFilter(this);
		InitGUI();
	}

	/**
	 * Shows the progress bar and hides the tab bar until the data arrives, then sends the request
	 * whose reply reaches InitFilter through the handler.
	 */
	protected void InitGUI() {
		
		m_pgbX.setVisibility(View.VISIBLE);

		((MainActivity) getActivity()).ShowTabbar(View.GONE);
		// Selections are cleared because every Init* method replaces the cells these fields point
		// at.
		m_curInlay = null;
		m_curStyle = null;
		m_curMat = null;
		m_curWeight = null;
		m_curClass = null;		

		ProductNavigationContext pnc = new ProductNavigationContext();
		pnc.setCategoryId(m_strCategoryID);

		DataServer_Product_FSort ds = new DataServer_Product_FSort(m_Handler_ProductFilter, null);
		ds.GetProductFSortData(pnc, true);
	}

	/**
	 * The progress bar is hidden even when the result is null. A null result leaves the rows from
	 * any earlier load untouched.
	 */
	private void InitFilter(Object p_Obj) {
		
		m_pgbX.setVisibility(View.GONE);
		
		if (p_Obj == null) {
			return;
		}

		m_Data_Filter = (Data_Filter) p_Obj;

		InitInlay();
		InitStyle();
		InitMaterial();
		InitWeight();
		InitSubCategory();
	}

	/**
	 * One cell per entry of InlayMNavigationList, in the HashMap's iteration order, which is not
	 * defined. The table is hidden when the map is empty, and every cell but the first gets a left
	 * margin of 10.
	 */
	private void InitInlay() {

		if (m_Data_Filter == null) {
			return;
		}

		HashMap<String, Data_Obj> tag = m_Data_Filter.m_TotalInfo.InlayMNavigationList;

		// The row is emptied first because it is refilled on every load.
		m_tr_Inlay.removeAllViews();

		m_ViewM.findViewById(R.id.tbl_Inlay).setVisibility(
			tag.size() == 0 ? View.GONE : View.VISIBLE);

		Collection<Data_Obj> items = tag.values();
		Object[] objs = items.toArray();

		int i = 0;
		for (Object obj : objs) {
			Data_Obj item = (Data_Obj) obj;

			TextView t = new TextView(m_Activity);

			if (i > 0) {
				xGUIUtil.SetMargins(t, 10, 0, 0, 0);
			}

			t.setTextSize(16);
			t.setTextColor(Color.BLUE);

			t.setClickable(true);
			t.setText(item.getName());
			t.setTag(item.getID());

			t.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (m_curInlay != null) {
						m_curInlay.setTextColor(Color.BLUE);
						if (m_curInlay.equals(v)) {
							m_curInlay = null;
							return;
						}
					}

					TextView tv = (TextView) v;
					tv.setTextColor(Color.RED);
					m_curInlay = tv;
				}
			});

			m_tr_Inlay.addView(t);
			i++;
		}
	}

	/**
	 * Cells follow the order of the filter's ProductTagIds. Each ID is looked up in
	 * ProductTagNavigationList and dereferenced, so every ID is expected to be in that map.
	 */
	private void InitStyle() {

		if (m_Data_Filter == null) {
			return;
		}

		ArrayList<String> ld = m_Data_Filter.m_FilterInfo.ProductTagIds;
		HashMap<String, Data_Obj> tag = m_Data_Filter.m_TotalInfo.ProductTagNavigationList;

		m_tr_style.removeAllViews();

		int nCount = ld.size();

		m_ViewM.findViewById(R.id.tbl_PFlag).setVisibility(
			ld.size() == 0 ? View.GONE : View.VISIBLE);

		for (int i = 0; i < nCount; i++) {
			String strID = ld.get(i);
			Data_Obj item = tag.get(strID);

			TextView t = new TextView(m_Activity);

			if (i > 0) {
				xGUIUtil.SetMargins(t, 10, 0, 0, 0);
			}

			t.setTextSize(16);
			t.setTextColor(Color.BLUE);

			t.setClickable(true);
			t.setText(item.getName());
			t.setTag(item.getID());

			t.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (m_curStyle != null) {
						m_curStyle.setTextColor(Color.BLUE);
						if (m_curStyle.equals(v)) {
							m_curStyle = null;
							return;
						}
					}

					TextView tv = (TextView) v;
					tv.setTextColor(Color.RED);
					m_curStyle = tv;
				}
			});

			m_tr_style.addView(t);
		}
	}

	/**
	 * Groups the filter's material IDs under their parent and builds one table row per parent: the
	 * parent cell first, then its child cells.
	 */
	private void InitMaterial() {

		if (m_Data_Filter == null) {
			return;
		}

		ArrayList<String> ld = m_Data_Filter.m_FilterInfo.MaterialItemIds;
		HashMap<String, Data_Obj> tag = m_Data_Filter.m_TotalInfo.MaterialNavigationList;

		// Remove
		if (tbl_Material.getChildCount() > 1) {
			// The first two children of the table are kept and the rows added by earlier loads are
			// removed. With exactly two children the count to remove is zero.
			tbl_Material.removeViews(2, tbl_Material.getChildCount() - 2);
		}

		tbl_Material.setVisibility(ld.size() == 0 ? View.GONE : View.VISIBLE);

		// Add
		int nCount = ld.size();
		HashMap<String, ArrayList<String>> list = new HashMap<String, ArrayList<String>>();
		ArrayList<String> keys = new ArrayList<String>();

		// An empty PID marks a top-level item, keyed by its own ID, and keys keeps the order in
		// which parents are first seen. For example, A (PID ""), B (PID A) and C (PID A) give keys
		// [A] and A mapped to [B, C]. A top-level item that opens its own group is not added as
		// its own child.
		for (int i = 0; i < nCount; i++) {
			String strID = ld.get(i);
			Data_Obj item = tag.get(strID);
			String strPID = item.getPID();

			if ("".equals(item.getPID())) {
				strPID = strID;
			}

			if (!list.containsKey(strPID)) {
				ArrayList<String> items = new ArrayList<String>();

				if (!strID.equals(strPID)) {
					items.add(strID);
				}

				list.put(strPID, items);
				keys.add(strPID);
			} else {
				ArrayList<String> items = list.get(strPID);

				if (!items.contains(strID)) {
					items.add(strID);
				}
			}
		}

		int nLength = keys.size();

		for (int i = 0; i < nLength; i++) {
			TableRow row = new TableRow(m_Activity);
			row.setBackgroundColor(Color.WHITE);
			row.setGravity(Gravity.CENTER);

			String strPID = keys.get(i);
			ArrayList<String> items = list.get(strPID);
			// The parent's Data_Obj is looked up by key, so a PID that names an item outside
			// MaterialNavigationList fails here.
			Data_Obj item = tag.get(strPID);

			TextView t = new TextView(m_Activity);
			xGUIUtil.SetMargins(t, 10, 0, 0, 0);
			t.setTextSize(16);
			t.setTextColor(Color.BLUE);
			t.setClickable(true);
			t.setText(item.getName());
			// Parent cells also carry their Data_Obj, so confirming a parent sends its own ID and
			// PID.
			t.setTag(item);

			row.addView(t);

			t.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (m_curMat != null) {
						m_curMat.setTextColor(Color.BLUE);
						if (m_curMat.equals(v)) {
							m_curMat = null;
							return;
						}
					}

					m_curMat = (TextView) v;
					m_curMat.setTextColor(Color.RED);
				}
			});

			int nSubLength = items.size();

			for (int subIndex = 0; subIndex < nSubLength; subIndex++) {
				String strSubID = items.get(subIndex);
				Data_Obj subItem = tag.get(strSubID);

				TextView ta = new TextView(m_Activity);
				xGUIUtil.SetMargins(ta, 10, 0, 0, 0);
				ta.setTextSize(16);
				ta.setTextColor(Color.BLUE);
				ta.setClickable(true);
				ta.setText(subItem.getName());
				// Child cells carry their own Data_Obj, so confirming a child sends its ID and its
				// parent's ID as the material.
				ta.setTag(subItem);

				row.addView(ta);

				ta.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (m_curMat != null) {
							m_curMat.setTextColor(Color.BLUE);
							if (m_curMat.equals(v)) {
								m_curMat = null;
								return;
							}
						}

						m_curMat = (TextView) v;
						m_curMat.setTextColor(Color.RED);
					}
				});
			}

			TableLayout.LayoutParams tll = new TableLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			tbl_Material.addView(row, tll);
		}

	}

	/**
	 * Lays out weight spans two per row, after first putting an "ALL" entry at the front.
	 */
	private void InitWeight() {

		if (m_Data_Filter == null) {
			return;
		}

		ArrayList<String> ld = m_Data_Filter.m_FilterInfo.WeightSectionSpans;

		// Remove
		if (tbl_Weight.getChildCount() > 1) {
			// Same trimming as the material table: rows from earlier loads go, and the first two
			// children stay.
			tbl_Weight.removeViews(2, tbl_Weight.getChildCount() - 2);
		}
		// Visibility is decided before "ALL" is inserted, so an empty span list still hides the
		// table.
		tbl_Weight.setVisibility(ld.size() == 0 ? View.GONE : View.VISIBLE);

		// This inserts into the list held by m_Data_Filter itself. For example, ["0-5","5-10"]
		// becomes ["ALL","0-5","5-10"], which gives a row with ALL and 0-5 and a second row with
		// 5-10.
		ld.add(0, "ALL");

		int nCount = ld.size();

		for (int i = 0; i < nCount; i += 2) {
			String strItem = ld.get(i);

			TableRow row = new TableRow(m_Activity);
			row.setBackgroundColor(Color.WHITE);
			row.setGravity(Gravity.CENTER);

			TextView t = new TextView(m_Activity);
			xGUIUtil.SetMargins(t, 10, 0, 0, 0);
			t.setTextSize(16);
			t.setTextColor(Color.BLUE);
			t.setClickable(true);
			// The "ALL" entry gets a fixed display label but keeps "ALL" as its tag, which confirm
			// treats as no weight bounds.
			if (strItem.compareToIgnoreCase("ALL") == 0) {
				t.setText("全部重量");
			} else {
				t.setText(strItem);
			}
			t.setTag(strItem);
			row.addView(t);

			t.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (m_curWeight != null) {
						m_curWeight.setTextColor(Color.BLUE);
						if (m_curWeight.equals(v)) {
							m_curWeight = null;
							return;
						}
					}

					m_curWeight = (TextView) v;
					m_curWeight.setTextColor(Color.RED);
				}
			});

			// The second cell is added only when a next entry exists, so an odd count leaves the
			// last row with one cell.
			if (i + 1 < nCount) {
				String strItemta = ld.get(i + 1);

				TextView ta = new TextView(m_Activity);
				xGUIUtil.SetMargins(ta, 10, 0, 0, 0);
				ta.setTextSize(16);
				ta.setTextColor(Color.BLUE);
				ta.setClickable(true);
				ta.setText(strItemta);
				ta.setTag(strItemta);

				row.addView(ta);

				ta.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (m_curWeight != null) {
							m_curWeight.setTextColor(Color.BLUE);
							if (m_curWeight.equals(v)) {
								m_curWeight = null;
								return;
							}
						}

						m_curWeight = (TextView) v;
						m_curWeight.setTextColor(Color.RED);
					}
				});
			}

			TableLayout.LayoutParams tll = new TableLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			tbl_Weight.addView(row, tll);
		}
	}

	/**
	 * Groups the filter's category IDs by their code. Each row starts with a red label showing the
	 * code, followed by a selectable cell for each category that shares it.
	 */
	private void InitSubCategory() {

		if (m_Data_Filter == null) {
			return;
		}

		ArrayList<String> ld = m_Data_Filter.m_FilterInfo.CategoryIds;
		HashMap<String, Data_Obj> tag = m_Data_Filter.m_TotalInfo.CategoryNavigationList;

		int nCount = ld.size();

		// Remove
		if (tbl_SubClass.getChildCount() > 2) {
			// Unlike the material and weight tables, trimming only starts above two children, but
			// it keeps the same first two.
			tbl_SubClass.removeViews(2, tbl_SubClass.getChildCount() - 2);
		}

		tbl_SubClass.setVisibility(ld.size() == 0 ? View.GONE : View.VISIBLE);

		// Add
		HashMap<String, ArrayList<String>> list = new HashMap<String, ArrayList<String>>();
		ArrayList<String> keys = new ArrayList<String>();

		for (int i = 0; i < nCount; i++) {
			String strID = ld.get(i);
			Data_Obj item = tag.get(strID);
			String strCode = item.getCode();

			// The first ID with a new code opens its group and fixes that group's row position.
			// Later IDs with the same code join it unless they are already listed.
			if (!list.containsKey(strCode)) {
				ArrayList<String> items = new ArrayList<String>();
				items.add(strID);

				list.put(strCode, items);
				keys.add(strCode);
			} else {
				ArrayList<String> items = list.get(strCode);

				if (!items.contains(strID)) {
					items.add(strID);
				}
			}
		}

		int nLength = keys.size();

		for (int i = 0; i < nLength; i++) {
			TableRow row = new TableRow(m_Activity);
			row.setBackgroundColor(Color.WHITE);
			row.setPadding(20, 0, 0, 0);

			String strCode = keys.get(i);

			// This label has no click listener, so it never becomes the selection; only the
			// category cells after it set m_curClass.
			TextView t = new TextView(m_Activity);
			xGUIUtil.SetMargins(t, 10, 0, 0, 0);
			t.setTextSize(16);
			t.setTextColor(Color.RED);
			t.setClickable(true);
			t.setText(strCode);

			row.addView(t);

			ArrayList<String> items = list.get(strCode);
			int nSubLength = items.size();

			for (int subIndex = 0; subIndex < nSubLength; subIndex++) {
				String strSubID = items.get(subIndex);
				Data_Obj subItem = tag.get(strSubID);
				TextView ta = new TextView(m_Activity);

				// The first category cell gets a wider margin of 30 to set it apart from the code
				// label. Later cells get 10.
				if (subIndex == 0) {
					xGUIUtil.SetMargins(ta, 30, 0, 0, 0);
				} else {
					xGUIUtil.SetMargins(ta, 10, 0, 0, 0);
				}

				ta.setTextSize(16);
				ta.setTextColor(Color.BLUE);
				ta.setClickable(true);
				ta.setText(subItem.getName());
				ta.setTag(subItem.getID());

				row.addView(ta);

				ta.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (m_curClass != null) {
							m_curClass.setTextColor(Color.BLUE);
							if (m_curClass.equals(v)) {
								m_curClass = null;
								return;
							}
						}

						m_curClass = (TextView) v;
						m_curClass.setTextColor(Color.RED);
					}
				});
			}

			TableLayout.LayoutParams tll = new TableLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			tbl_SubClass.addView(row, tll);
		}
	}

	/**
	 * Holds the fragment only through a WeakReference, so a pending reply does not keep it alive.
	 * Messages that arrive after the fragment is collected, or whose what is not
	 * ID_USR_TP_DATA_DATA_OBJ, are ignored.
	 */
	private static class Handler_ProductFilter extends Handler {

		private final WeakReference<Product_Filter> mFg;

		public Handler_ProductFilter(Product_Filter fg) {
			super();

			mFg = new WeakReference<Product_Filter>(fg);
		}

		@Override
		public void handleMessage(Message msg) {
			Product_Filter fg = mFg.get();
			Object obj = msg.obj;

			if (fg != null) {
				if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value()) {
					fg.InitFilter(obj);
				}
			}
		}
	};
}
