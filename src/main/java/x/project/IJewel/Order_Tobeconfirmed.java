/*
 * A fragment that shows a paged list of orders fetched from an order data service, lets the user
 * pull to refresh or scroll to the bottom for the next page, and cancels an order after a confirm
 * dialog. Network replies reach it only as messages on Handler_OrderTBCF, which routes page data
 * to SetListData, row images to SetImageData and cancel results to CancelOrderInfo. The list rows,
 * the row count m_nCount and the image map keyed by product ID are shared by the adapter, the
 * scroll listener and those callbacks. onCreateView must run before InitGUI, since InitView builds
 * the adapter, handler and map that InitGUI resets.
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
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import x.project.IJewel.Ass.xGUIUtil;
import x.project.IJewel.Ass.xParams;
import x.project.IJewel.Ass.xParseFormat;
import x.project.IJewel.Ass.xRefreshView;
import x.project.IJewel.Ass.xRefreshView.PullToRefreshListener;
import x.project.IJewel.Ass.xType_Login;
import x.project.IJewel.Data.ImageVDM;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.WCF.Order.DataServer_Order_Place;
import x.project.IJewel.WCF.Order.DataServer_Order_TBCF;
import x.project.IJewel.WCF.Order.Data_OrderConfirmView;
import x.project.IJewel.WCF.Order.OrderActionResult;
import x.project.IJewel.WCF.Order.OrderConfirmView;
import x.project.IJewel.xDialog_Info_Confirm.OnOkDialogListener;

public class Order_Tobeconfirmed extends Fragment
{
	final static String TAG = "Order_Tobeconfirmed ";

	/**
	 * Sent as the page size with every request; the scroll paging instead uses the PageSize the
	 * server echoes back in m_ListData.
	 */
	private final int m_nPageSize = 10;
	private ListView m_ListView;
	private ListImageAdapter m_ListImageAdapter;
	/**
	 * Adapter position of the last visible item, footer included; because rows fill positions 0 to
	 * m_nCount - 1, the footer sits at m_nCount.
	 */
	private int 	 m_nLastItem;
	/**
	 * Number of rows held in m_ListData, kept equal to its Size() after each page and decremented
	 * on each cancel.
	 */
	private int 	 m_nCount;
	private View 	 m_ViewLoad;
	private xRefreshView m_xRefreshView;

	private TextView  m_BtnJezj;

	private Data_OrderConfirmView m_ListData = null;
	/**
	 * Images keyed by product ID, filled as image messages arrive and cleared on every reset so
	 * stale pictures are not matched to new rows.
	 */
	private HashMap<String, ImageVDM> m_HashMapImageData = null;

	private xDialog_Info m_xDialog_Info;
	private xDialog_Info_Confirm m_xDialog_Info_Confirm;

	/**
	 * Holds the fragment only weakly, so a late reply cannot keep a closed fragment alive.
	 */
	private Handler_OrderTBCF m_Handler_OrderTBCF = null;

	private ProgressBar m_pgbX = null;

	public boolean isInitView;
	View m_ViewContainer;

	public Order_Tobeconfirmed()
	{
		m_Handler_OrderTBCF = null;
		m_pgbX = null;
		isInitView = false;
		m_ViewContainer = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {
		m_ViewContainer = inflater.inflate(R.layout.order_tobeconfirmed, container, false);
		// Inflated without a parent because it becomes the list footer that shows the loading
		// state.
		m_ViewLoad = inflater.inflate(R.layout.load, null);
		InitView(m_ViewContainer);
		return m_ViewContainer;
	}

	private void InitView(View parentView)
	{
		m_xDialog_Info = new xDialog_Info((MainActivity) getActivity());
		m_pgbX = (ProgressBar) parentView.findViewById(R.id.pgbX_order_tobeconfirmed);
		m_Handler_OrderTBCF = new Handler_OrderTBCF(this);
		m_ListData = new  Data_OrderConfirmView();
		m_HashMapImageData = new HashMap<String, ImageVDM>();

		m_xRefreshView = (xRefreshView) parentView.findViewById(R.id.refreshable_view);
		m_xRefreshView.setOnRefreshListener(new PullToRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Refresh resets count, last item, rows and images before asking for page 0, so
				// SetListData's page guard accepts only the new first page; the spinner stays
				// hidden because the pull view shows its own progress.
				m_ViewLoad.setVisibility(View.INVISIBLE);
				m_nCount = 0;
				m_nLastItem = 0;
				m_ListData = new  Data_OrderConfirmView();
				m_ListImageAdapter.notifyDataSetChanged();
				m_HashMapImageData.clear();
				GetTBCFData(0, true);
			}
		}, 0);

		m_ListView = (ListView) parentView.findViewById(R.id.List_order_tobeconfirmed);
		// The footer is added before the adapter is set, which older ListView versions require.
		m_ListView.addFooterView(m_ViewLoad);

		m_ListView.setOnScrollListener(new OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// The footer being the last visible item while the list is idle triggers a load.
				// Example: PageIndex 0, PageSize 10, 10 rows held gives 10 >= 10, so page 1 is
				// asked for; with 7 rows held page 0 is asked for again.
				if (m_nLastItem == m_nCount && scrollState == OnScrollListener.SCROLL_STATE_IDLE)
				{
					xGUIUtil.SetViewLoadSate(m_ViewLoad, 1);
					int nPageIndex = Integer.parseInt(m_ListData.PageIndex);
					int nPageSize  = Integer.parseInt(m_ListData.PageSize);
					if (m_nCount >= (nPageIndex + 1) * nPageSize)
						nPageIndex++;
					GetTBCFData(nPageIndex, true);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				m_nLastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});

		m_ListImageAdapter = new ListImageAdapter(getActivity());
		m_ListView.setAdapter(m_ListImageAdapter);
		isInitView = true;

		// The dialog's callback gets back the xParams built by the row's cancel button, whose ID
		// is the order to cancel.
		m_xDialog_Info_Confirm =  new xDialog_Info_Confirm(getActivity(), new OnOkDialogListener()
		{
			@Override
			public void back(xParams xparams)
			{
				// No cancel request is sent when nobody is logged in; the reply comes back through
				// the same handler as ID_USR_DATA_OK.
				if (IJHelper.m_nLoginType != xType_Login.NoLogin)
				{
					String strID = xparams.getID();
					new DataServer_Order_Place(
							m_Handler_OrderTBCF, null)
					.CancelOrder(strID, IJHelper.m_strLoginName,strID);
				}
			}
		});
	}

	private void InitCtl()
	{
		// The right button belongs to the parent Order container, so InitCtl needs the activity
		// attached and its m_Order set up.
		m_BtnJezj = (TextView)((MainActivity)getActivity()).m_Order.GetCtlView(R.id.btn_right);
		if (IJHelper.m_nLoginType == xType_Login.SAL)
			m_BtnJezj.setText(R.string.nm_yfdj);
		else
			m_BtnJezj.setText(R.string.nm_ysdj);
		m_BtnJezj.setVisibility(View.VISIBLE);
		m_BtnJezj.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((MainActivity) getActivity()).m_Order.ShowTopBar(View.GONE);
				((MainActivity) getActivity()).m_Order.SetCurrentItem(Order.FG_JEZJ, null);
			}
		});
	}

	/**
	 * Entry point for showing the list: resets all shared state like a refresh, but shows the
	 * progress bar because bRefresh is false.
	 */
	public void InitGUI(xParams p_objData)
	{
		InitCtl();
		m_nCount = 0;
		m_nLastItem = 0;
		m_ListData = new  Data_OrderConfirmView();
		m_ListImageAdapter.notifyDataSetChanged();
		m_HashMapImageData.clear();
		GetTBCFData(0, false);
	}

	public void InitCTL()
	{
		m_BtnJezj.setVisibility(View.VISIBLE);
	}

	/**
	 * Only non-refresh loads show the progress bar; the handler hides it again after any message.
	 */
	private void GetTBCFData(int p_nPageIndex, boolean bRefresh)
	{
		if (!bRefresh)
			m_pgbX.setVisibility(View.VISIBLE);
		new DataServer_Order_TBCF(
				m_Handler_OrderTBCF, null).GetPageSource(p_nPageIndex,m_nPageSize,false);
	}

	/**
	 * On success one row is removed and both m_nCount and TotalRecordCount drop by one, so later
	 * paging and the SetListData total check match the rows left.
	 */
	private void CancelOrderInfo(Object p_Obj)
	{
		OrderActionResult obj = (OrderActionResult) p_Obj;
		if (obj.isIsSucessed())
		{
			// m_Tag is used as the row key; the cancel request passes the order ID as its last
			// argument.
			String strKey = (String) obj.m_Tag;
			m_nCount--;
			m_ListData.TotalRecordCount = String.format("%d",m_nCount);
			m_ListData.Remove(strKey);
			m_ListImageAdapter.notifyDataSetChanged();
		}
		else
			Toast.makeText(getActivity(), R.string.info_order_cancel_fail, Toast.LENGTH_LONG).show();
	}

	private void SetImageData(Object p_Obj)
	{
		if (p_Obj != null)
		{
			ImageVDM diobj = (ImageVDM)p_Obj;
			m_HashMapImageData.put(diobj.Id, diobj);
			m_ListImageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Example of the guard below: with 10 rows held, a page 1 reply (1 * 10 = 10) is accepted, but
	 * a page 2 reply (20 > 10) is dropped. A reply whose page holds rows appends them and takes
	 * over its paging fields.
	 */
	public void SetListData(Data_OrderConfirmView dvobj)
	{
		// A page that starts past the rows held was asked for before a refresh emptied the list,
		// so it is dropped and the rows keep the server's order.
		if (Integer.parseInt(dvobj.PageIndex) * Integer.parseInt(dvobj.PageSize) > m_nCount)
		{
			return;
		}
		int totalCount = Integer.parseInt(dvobj.TotalRecordCount);
		if (m_nCount < totalCount)
		{
			int lsize = dvobj.Size();
			if (lsize > 0)
			{
				m_ListData.Add(dvobj);
				m_ListData.PageIndex = dvobj.PageIndex;
				m_ListData.PageSize = dvobj.PageSize;
				m_ListData.TotalRecordCount = dvobj.TotalRecordCount;
				// m_nCount is taken from the list size, not from TotalRecordCount, so it counts
				// only rows actually held.
				m_nCount = m_ListData.Size();
				m_ListImageAdapter.notifyDataSetChanged();
			}
			else
			{
				// An empty page leaves PageIndex one before it, so the next idle scroll at the
				// bottom asks for that page again, not for one already loaded.
				int nPageIndex = Integer.parseInt(dvobj.PageIndex);
				nPageIndex--;
				m_ListData.PageIndex = String.format("%d", nPageIndex);
			}
		}
		else
		{
			// Once all rows are held, footer state 0 is set instead of adding rows.
			xGUIUtil.SetViewLoadSate(m_ViewLoad, 0);
		}
	}

	/**
	 * Runs on the thread that created it, so list and view changes in the callbacks happen on the
	 * UI thread.
	 */
	private static class Handler_OrderTBCF extends Handler
	{
		private final WeakReference<Order_Tobeconfirmed> mFg;

		public Handler_OrderTBCF(Order_Tobeconfirmed fg)
 {
			super();
			mFg = new WeakReference<Order_Tobeconfirmed>(fg);
		}

		@Override
		public void handleMessage(Message msg)
 {
			// Null once the fragment is collected; every branch then does nothing.
			Order_Tobeconfirmed fg = mFg.get();
			Object obj = msg.obj;
			if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value())
 {
				if (obj != null && fg != null)
 {
					Data_OrderConfirmView dvobj = (Data_OrderConfirmView) obj;
					fg.SetListData(dvobj);
				}
			}
			else
 if (msg.what == xMsgType.MsgType.ID_USR_DATA_EMPTY.Value())
 {
			}
			else
 if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ.Value())
 {
				if (obj != null && fg != null)
 {
					fg.SetImageData(obj);
				}
			}
			else if (msg.what == xMsgType.MsgType.ID_USR_DATA_OK.Value())
 {
				if (obj != null && fg != null)
					fg.CancelOrderInfo(obj);
			}

			// Reached after every message type, including the empty-data one that has no branch
			// body, so the pull view and progress bar stop in all cases.
			if (fg != null)
 {
				fg.m_xRefreshView.finishRefreshing();
				fg.m_pgbX.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Caches the icon view so a recycled row skips findViewById for it.
	 */
	public final class ListViewHolder
 {
		public ImageView _icon;
	}

	public class ListImageAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;

		public ListImageAdapter(Context context)
 {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
 {
			// Row count comes straight from m_ListData; the footer is added by ListView and is not
			// counted here.
			return m_ListData.Size();
		}

		@Override
		public Object getItem(int position)
 {
			// Returns the position rather than the order; callers get rows from m_ListData.
			return position;
		}

		@Override
		public long getItemId(int position)
 {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
 {
			ListViewHolder holder = null;
			if (convertView == null)
 {
				holder = new ListViewHolder();
				convertView = mInflater.inflate(R.layout.x_img_ext_order_tobeconfirmed, null);
				holder._icon = (ImageView) convertView.findViewById(R.id.s_o_icon);
				convertView.setTag(holder);
			}
			else
 {
				holder = (ListViewHolder) convertView.getTag();
			}
			OrderConfirmView item = (OrderConfirmView) m_ListData.Get(position);
			final String strOrderID = item.getOrderId();
			if (item != null)
 {
				InitInfo(convertView, item, position + 1);
			}

			// Images arrive separately and are keyed by product ID; until one arrives the icon
			// shows nothing, not the picture and link of the order the recycled cell showed.
			holder._icon.setImageDrawable(null);
			holder._icon.setOnClickListener(null);
			// A row shows an image only once an image message for its product ID has been stored.
			ImageVDM diobj = m_HashMapImageData.get(item.getProductId());
			if (diobj != null)
 {
				holder._icon.setAdjustViewBounds(true);
				holder._icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// The bitmap is decoded from its file only once and cached on the shared ImageVDM,
				// so later rows with the same product reuse it.
				if (diobj.m_BitMap == null && diobj.SDCardFileName != null)
 {
					diobj.m_BitMap = xGUIUtil.LoadBitmapFile(diobj.SDCardFileName, 1);
				}
				if (diobj.SDCardFileName != null)
 {
					holder._icon.setImageBitmap(diobj.m_BitMap);
					// Tapping the image opens the detail page with the order ID and this page's
					// position in the params.
					holder._icon.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
 {
							xParams param = new xParams();
							param.setID(strOrderID);
							param.setPos( Order.FG_Tobeconfirmed);
							((MainActivity)getActivity()).m_Order.SetCurrentItem(Order.FG_Detail, param);
						}
					});
				}
			}
			return convertView;
		}

		/**
		 * Each optional row is set visible or gone on every call, and computed texts are cleared
		 * before being set, so a recycled row never keeps the previous order's values.
		 */
		private void InitInfo(View p_View, OrderConfirmView p_Info, int nSn)
		{
			final String strID = p_Info.getOrderId();
			TextView tv_ot_nm_sn = (TextView) p_View.findViewById(R.id.tv_ot_nm_sn);
			tv_ot_nm_sn.setText(String.format("%d", nSn));

			TextView tv_ot_nm_orderno = (TextView) p_View.findViewById(R.id.tv_ot_nm_orderno);
			tv_ot_nm_orderno.setText(p_Info.getOrderNo());

			TextView tv_ot_nm_nums = (TextView) p_View.findViewById(R.id.tv_ot_nm_nums);
			tv_ot_nm_nums.setText(p_Info.getOrderCount() + getString(R.string.nm_unit_j));

			CheckBox ckb_ot_zy = (CheckBox) p_View.findViewById(R.id.ckb_ot_zy);
			TableRow tr_ot_zy = (TableRow) p_View.findViewById(R.id.tr_ot_zy);
			// The checkbox is only set when the flag is true; when false the whole row is hidden,
			// so its stale state is not seen.
			if (p_Info.isIsNeedLabel())
 {
				ckb_ot_zy.setChecked(p_Info.isIsNeedLabel());
				tr_ot_zy.setVisibility(View.VISIBLE);
			}
			else
				tr_ot_zy.setVisibility(View.GONE);

			CheckBox ckb_ot_zs = (CheckBox) p_View.findViewById(R.id.ckb_ot_zs);
			TableRow tr_ot_zs = (TableRow) p_View.findViewById(R.id.tr_ot_zs);
			if (p_Info.isIsNeedCertificate())
 {
				ckb_ot_zs.setChecked(p_Info.isIsNeedCertificate());
				tr_ot_zs.setVisibility(View.VISIBLE);
			}
			else
				tr_ot_zs.setVisibility(View.GONE);

			// 手寸长度:英寸，厘米
			TextView tv_ot_nm_sc = (TextView) p_View.findViewById(R.id.tv_ot_nm_sc);
			TableRow tr_ot_sc = (TableRow) p_View.findViewById(R.id.tr_ot_sc);
			if (p_Info.getFingerSize().trim().length() > 0)
 {
				tv_ot_nm_sc.setText(p_Info.getFingerSize());
				tr_ot_sc.setVisibility(View.VISIBLE);
			}
			else
				tr_ot_sc.setVisibility(View.GONE);
			
			TextView tv_ot_length = (TextView) p_View.findViewById(R.id.tv_ot_length);
			TableRow tr_ot_length = (TableRow) p_View.findViewById(R.id.tr_ot_length);
			if (p_Info.getLength().trim().length() > 0)
 {
				tv_ot_length.setText(p_Info.getLength() + getString(R.string.nm_unit_cm));
				tr_ot_length.setVisibility(View.VISIBLE);
			}
			else
				tr_ot_length.setVisibility(View.GONE);

			//根据附图
			TableRow tr_ot_otherselect = (TableRow) p_View.findViewById(R.id.tr_ot_otherselect);
			TextView tv_ot_otherselect = (TextView) p_View.findViewById(R.id.tv_ot_otherselect);
			if (p_Info.getImgID().trim().length() > 0)
 {
				tr_ot_otherselect.setVisibility(View.VISIBLE);
				tv_ot_otherselect.setText(p_Info.getImgDescription());
			}
			else
				tr_ot_otherselect.setVisibility(View.GONE);

			TextView tv_ot_depositsum = (TextView) p_View.findViewById(R.id.tv_ot_depositsum);
			// When the material deposit is above zero the money sum is shown with the material
			// name and weight as an alternative; otherwise only the money sum.
			double dMTVal = xParseFormat.ParseFloat(p_Info.getDepositMaterialSum());
			String strMOVal = xParseFormat.ParseFloat2STR(p_Info.getDepositMoneySum());
			if (dMTVal > 0)
				tv_ot_depositsum.setText(strMOVal + "元(或" + p_Info.getMaterialName() + xParseFormat.ParseFloat2STR(dMTVal) + "克）");
			else
				tv_ot_depositsum.setText(strMOVal + "元");

			TextView tv_ot_nm_dcnums = (TextView) p_View.findViewById(R.id.tv_ot_nm_dcnums);
			String strValDcnums = p_Info.getProductionUnitCount();
			// Cleared first and filled only when the value parses above zero, so zero or empty
			// counts show blank.
			tv_ot_nm_dcnums.setText("");
			if (xParseFormat.ParseFloat(strValDcnums) >0)
				tv_ot_nm_dcnums.setText(p_Info.getProductionUnitCount() + getString(R.string.nm_unit_j));

			TextView tv_ot_nm_ctime = (TextView) p_View.findViewById(R.id.tv_ot_nm_ctime);
			String strValCtime = p_Info.getProductionPeriodMaxDay();
			tv_ot_nm_ctime.setText("");
			if (xParseFormat.ParseFloat(strValCtime) >0)
				tv_ot_nm_ctime.setText(p_Info.getProductionPeriodMinDay() + "~" + p_Info.getProductionPeriodMaxDay() + getString(R.string.nm_unit_t));

			TextView tv_ot_nm_ordertime = (TextView) p_View.findViewById(R.id.tv_ot_nm_ordertime);
			tv_ot_nm_ordertime.setText(p_Info.getCreateOrderTime());

			TextView tv_ot_nm_marks = (TextView) p_View.findViewById(R.id.tv_ot_nm_marks);
			String strRemark = p_Info.getRemark();
			if (strRemark != null)
				strRemark = strRemark.replace("\n", "");
			// Newlines are removed and a remark longer than nCnt is cut short for the row; the
			// full remark stays on the detail view's tag.
			int nCnt = 10;
			if (strRemark != null && strRemark.length() > 0)				{				
				if (strRemark.length() > nCnt)
 {
					strRemark = strRemark.substring(0, nCnt - 1);
				}
				tv_ot_nm_marks.setText(strRemark);
			}
			xGUIUtil.ShowCtlForText(p_View,R.id.tr_ot_nm_marks,strRemark);

			final TextView tv_ot_nm_marks_detail = (TextView) p_View.findViewById(R.id.tv_ot_nm_marks_detail);
			// The full, uncut remark is stored on the tag so the detail dialog shows all of it.
			tv_ot_nm_marks_detail.setTag(p_Info.getRemark());
			tv_ot_nm_marks_detail.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
 {
					m_xDialog_Info.show(getString(R.string.nm_marks_s),v.getTag().toString());
				}
			});

			TextView tv_ot_nm_state = (TextView) p_View.findViewById(R.id.tv_ot_nm_state);
			// The status text is trimmed and compared to "2" ignoring case; any other value
			// selects the second label.
			if (p_Info.getSupplierProcessStatus().trim().compareToIgnoreCase("2") == 0)
 {
				tv_ot_nm_state.setText("已受理");
			}
			else
				tv_ot_nm_state.setText("待受理");

			TextView tv_ot_cancelorder = (TextView) p_View.findViewById(R.id.tv_ot_cancelorder);
			tv_ot_cancelorder.setOnClickListener(new OnClickListener()
 {

				@Override
				public void onClick(View arg0)
 {
					xParams xparams = new xParams();
					xparams.setID(strID);
					m_xDialog_Info_Confirm.show(getString(R.string.info_order_cd),xparams);
				}
			});
			// The cancel button is hidden for the FAC login type and shown for all others.
			if (IJHelper.m_nLoginType == xType_Login.FAC)
				tv_ot_cancelorder.setVisibility(View.GONE);
			else
				tv_ot_cancelorder.setVisibility(View.VISIBLE);
		}

	}
}
