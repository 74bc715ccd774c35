/*
 * Shows the orders waiting for confirmation as a paged list, ten orders per request, and lets the
 * user cancel them. Results come back through Handler_OrderTBCF: a page of orders goes to
 * SetListData, an image goes to SetImageData and a cancel result goes to CancelOrderInfo. After
 * any message the handler ends the pull refresh and hides the progress bar. InitGUI or a pull
 * refresh clears the list and asks for page 0. Scrolling to the footer asks for the current page
 * again, or for the next one once the current page is full. The adapter reads m_ListData and
 * m_HashMapImageData directly, so every change to either is followed by notifyDataSetChanged.
 */
package x.project.IJewel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import x.project.IJewel.Ass.xType_Login;
import x.project.IJewel.Data.ImageVDM;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.WCF.Order.DataServer_Order_Place;
import x.project.IJewel.WCF.Order.DataServer_Order_TBCF;
import x.project.IJewel.WCF.Order.Data_OrderConfirmView;
import x.project.IJewel.WCF.Order.OrderActionResult;
import x.project.IJewel.WCF.Order.OrderConfirmView;

public class Order_Tobeconfirmed_Detail extends Fragment
{
	static final String TAG = "Order_Tobeconfirmed_Detail ";
	// 数据
	private Data_OrderConfirmView m_ListData = null;
	/**
	 * Filled by SetImageData, keyed by ImageVDM.Id. getView looks each row up by its product id.
	 */
	private HashMap<String, ImageVDM> m_HashMapImageData = null;

	private ListImageAdapter m_ListImageAdapter;
	// 以下 用于 LV + PullToRefreshListener
	private ListView m_ListView;
	private xRefreshView m_xRefreshView;
	/**
	 * Number of rows held, which is m_ListData's size after each added page. It is compared with
	 * the server's total and with the page bounds.
	 */
	private int m_nCount;
	/**
	 * Index of the last visible list item, footer included. The footer sits at index m_nCount, so
	 * the two are equal when the footer is on screen.
	 */
	private int m_nLastItem;
	private View m_ViewLoad;
	/**
	 * Sent as the page size with every request.
	 */
	private final int m_nPageSize = 10;
	private xDialog_Info m_xDialog_Info;

	/**
	 * Holds the fragment only through a weak reference, so a reply that arrives after the fragment
	 * is gone leaves fg null and changes nothing.
	 */
	private static class Handler_OrderTBCF extends Handler
	{
		private final WeakReference<Order_Tobeconfirmed_Detail> mFg;

		public Handler_OrderTBCF(Order_Tobeconfirmed_Detail fg)
		{
			mFg = new WeakReference<Order_Tobeconfirmed_Detail>(fg);
		}

		@Override
		public void handleMessage(Message msg)
		{
			Order_Tobeconfirmed_Detail fg = mFg.get();
			Object obj = msg.obj;
			if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value())
			{
				if (obj != null && fg != null)
				{
					Data_OrderConfirmView dvobj = (Data_OrderConfirmView) obj;
					fg.SetListData(dvobj);
				}
			}
			else if (msg.what == xMsgType.MsgType.ID_USR_DATA_EMPTY.Value())
			{

			}
			else if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ.Value())
			{
				if (obj != null && fg != null)
				{
					fg.SetImageData(obj);
				}
			}
			else if (msg.what == xMsgType.MsgType.ID_USR_DATA_OK.Value())
			{
				if (obj != null && fg != null)
				{
					fg.CancelOrderInfo(obj);
				}
			}
			// Runs for every message type, including the empty-data one, so the spinner and
			// progress bar stop even when no rows came.
			if (fg != null)
			{
				fg.m_xRefreshView.finishRefreshing();
				fg.m_pgbX.setVisibility(View.GONE);
			}
		}
	}
	private Handler_OrderTBCF m_Handler_OrderTBCF = null;
	private ProgressBar m_pgbX = null;
	public boolean isInitView = false;
	View m_ViewContainer = null;
	private xDialog_Info_Confirm m_xDialog_Info_Confirm;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		m_ViewContainer = inflater.inflate(
				R.layout.order_tobeconfirmed_detail, container, false);
		// Inflated on its own, without a parent, because it is added as the list footer, not as a
		// row.
		m_ViewLoad = inflater.inflate(R.layout.load, null);
		InitView(m_ViewContainer);
		return m_ViewContainer;
	}

	private void InitView(View p_View)
	{
		TextView tvTitleText = (TextView) p_View.findViewById(R.id.tv_title);
		tvTitleText.setText(R.string.nm_djxq);
		// 返回
		Button btnLeft = (Button) p_View.findViewById(R.id.btn_left);
		btnLeft.setText(getString(R.string.op_left) + getString(R.string.op_return));
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				((MainActivity) getActivity()).m_Order.ShowTopBar(View.VISIBLE);
				((MainActivity) getActivity()).m_Order
						.SetCurrentItem(Order.FG_Tobeconfirmed, null);
			}
		});
		m_xDialog_Info = new xDialog_Info((MainActivity) getActivity());
		m_pgbX = (ProgressBar) p_View.findViewById(R.id.pgbX_order_tobeconfirmed);
		// Created before any request goes out, because every data server below posts its results
		// to this handler.
		m_Handler_OrderTBCF = new Handler_OrderTBCF(this);
		m_ListData = new Data_OrderConfirmView();
		m_HashMapImageData = new HashMap<String, ImageVDM>();

		m_xRefreshView = (xRefreshView) p_View.findViewById(R.id.refreshable_view); 
		m_xRefreshView.setOnRefreshListener(new xRefreshView.PullToRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// A refresh hides the footer and resets the row count and list first, so the
				// page-0 reply passes SetListData's page check. bRefresh is true, so the progress
				// bar stays hidden during a pull.
				m_ViewLoad.setVisibility(View.INVISIBLE);	
				m_nCount = m_nLastItem = 0;
				m_ListData = new Data_OrderConfirmView();
				m_ListImageAdapter.notifyDataSetChanged();
				m_HashMapImageData.clear();
				GetTBCFData(0, true);
			}
		}, 0);
		m_ListView = (ListView) p_View
				.findViewById(R.id.List_order_tobeconfirmed);
		m_ListView.addFooterView(m_ViewLoad);
		m_ListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Example: with 10 rows the footer is index 10. When it shows, firstVisibleItem
				// plus visibleItemCount minus 1 equals 10, and loading starts only once scrolling
				// stops.
				if (m_nLastItem == m_nCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					xGUIUtil.SetViewLoadSate(m_ViewLoad, 1);
					int nPageIndex = Integer.parseInt(m_ListData.PageIndex);
					int nPageSize = Integer.parseInt(m_ListData.PageSize);
					// Example: PageIndex 0 and PageSize 10 with 10 rows gives 10 >= 10, so page 1
					// is asked for. With 7 rows, page 0 is asked for again.
					if(m_nCount >= (nPageIndex + 1) * nPageSize)
					{
						nPageIndex = nPageIndex + 1;
					}
					GetTBCFData(nPageIndex, true);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{
				m_nLastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
		m_ListImageAdapter = new ListImageAdapter(getActivity());
		m_ListView.setAdapter(m_ListImageAdapter);
		// Set last, after the adapter exists, because InitGUI relies on the adapter and the image
		// map being ready.
		isInitView = true;
		m_xDialog_Info_Confirm = new xDialog_Info_Confirm(getActivity(), new xDialog_Info_Confirm.OnOkDialogListener()
		{
			@Override
			public void back(xParams xparams)
			{
				// A cancel confirmed while not logged in sends nothing.
				if(IJHelper.m_nLoginType == xType_Login.NoLogin)
				{
					return;
				}	
				String strID = xparams.getID();			
				// The reply comes back to this fragment's handler as ID_USR_DATA_OK and is handled
				// by CancelOrderInfo.
				new DataServer_Order_Place(m_Handler_OrderTBCF, null).CancelOrder(strID, IJHelper.m_strLoginName, strID);
			}
		}
		);
	}

	//外调接口
	public void InitGUI(xParams p_objData)
	{
		// Same reset as a pull refresh, but bRefresh is false, so the progress bar is shown while
		// page 0 loads.
		m_nCount = m_nLastItem = 0;
		m_ListData = new Data_OrderConfirmView();
		m_ListImageAdapter.notifyDataSetChanged();
		m_HashMapImageData.clear();
		GetTBCFData(0, false);
	}

	private void GetTBCFData(int p_nPageIndex, boolean bRefresh)
	{
		if(!bRefresh)
		{
			m_pgbX.setVisibility(View.VISIBLE);
		}
		new DataServer_Order_TBCF(m_Handler_OrderTBCF, null).GetPageSource(p_nPageIndex, m_nPageSize, true);		
	}
	
	private void CancelOrderInfo(Object p_Obj)
	{
		OrderActionResult obj = (OrderActionResult)p_Obj;			
		if(obj.isIsSucessed())
		{
			// The row to remove is found by the result's tag.
			String strKey = (String)obj.m_Tag;	
			// The held count drops by one and the stored total is set to that new count, so later
			// comparisons in SetListData and the scroll listener see the smaller list.
			m_nCount -= 1;
			m_ListData.TotalRecordCount = String.format("%d", m_nCount);
			m_ListData.Remove(strKey);
			m_ListImageAdapter.notifyDataSetChanged();
		}
		else
		{
			Toast.makeText(getActivity(), R.string.info_order_cancel_fail, Toast.LENGTH_LONG).show();
		}
	}
	
	private void SetImageData(Object p_Obj)
	{
		if (p_Obj == null)
		{
			return;
		}
		ImageVDM diobj = (ImageVDM) p_Obj;
		// A later image with the same Id replaces the earlier one, and the rows are redrawn to
		// show it.
		m_HashMapImageData.put(diobj.Id, diobj);
		m_ListImageAdapter.notifyDataSetChanged();
	}

	public void SetListData(Data_OrderConfirmView dvobj)
	{
		// A page that starts past the rows held was asked for before a refresh emptied the list,
		// so it is dropped and the rows keep the server's order.
		if (Integer.parseInt(dvobj.PageIndex) * Integer.parseInt(dvobj.PageSize) > m_nCount)
		{
			return;
		}
		// The total comes from the incoming page, not from the one held.
		int totalCount = Integer.parseInt(dvobj.TotalRecordCount);

		// Once the held count reaches the total, no more rows are added and the footer is set to
		// state 0; scrolling had set it to 1.
		if (m_nCount < totalCount)
		{
			int lsize = dvobj.Size();
			if (lsize > 0)
			{
				m_ListData.Add(dvobj);
				m_ListData.PageIndex = dvobj.PageIndex;
				m_ListData.PageSize = dvobj.PageSize;
				m_ListData.TotalRecordCount = dvobj.TotalRecordCount;
				// The count is read back from the list after Add, not summed from page sizes.
				m_nCount = m_ListData.Size();
				m_ListImageAdapter.notifyDataSetChanged();
			}
			else
			{
				// An empty page for a count still below the total leaves PageIndex one before it,
				// so the next scroll asks for that page again, not for one already loaded.
				int nPageIndex = Integer.parseInt(dvobj.PageIndex);
				nPageIndex = nPageIndex - 1;
				m_ListData.PageIndex = String.format("%d", nPageIndex);
			}
		}
		else
		{
			xGUIUtil.SetViewLoadSate(m_ViewLoad, 0);
		}
	}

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
			// The footer is not counted here; the ListView adds it after these rows.
			return m_ListData.Size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position itself; rows read their data from m_ListData, not through
			// getItem.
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
			ListViewHolder holder;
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
			//数据
			OrderConfirmView item = (OrderConfirmView) m_ListData.Get(position);
			final String strOrderID = item.getOrderId();
			if(item != null)
			{
				// The serial number shown is 1-based.
				InitInfo(convertView, item, position + 1);
			}
			// Rows whose image has not arrived yet show nothing, not the picture and link of the
			// order the recycled view last showed.
			holder._icon.setImageDrawable(null);
			holder._icon.setOnClickListener(null);
			ImageVDM diobj = m_HashMapImageData.get(item.getProductId());
			if (diobj != null )
			{
				holder._icon.setAdjustViewBounds(true); 
				holder._icon.setScaleType(ImageView.ScaleType.FIT_CENTER); 	
				// The bitmap is loaded from its file the first time the row is drawn and kept in
				// the ImageVDM, so later redraws reuse it.
				if(diobj.m_BitMap == null && diobj.SDCardFileName != null)
				{
					diobj.m_BitMap = xGUIUtil.LoadBitmapFile(diobj.SDCardFileName, 1);
				}		
				// An image entry without a file name leaves the icon blank and not clickable.
				if(diobj.SDCardFileName != null)
				{
					holder._icon.setImageBitmap(diobj.m_BitMap);
					holder._icon.setOnClickListener(new View.OnClickListener()
					{			
						@Override
						public void onClick(View v)
						{
							xParams param = new xParams();
							// The detail page gets the order id and this page as its return
							// position.
							param.setID(strOrderID);
							param.setPos(Order.FG_Tobeconfirmed_Detail);
							((MainActivity) getActivity()).m_Order.SetCurrentItem(Order.FG_Detail, param);		
						}
					});
				}
			}
			return convertView;
		}
		
		private void InitInfo(View p_View, OrderConfirmView p_Info, int nSn)
		{		
			final String strID = p_Info.getOrderId();
			// 序号
			TextView tv_ot_nm_sn = (TextView) p_View.findViewById(R.id.tv_ot_nm_sn);
			tv_ot_nm_sn.setText(String.format("%d", nSn));
			
			TextView tv_ot_nm_orderno = (TextView) p_View
					.findViewById(R.id.tv_ot_nm_orderno);
			// 订单编号
			tv_ot_nm_orderno.setText(p_Info.getOrderNo());
			// 数量
			TextView tv_ot_nm_nums = (TextView) p_View
					.findViewById(R.id.tv_ot_nm_nums);
			// 数量
			tv_ot_nm_nums.setText(p_Info.getOrderCount() + getString(R.string.nm_unit_j));
			// 是否需要证标
			CheckBox ckb_ot_zy = (CheckBox) p_View.findViewById(R.id.ckb_ot_zy);
			TableRow tr_ot_zy = (TableRow) p_View.findViewById(R.id.tr_ot_zy);
			// The checkbox is only set when the flag is true; otherwise the whole row is hidden,
			// so its state does not matter.
			if (p_Info.isIsNeedLabel())
			{
				ckb_ot_zy.setChecked(p_Info.isIsNeedLabel());
				tr_ot_zy.setVisibility(View.VISIBLE);
			}
			else
			{
				tr_ot_zy.setVisibility(View.GONE);
			}
			// 是否需要证书
			CheckBox ckb_ot_zs = (CheckBox) p_View.findViewById(R.id.ckb_ot_zs);
			TableRow tr_ot_zs = (TableRow) p_View.findViewById(R.id.tr_ot_zs);
			if (p_Info.isIsNeedCertificate())
			{
				ckb_ot_zs.setChecked(p_Info.isIsNeedCertificate());
				tr_ot_zs.setVisibility(View.VISIBLE);
			}
			else
			{
				tr_ot_zs.setVisibility(View.GONE);
			}
			// 尺寸
			TextView tv_ot_nm_sc = (TextView) p_View.findViewById(R.id.tv_ot_nm_sc);
			TableRow tr_ot_sc = (TableRow) p_View.findViewById(R.id.tr_ot_sc);
			if (p_Info.getFingerSize().trim().length() > 0)
			{
				tv_ot_nm_sc.setText(p_Info.getFingerSize());
				tr_ot_sc.setVisibility(View.VISIBLE);
			}
			else
			{
				tr_ot_sc.setVisibility(View.GONE);
			}
			TextView tv_ot_length = (TextView) p_View.findViewById(R.id.tv_ot_length);
			TableRow tr_ot_length = (TableRow) p_View.findViewById(R.id.tr_ot_length);
			if (p_Info.getLength().trim().length() > 0)
			{
				tv_ot_length.setText(p_Info.getLength() + getString(R.string.nm_unit_cm));
				tr_ot_length.setVisibility(View.VISIBLE);
			}
			else
			{
				tr_ot_length.setVisibility(View.GONE);
			}
			// 其它说明
			TableRow tr_ot_otherselect = (TableRow) p_View.findViewById(R.id.tr_ot_otherselect);
			TextView tv_ot_otherselect = (TextView) p_View.findViewById(R.id.tv_ot_otherselect);
			// The other-description row is shown only when the order has an image id, but its text
			// is the image description.
			if (p_Info.getImgID().trim().length() > 0)
			{
				tr_ot_otherselect.setVisibility(View.VISIBLE);
				tv_ot_otherselect.setText(p_Info.getImgDescription());
			}
			else
			{
				tr_ot_otherselect.setVisibility(View.GONE);
			}
			
			TextView tv_ot_depositsum = (TextView) p_View.findViewById(R.id.tv_ot_depositsum);
			double dMTVal = xParseFormat.ParseFloat(p_Info.getDepositMaterialSum());
			String strMOVal = xParseFormat.ParseFloat2STR(p_Info.getDepositMoneySum());
			// Example: a material sum of 3.5 shows the money amount followed by the material name
			// and 3.5 in grams in parentheses. A sum of 0 or less shows only the money amount.
			if(dMTVal > 0)
			{
				tv_ot_depositsum.setText(strMOVal + "元(或" + p_Info.getMaterialName() + xParseFormat.ParseFloat2STR(dMTVal) + "克）");
			}
			else
			{
				tv_ot_depositsum.setText(strMOVal + "元");
			}
			// 单次交货
			TextView tv_ot_nm_dcnums = (TextView) p_View.findViewById(R.id.tv_ot_nm_dcnums);
			String strValDcnums = p_Info.getProductionUnitCount();
			// Cleared first because row views are reused; otherwise a recycled row would keep the
			// previous order's value when this one is 0.
			tv_ot_nm_dcnums.setText("");
			if (xParseFormat.ParseFloat(strValDcnums) > 0)
			{
				tv_ot_nm_dcnums.setText(p_Info.getProductionUnitCount() + getString(R.string.nm_unit_j));
			}
			//制作周期
			TextView tv_ot_nm_ctime = (TextView) p_View.findViewById(R.id.tv_ot_nm_ctime);
			String strValCtime = p_Info.getProductionPeriodMaxDay();
			tv_ot_nm_ctime.setText("");
			// The period is shown as min~max days only when the maximum parses above 0.
			if (xParseFormat.ParseFloat(strValCtime) > 0)
			{
				tv_ot_nm_ctime.setText(p_Info.getProductionPeriodMinDay() + "~" + p_Info.getProductionPeriodMaxDay() + getString(R.string.nm_unit_t));
			}
			//订单时间
			TextView tv_ot_nm_ordertime = (TextView) p_View.findViewById(R.id.tv_ot_nm_ordertime);
			tv_ot_nm_ordertime.setText(p_Info.getCreateOrderTime());
			// 备注信息
			TextView tv_ot_nm_marks = (TextView) p_View.findViewById(R.id.tv_ot_nm_marks);
			String strRemark = p_Info.getRemark();
			if(strRemark != null)
			{
				strRemark = strRemark.replace("\n", "");
			}	
			if (strRemark != null && strRemark.length() > 0)
			{
				// Example: a 12-character remark with its line breaks removed is shown as its
				// first 9 characters. A remark of 10 characters or fewer is shown whole.
				if (strRemark.length() > 10)
				{
					strRemark = strRemark.substring(0, 9);
				}
				tv_ot_nm_marks.setText(strRemark);
			}
			xGUIUtil.ShowCtlForText(p_View, R.id.tr_ot_nm_marks, strRemark);
			TextView tv_ot_nm_marks_detail = (TextView) p_View
				.findViewById(R.id.tv_ot_nm_marks_detail);
			// The tag keeps the full remark, line breaks included, so the detail dialog shows it
			// uncut.
			tv_ot_nm_marks_detail.setTag(p_Info.getRemark());
			tv_ot_nm_marks_detail.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					m_xDialog_Info.show(getString(R.string.nm_marks_s), v.getTag().toString());
				}
			});
			TextView tv_ot_nm_state = (TextView) p_View.findViewById(R.id.tv_ot_nm_state);
			// A supplier status of 2, after trimming and ignoring case, shows the accepted text.
			// Every other value shows the pending text.
			if(p_Info.getSupplierProcessStatus().trim().compareToIgnoreCase("2") == 0)
			{
				tv_ot_nm_state.setText("已受理");
			}
			else
			{
				tv_ot_nm_state.setText("待受理");
			}
			//取消功能
			TextView tv_ot_cancelorder = (TextView) p_View.findViewById(R.id.tv_ot_cancelorder);
			tv_ot_cancelorder.setOnClickListener(new View.OnClickListener()
			{	
				@Override
				public void onClick(View arg0)
				{
					xParams xparams = new xParams();
					xparams.setID(strID);
					// The confirm dialog carries the order id; pressing OK calls the back() set up
					// in InitView, which sends the cancel request.
					m_xDialog_Info_Confirm.show(getString(R.string.info_order_cd), xparams);
				}
			});
			// Visibility is set on both branches because row views are reused. For FAC logins the
			// cancel link is hidden.
			if(IJHelper.m_nLoginType == xType_Login.FAC)
			{
				tv_ot_cancelorder.setVisibility(View.GONE);
			}
			else
			{
				tv_ot_cancelorder.setVisibility(View.VISIBLE);
			}
		}
	}
}
