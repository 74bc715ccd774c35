/*
 * Shows a paged table of balance running records for one record type. InitView or the search
 * button clears the table, adds a header row and asks DataServer_Balance for page 0, and tapping
 * the load view asks for a further page. Replies arrive as messages to Handler_Balance, which
 * hands them to SetListData. SetListData keeps the page counters in m_Data_RunningView, adds the
 * received row count to m_nCount and appends the rows through InitGUI. The date dialog writes the
 * picked date into whichever of the From/To views was tapped last, and SDate/EDate then bound
 * every later request.
 */
package x.project.IJewel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import x.project.IJewel.Ass.xGUIUtil;
import x.project.IJewel.Data.xMsgType.MsgType;
import x.project.IJewel.WCF.Balance.BalanceRunningView;
import x.project.IJewel.WCF.Balance.DataServer_Balance;
import x.project.IJewel.WCF.Balance.Data_RunningView;
import x.project.IJewel.WCF.Balance.IORecordType;
import x.project.IJewel.xDialog_Date.OnDateDialogListener;

public class Balance_Running extends Fragment {
	static final String TAG = "Balance_Running ";
	private Handler_Balance m_Handler_Balance = null;
	private Data_RunningView m_Data_RunningView =null;

	/**
	 * Rows requested per page. Refresh compares m_nCount against the PageSize echoed back in the
	 * reply, not against this constant.
	 */
	private final int m_nPageSize = 10;
	/**
	 * Rows appended to the table since it was last rebuilt. It is reset to 0 wherever InitHeader
	 * clears the table, so the page-advance test in Refresh starts over.
	 */
	private int m_nCount = 0;
	IORecordType m_curIORecordType;

	View m_ViewContainer = null;
	private ProgressBar m_pgbX = null; // 进度条
	
	View m_HorizontalScrollView;
	View m_ViewLoad;
	private TextView m_tvFrom;
	private TextView m_tvTo;
	/**
	 * Set to m_tvFrom or m_tvTo by their click handlers; the date callback uses it to decide
	 * whether SDate or EDate receives the picked value.
	 */
	private TextView m_DateView;
	private xDialog_Date m_xDialog_Date;
	private TextView m_tvTitle;
	private String SDate = "";
	private String EDate = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		m_ViewContainer = inflater.inflate(R.layout.balance_running, container,
				false);
		m_pgbX = (ProgressBar) m_ViewContainer
				.findViewById(R.id.pgbX_Balance_Running);

		m_ViewLoad = m_ViewContainer.findViewById(R.id.tv_load);
		m_ViewLoad.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Refresh();
			}
		});

		m_HorizontalScrollView = m_ViewContainer
				.findViewById(R.id.hcv_data);
		xGUIUtil.SetCtlHeight(m_HorizontalScrollView, 0.9f);

		m_tvTitle = (TextView) m_ViewContainer.findViewById(R.id.tv_title);
		m_tvTitle.setText(R.string.balance_running);

		Button btnLeft = (Button) m_ViewContainer.findViewById(R.id.btn_left);
		btnLeft.setText(getString(R.string.op_left) + getString(R.string.op_return));
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((MainActivity) getActivity()).m_Balance.SetCurrentItem(Balance.FG_Balance, null);
			}
		});

		Button btnSearch = (Button) m_ViewContainer.findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The count, page state and table are reset together, so a search restarts at page
				// 0 for the current dates and type.
				m_nCount = 0;
				m_Data_RunningView = new Data_RunningView();
				InitHeader();
				GetBalanceData(m_curIORecordType, 0, SDate, EDate);
			}
		});

		m_tvFrom = (TextView) m_ViewContainer.findViewById(R.id.tv_from);
		m_tvFrom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_DateView = m_tvFrom;

				// The dialog opens with the view's current text, so an earlier pick is shown
				// again.
				m_xDialog_Date.show(m_DateView.getText().toString());
			}
		});

		m_tvTo = (TextView) m_ViewContainer.findViewById(R.id.tv_to);
		m_tvTo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_DateView = m_tvTo;

				m_xDialog_Date.show(m_DateView.getText().toString());
			}
		});

		m_xDialog_Date = new xDialog_Date((MainActivity) getActivity(),
				new OnDateDialogListener() {
					@Override
					public void back(String date) {
						// Any view other than m_tvFrom is treated as the end date.
						if (m_DateView.equals(m_tvFrom)) {
							SDate = date;
						} else {
							EDate = date;
						}
						m_DateView.setText(date);
					}
				});

		// Replies from DataServer_Balance reach the fragment through this handler, so it must
		// exist before any GetBalanceData call.
		m_Handler_Balance = new Handler_Balance(this);
		m_Data_RunningView = new Data_RunningView();
		return m_ViewContainer;
	}

	private void Refresh() {
		// Advances only when the current page is full. With PageIndex 0, PageSize 10 and m_nCount
		// 10, the test 10 >= 10 requests page 1; with m_nCount 7, page 0 is requested again.
		int nPageIndex = Integer.parseInt(m_Data_RunningView.PageIndex);
		int nPageSize = Integer.parseInt(m_Data_RunningView.PageSize);
		if (m_nCount >= ((nPageIndex + 1) * nPageSize)) {
			nPageIndex++;
		}

		GetBalanceData(m_curIORecordType, nPageIndex, SDate, EDate);
	}

	/**
	 * Sets the type later searches and reloads use, and starts from page 0 with no date bounds:
	 * dates picked before are cleared, so later pages ask for the same rows as page 0.
	 */
	public void InitView(IORecordType recordType) {
		m_curIORecordType = recordType;
		String strTitle = getString(R.string.balance_running);

		// Values not listed here leave the title without a suffix.
		switch (recordType.Value()) {
		case 1:// 金
			strTitle += "(" + getString(R.string.nm_gold) + ")";

			break;

		case 2:// 白金
			strTitle += "(" + getString(R.string.nm_bgold) + ")";
			break;

		case 3:// 银
			strTitle += "(" + getString(R.string.nm_silver) + ")";
			break;

		case 4:// 铂金
			strTitle += "(" + getString(R.string.nm_bbgold) + ")";
			break;

		case 99:// 现金
			strTitle += "(" + getString(R.string.nm_cash) + ")";
			break;
		}
		// Colons are removed from the whole composed title, including any that come from the
		// resource strings.
		strTitle = strTitle.replace(":", "");
		m_tvTitle.setText(strTitle);

		m_nCount = 0;
		SDate = "";
		EDate = "";
		m_tvFrom.setText("");
		m_tvTo.setText("");
		m_Data_RunningView = new Data_RunningView();
		InitHeader();
		GetBalanceData(recordType, 0, SDate, EDate);
	}

	private void GetBalanceData(IORecordType recordType, int p_nPageIndex,
			String p_SDate, String p_EDate) {
		// The bar stays visible until Handler_Balance receives any message for a live fragment.
		m_pgbX.setVisibility(View.VISIBLE);
		DataServer_Balance dataValue = new DataServer_Balance(
				m_Handler_Balance, null);
		dataValue.GetRunningPageSource(recordType, p_nPageIndex, m_nPageSize,
				p_SDate, p_EDate);
	}

	/**
	 * A null argument means the server reported no data; the stored PageIndex then drops by one,
	 * e.g. from 1 to 0, and the next Refresh recomputes from that value.
	 */
	public void SetListData(Object dataObj) {
		if (dataObj == null) {
			int nPageIndex = Integer.parseInt(m_Data_RunningView.PageIndex);
			nPageIndex--;
			m_Data_RunningView.PageIndex = String.format("%d", nPageIndex);
		} else {
			Data_RunningView dvobj = (Data_RunningView) dataObj;
			int totalCount = Integer.parseInt(dvobj.TotalRecordCount);
			// Rows are appended only while fewer than TotalRecordCount are shown. Once m_nCount
			// reaches it, e.g. 25 of 25, the reply is dropped and a no-more-data toast appears.
			if (m_nCount < totalCount) {
				int lsize = dvobj.m_List.size();
				if (lsize > 0) {
					// Page counters are copied from the reply, so Refresh bases the next page on
					// what the server returned.
					m_Data_RunningView.PageIndex = dvobj.PageIndex;
					m_Data_RunningView.PageSize = dvobj.PageSize;
					m_Data_RunningView.TotalRecordCount = dvobj.TotalRecordCount;
					m_nCount += dvobj.m_List.size();
					InitGUI(dvobj);
				} else {
					int nPageIndex = Integer
							.parseInt(m_Data_RunningView.PageIndex);
					nPageIndex--;
					m_Data_RunningView.PageIndex = String.format("%d",
							nPageIndex);
				}
			} else {
				Toast.makeText(getActivity(), R.string.stat_pull_nomoredata,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void InitHeader() {
		Context context = m_ViewContainer.getContext();
		LayoutInflater mInflater = LayoutInflater.from(context);
		TableLayout tbl = (TableLayout) m_ViewContainer
				.findViewById(R.id.tbl_data);

		// Clears the previous header and all data rows before the new header is added.
		tbl.removeAllViews();

		View header = mInflater
				.inflate(R.layout.x_tbl_th_balance_running, null);
		tbl.addView(header, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Appends one table row per record after the rows already shown; the table is never cleared
	 * here.
	 */
	public void InitGUI(Data_RunningView dvobj) {
		Context context = m_ViewContainer.getContext();
		LayoutInflater mInflater = LayoutInflater.from(context);
		TableLayout tbl = (TableLayout) m_ViewContainer
				.findViewById(R.id.tbl_data);

		if (dvobj != null) {
			int nSize = dvobj.m_List.size();

			for (int i = 0; i < nSize; i++) {
				BalanceRunningView itemInfo = dvobj.m_List.get(i);

				View convertView = mInflater.inflate(
						R.layout.x_tbl_row_balance_running, null);

				TextView tv_bl_sn = (TextView) convertView
						.findViewById(R.id.tv_bl_sn);
				TextView tv_bl_date = (TextView) convertView
						.findViewById(R.id.tv_bl_date);
				TextView tv_bl_item = (TextView) convertView
						.findViewById(R.id.tv_bl_item);
				TextView tv_bl_jie = (TextView) convertView
						.findViewById(R.id.tv_bl_jie);
				TextView tv_bl_dai = (TextView) convertView
						.findViewById(R.id.tv_bl_dai);
				TextView tv_bl_ye = (TextView) convertView
						.findViewById(R.id.tv_bl_ye);

				// i counts within this reply only, so each page numbers its rows from 1 again.
				// With two pages of 10, both show 1 to 10.
				tv_bl_sn.setText(String.format("%d", i + 1));
				tv_bl_date.setText(itemInfo.getCreatedAt());

				// IOType：1=收入，2=发出，3=包裹金收，4=包裹金返回
				int nIOTypeVal = Integer.parseInt(itemInfo.getIOType());
				// Types 1–3 and any unlisted value go to the jie column; only 4 and 5 go to the
				// dai column.
				boolean bJieChu = true;

				switch (nIOTypeVal) {
				case 1:// 收入
				case 2:// 发出
				case 3:// 包裹金收
					bJieChu = true;
					break;

				case 4:// 包裹金返回
					bJieChu = false;
					break;

				case 5:// 入库后的初值
					bJieChu = false;
					break;
				}

				tv_bl_item.setText(itemInfo.getFinanceITemNM());

				if (bJieChu) {
					tv_bl_jie.setText(itemInfo.getIOValue());
				} else {
					tv_bl_dai.setText(itemInfo.getIOValue());
				}
				tv_bl_ye.setText(itemInfo.getOddValue());

				tbl.addView(convertView, new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			}
		}
	}

	/**
	 * Holds the fragment only through a weak reference, so a pending reply does not keep it alive;
	 * once it is collected, messages are ignored. A data message with a null obj is skipped, while
	 * an empty message calls SetListData(null).
	 */
	private static class Handler_Balance extends Handler {
		private final WeakReference<Balance_Running> mFg;

		public Handler_Balance(Balance_Running fg) {
			mFg = new WeakReference<Balance_Running>(fg);
		}

		@Override
		public void handleMessage(Message msg) {
			Balance_Running fg = mFg.get();
			if (msg.what == MsgType.ID_USR_TP_DATA_DATA_OBJ.Value()) {
				Object obj = msg.obj;
				if ((obj != null) && (fg != null)) {
					fg.SetListData(obj);
				}
			} else if (msg.what == MsgType.ID_USR_DATA_EMPTY.Value()) {
				if (fg != null) {
					fg.SetListData(null);
				}
			}

			if (fg != null) {
				fg.m_pgbX.setVisibility(View.GONE); // 隐藏进度条
			}
		}
	}
}
