/*
 * Shows a paged list of confirmed orders, one row per order, with pull-to-refresh and loading of
 * more rows when the list is scrolled to its bottom. Every request goes through a new
 * DataServer_Order_CFED that posts its results to Handler_OrderCFED. The handler passes order
 * pages to SetListData and pictures to SetImageData, and each of these tells ListImageAdapter to
 * redraw. The fragment, its listeners and the adapter share m_ListData, m_nCount and
 * m_HashMapImageData. onCreateView, through InitView, must run before InitGUI or any refresh,
 * because those calls use the adapter and the handler that InitView creates.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import x.project.IJewel.Ass.xGUIUtil;
import x.project.IJewel.Ass.xParams;
import x.project.IJewel.Ass.xParseFormat;
import x.project.IJewel.Ass.xRefreshView;
import x.project.IJewel.Data.ImageVDM;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.WCF.Order.DataServer_Order_CFED;
import x.project.IJewel.WCF.Order.Data_OrderConfirmView;
import x.project.IJewel.WCF.Order.OrderConfirmView;

public class Order_Confirmed extends Fragment 
{
	static final String TAG = "Order_Confirmed ";

	/**
	 * Pull-to-refresh container; its listener resets all paging state and asks for page 0 again.
	 */
	private xRefreshView m_xRefreshView = null;
	private ListView m_ListView = null;
	/**
	 * Footer row added below the list; xGUIUtil.SetViewLoadSate switches it between loading (1)
	 * and the end state (0).
	 */
	private View m_ViewLoad = null;
	private ListImageAdapter m_ListImageAdapter = null;
	private xDialog_Info m_xDialog_Info = null;
	
	private Data_OrderConfirmView m_ListData = null;
	/**
	 * Pictures keyed by ImageVDM.Id, looked up in getView by the row's product id.
	 */
	private HashMap<String , ImageVDM> m_HashMapImageData = null;
	/**
	 * Number of order rows held in m_ListData. It is recomputed from m_ListData.Size() after each
	 * accepted page.
	 */
	private int m_nCount = 0;
	/**
	 * Position of the last visible list item, set by onScroll. It equals m_nCount only when the
	 * footer, which sits right after the last row, is on screen.
	 */
	private int m_nLastItem = 0;
	/**
	 * Page size sent with every request, whatever page size the server last reported.
	 */
	private final int m_nPageSize = 10;
	
	private Handler_OrderCFED m_Handler_OrderCFED = null;
	private ProgressBar     m_pgbX = null;

	/**
	 * Becomes true once InitView has built the adapter, so callers can tell whether InitGUI may
	 * run yet.
	 */
	public boolean isInitView = false;
	View m_ViewContainer = null;


    //创建界面
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m_ViewContainer  = inflater.inflate(R.layout.order_confirmed, container, false);
	    // Inflated with no parent because it is attached later as the list footer.
	    m_ViewLoad = inflater.inflate(R.layout.load, null);
    	InitView(m_ViewContainer);
        return m_ViewContainer;
    }
	
    private void InitView(View parentView) 
	{
		// The dialog shows the full remark when a row's remark detail is tapped.
		m_xDialog_Info = new xDialog_Info((MainActivity) this.getActivity());

		m_pgbX = (ProgressBar)parentView.findViewById(R.id.pgbX_order_confirmed);
		m_Handler_OrderCFED = new Handler_OrderCFED(this);
		m_ListData = new Data_OrderConfirmView();
		m_HashMapImageData = new HashMap<String, ImageVDM>();
		
		//设置下拉刷新
		m_xRefreshView = (xRefreshView) parentView.findViewById(R.id.refreshable_view);
		m_xRefreshView.setOnRefreshListener(new xRefreshView.PullToRefreshListener() 
		{
			@Override
			public void onRefresh() 
			{
				m_ViewLoad.setVisibility(View.INVISIBLE);	//隐藏加载界面

				// Paging state is cleared before the request, so SetListData's page check accepts
				// page 0 (0 * size > 0 is false).
				m_nCount = 0;			//数据
				m_nLastItem = m_nCount;	//索引
				m_ListData = new Data_OrderConfirmView();	//数据
				m_ListImageAdapter.notifyDataSetChanged();
				m_HashMapImageData.clear();	//图片数据
				GetConfirmedData( 0, true);	//请求新的数据
			}
		}, 0);
		
        // Footers must be added before setAdapter so that ListView wraps the adapter to include
        // them.
        m_ListView = (ListView)parentView.findViewById(R.id.List_order_confirmed);
		//加载界面
		m_ListView.addFooterView(m_ViewLoad);
	   
		//在这里更新listview
		m_ListView.setOnScrollListener(new AbsListView.OnScrollListener() 
		{	
			public void onScrollStateChanged(AbsListView parentView, int nScrollState) 
			{	
				// More data is requested only when the list has stopped scrolling and the footer
				// is the last visible item.
				if (m_nLastItem == m_nCount && nScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) 
				{			
					xGUIUtil.SetViewLoadSate(m_ViewLoad, 1);

					// PageIndex and PageSize are the strings last taken from the server, so a page
					// that was not full is asked for again. For example, index 0, size 10 and 10
					// rows held gives 10 >= 10, so page 1 is requested; with 7 rows held, page 0
					// is fetched again.
					int nNextIndex = Integer.parseInt(m_ListData.PageIndex);
					int nNextSize = Integer.parseInt(m_ListData.PageSize);
					//当前页已满时请求下一页
					if(m_nCount >= ( nNextIndex + 1)  * nNextSize )
					{
						nNextIndex = nNextIndex + 1;
					}
					
					GetConfirmedData(nNextIndex, true);  	
	            }    		
			}			
	
			public void onScroll(AbsListView listView, int firstVisibleItem,int visibleItemCount, int totalItemCount)
			{
				m_nLastItem = firstVisibleItem + visibleItemCount - 1;					
			}	
		});	  
		
		m_ListImageAdapter = new ListImageAdapter(getActivity());
		m_ListView.setAdapter(m_ListImageAdapter);  

		isInitView = true;
	}

	/**
	 * Public entry that reloads from page 0 with the progress bar shown. It needs isInitView to be
	 * true, since it uses the adapter and the image map.
	 */
	public void InitGUI()
	{
		m_nCount = 0;			//数据
		m_nLastItem = m_nCount;	//索引
		m_ListData = new Data_OrderConfirmView();	//数据
		m_ListImageAdapter.notifyDataSetChanged();
		m_HashMapImageData.clear();	//图片数据
		GetConfirmedData( 0, false);	//请求新的数据
	}
	
	/**
	 * bRefresh is true for pull-to-refresh and scroll loading, which have their own indicators.
	 * The progress bar is shown only for the InitGUI load, and the handler hides it when any
	 * message arrives.
	 */
	private void GetConfirmedData(int p_nPageIndex, boolean bRefresh) 
	{
		if( false == bRefresh )
		{
			m_pgbX.setVisibility(View.VISIBLE);
		}
		// The reply comes back asynchronously as messages to m_Handler_OrderCFED, not as a return
		// value.
		DataServer_Order_CFED dSvr = new DataServer_Order_CFED(m_Handler_OrderCFED, null);
		dSvr.GetPageSource(p_nPageIndex, m_nPageSize); 
	}
	
	/**
	 * Stores one downloaded picture and redraws, so rows whose product id matches the picture's Id
	 * show it on their next bind.
	 */
	private void SetImageData(Object p_Obj) 
	{
		if (null != p_Obj) 
		{
			ImageVDM diobj = (ImageVDM) p_Obj;
			m_HashMapImageData.put(diobj.Id, diobj); //保存
			m_ListImageAdapter.notifyDataSetChanged();
		}
	}
	
	public void SetListData(Data_OrderConfirmView dvobj) 
	{
		// A page that starts past the rows held was asked for before a refresh emptied the list,
		// so it is dropped and the rows keep the server's order.
		if (Integer.parseInt(dvobj.PageIndex) * Integer.parseInt(dvobj.PageSize) > m_nCount)
		{
			return;
		}
		int totalCount = Integer.parseInt(dvobj.TotalRecordCount);
		// Rows are appended only while fewer than the server's total are held. Once the total is
		// reached, the footer is put in its end state and later pages are ignored.
		if( m_nCount < totalCount)
		{
			int lsize = dvobj.Size();
			if( lsize > 0)
			{
				m_ListData.Add(dvobj);
				// The page fields are copied so the scroll listener computes the next index from
				// the newest page.
				m_ListData.PageIndex = dvobj.PageIndex;
				m_ListData.PageSize = dvobj.PageSize;
				m_ListData.TotalRecordCount = dvobj.TotalRecordCount;
				m_nCount = m_ListData.Size();
				m_ListImageAdapter.notifyDataSetChanged();
			}
			else
			{
				// An empty page leaves the stored index one before it, so that the next scroll asks
				// for that page again and not for one already held.
				int nPageIndex = Integer.parseInt(dvobj.PageIndex);
				nPageIndex = nPageIndex - 1;
				m_ListData.PageIndex = String.format("%d", nPageIndex);
			}
		}
		else
		{
	        xGUIUtil.SetViewLoadSate(m_ViewLoad, 0);	//禁止拖动加载
		}
	}
		
	/**
	 * Caches the row's picture view in the recycled row's tag, so it is not looked up again on
	 * each bind.
	 */
	public final class ListViewHolder
	{
		public ImageView _icon = null;
	}
	
	/**
	 * Holds the fragment only through a WeakReference, so messages still queued do not keep a
	 * destroyed fragment reachable. A cleared reference makes every branch do nothing.
	 */
	private static class Handler_OrderCFED extends Handler 
	{
		private final WeakReference<Order_Confirmed> mFg;
		public Handler_OrderCFED(Order_Confirmed fg) 
		{
			mFg = new WeakReference<Order_Confirmed>(fg);
		}
		
		public void handleMessage(Message msg) 
		{
			Order_Confirmed fg = mFg.get();	
			Object obj = msg.obj;		
			if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value()) 
			{
				if (null != obj ) 
				{
					if (null != fg ) 
					{
						Data_OrderConfirmView dvobj = (Data_OrderConfirmView) obj;
						fg.SetListData(dvobj);
					}
				}
			}
			else if  (msg.what == xMsgType.MsgType.ID_USR_DATA_EMPTY.Value()) 
			{
				
			}
			else if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ.Value()) 
			{
				if (null != obj) 
				{
					if (null != fg ) 
					{
						fg.SetImageData(obj);
					}
				}
			}
			// Runs after every message, including empty results and unknown types, so the refresh
			// header and the progress bar are always stopped.
			if (fg != null) 
			{
				fg.m_xRefreshView.finishRefreshing();
				fg.m_pgbX.setVisibility(View.GONE);
			}
		}
	}

	public class ListImageAdapter extends BaseAdapter 
	{	  
		private LayoutInflater mInflater;
	
		public ListImageAdapter(Context context)
		{
			super();
			mInflater = LayoutInflater.from(context);     
		}
		
		public int getCount() 
		{
			// The count covers order rows only; the footer is added separately by ListView.
			return m_ListData.Size();  //长度
		}
		
		public Object getItem(int position) 
		{
			// Returns the position, not the order object; rows are read from m_ListData by
			// position.
			return position;
		}

	   public long getItemId(int position)	
		{
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) 
		{ 
			ListViewHolder holder = null;
	        if (convertView == null) 
			{
				holder = new ListViewHolder();
				convertView = mInflater.inflate(R.layout.x_img_ext_order_confirmed, null); 
				holder._icon = (ImageView)convertView.findViewById(R.id.s_o_icon);
				convertView.setTag(holder);
	        } 
			else 
			{
				holder = (ListViewHolder)convertView.getTag();
			}
	        
	       //更新界面显示信息
	       OrderConfirmView item = (OrderConfirmView)m_ListData.Get(position);
	       final String strOrderID = item.getOrderId();
	       if (null != item) 
		   {
	    	   // Row numbers shown to the user start at 1.
	    	   InitInfo(convertView, item, position + 1);
		   }
	    
	       //更新界面图表信息
	       // A recycled row drops the picture and link of the order it showed before.
	       holder._icon.setImageDrawable(null);
	       holder._icon.setOnClickListener(null);
	       ImageVDM diobj = m_HashMapImageData.get(item.getProductId());
		   if (null != diobj) 
		   {
			   holder._icon.setAdjustViewBounds(true);
		       holder._icon.setScaleType(ImageView.ScaleType.FIT_CENTER);  //按照图片的比例
		       // The bitmap is decoded from the SD card file on first display and kept on the
		       // ImageVDM, so later binds reuse it.
		       if( null == diobj.m_BitMap && diobj.SDCardFileName != null)
		       {
		    	   diobj.m_BitMap = xGUIUtil.LoadBitmapFile(diobj.SDCardFileName, 1);
		       }
		       // A tap opens the order detail page with this order's id, and the detail page
		       // returns to the confirmed tab.
		       if (null != diobj.SDCardFileName) 
			   {
		    	   holder._icon.setImageBitmap(diobj.m_BitMap); 
		    	   
		    	   //跳转到详细界面
		   		holder._icon.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) 
		            { 
		            	xParams param = new xParams();
		            	param.setID(strOrderID);
		            	param.setPos(Order.FG_Confirmed);
		            	((MainActivity) getActivity()).m_Order.SetCurrentItem(Order.FG_Detail ,param);
		            }
		        });	
			   }
		   }
		
		   return convertView;
	    }
		
		/**
		 * Fills every text field of a row on each bind. Optional rows are shown or hidden every
		 * time, so a recycled row never keeps another order's fields.
		 */
		private void InitInfo(View p_View, final OrderConfirmView p_Info, int nSn)
		{
			//序号
			TextView tv_oc_nm_sn = (TextView)p_View.findViewById(R.id.tv_oc_nm_sn);
			tv_oc_nm_sn.setText(String.format("%d", nSn));	

			//订单号
			TextView tv_oc_nm_orderno = (TextView)p_View.findViewById(R.id.tv_oc_nm_orderno);
			tv_oc_nm_orderno.setText(p_Info.getOrderNo());
			
			//定制件数/j
			TextView tv_oc_nm_nums = (TextView)p_View.findViewById(R.id.tv_oc_nm_nums);
			tv_oc_nm_nums.setText(p_Info.getOrderCount() + getString(R.string.nm_unit_j));		

			//字印、证书，需要就显示
			TableRow tr_oc_zy = (TableRow)p_View.findViewById(R.id.tr_oc_zy);
			CheckBox ckb_oc_zy = (CheckBox)p_View.findViewById(R.id.ckb_oc_zy);
			// Label and certificate rows appear only when required, with their box ticked;
			// otherwise the row is hidden.
			if( p_Info.isIsNeedLabel())
			{
				tr_oc_zy.setVisibility(View.VISIBLE);
				ckb_oc_zy.setChecked(p_Info.isIsNeedLabel());
			}
			else
			{
				tr_oc_zy.setVisibility(View.GONE);
			}
			
			TableRow tr_oc_zs = (TableRow)p_View.findViewById(R.id.tr_oc_zs);
			CheckBox ckb_oc_zs = (CheckBox)p_View.findViewById(R.id.ckb_oc_zs);
			if( p_Info.isIsNeedCertificate())
			{
				tr_oc_zs.setVisibility(View.VISIBLE);
				ckb_oc_zs.setChecked(p_Info.isIsNeedCertificate());
			}	
			else
			{
				tr_oc_zs.setVisibility(View.GONE);
			}

			//手寸，有就显示
			TableRow tr_oc_sc = (TableRow)p_View.findViewById(R.id.tr_oc_sc);
			TextView tv_oc_nm_sc = (TextView)p_View.findViewById(R.id.tv_oc_nm_sc);
			String strFinger = p_Info.getFingerSize();
			if( strFinger.trim().length() > 0)
			{
				tr_oc_sc.setVisibility(View.VISIBLE);
				tv_oc_nm_sc.setText(p_Info.getFingerSize());
			}
			else
			{
				tr_oc_sc.setVisibility(View.GONE); 
			}
			
			//成品长度，有就显示
			TableRow tr_oc_nm_length_s = (TableRow)p_View.findViewById(R.id.tr_oc_nm_length_s);
			TextView tv_oc_nm_length_s = (TextView)p_View.findViewById(R.id.tv_oc_nm_length_s);
			String strLength = p_Info.getLength();
			if( strLength.trim().length() > 0)
			{
				tr_oc_nm_length_s.setVisibility(View.VISIBLE);	
				tv_oc_nm_length_s.setText(p_Info.getLength() + getString(R.string.nm_unit_cm));
			}
			else
			{
				tr_oc_nm_length_s.setVisibility(View.GONE); 
			}
			
			//其它要求，有就显示
			TableRow tr_oc_otherselect = (TableRow)p_View.findViewById(R.id.tr_oc_otherselect);
			TextView tv_oc_otherselect = (TextView)p_View.findViewById(R.id.tv_oc_otherselect);
			String strImgID = p_Info.getImgID();
			// Whether the other-requirements row is shown depends on the image id, but the row
			// displays the image description.
			if( strImgID.trim().length() > 0)
			{
				tr_oc_otherselect.setVisibility(View.VISIBLE);	
				tv_oc_otherselect.setText(p_Info.getImgDescription());
			}
			else
			{
				tr_oc_otherselect.setVisibility(View.GONE); 
			}
			
			//定制数量/件	
			TextView tv_oc_nm_dcnums = (TextView)p_View.findViewById(R.id.tv_oc_nm_dcnums);
			tv_oc_nm_dcnums.setText(p_Info.getProductionUnitCount() + getString(R.string.nm_unit_j));
			
			//定金金额
			TextView tv_oc_depositsum = (TextView)p_View.findViewById(R.id.tv_oc_depositsum);
			double dMTVal = xParseFormat.ParseFloat(p_Info.getDepositMaterialSum());
			String strMOVal = xParseFormat.ParseFloat2STR(p_Info.getDepositMoneySum());
			// A positive material deposit adds an alternative in grams of the named material after
			// the cash amount in yuan. Otherwise only the yuan amount is shown.
			if( dMTVal > 0)
			{
				String strMData = xParseFormat.ParseFloat2STR(dMTVal);
				tv_oc_depositsum.setText(strMOVal + "元(或" + p_Info.getMaterialName() + strMData + "克）" );
			}
			else
			{
				tv_oc_depositsum.setText(strMOVal + "元");
			}
			
			//下单时间
			TextView tv_oc_nm_ordertime = (TextView)p_View.findViewById(R.id.tv_oc_nm_ordertime);	
			tv_oc_nm_ordertime.setText(p_Info.getCreateOrderTime());
			
			//生产周期天	
			TextView tv_oc_nm_ctime = (TextView)p_View.findViewById(R.id.tv_oc_nm_ctime);
			tv_oc_nm_ctime.setText(p_Info.getProductionPeriodMinDay() + "~" + p_Info.getProductionPeriodMaxDay()  + getString(R.string.nm_unit_t));
			
			//预计发货倒计时
			TextView tv_oc_nm_order_fhdjs = (TextView)p_View.findViewById(R.id.tv_oc_nm_order_fhdjs);
			
			// The creation time must be in this pattern. If it cannot be parsed, oDate stays 0.
			DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"); 
			Date d2;
			long oDate = 0;
			try 
			{
				d2 = sdf.parse(p_Info.getCreateOrderTime());
				oDate = d2.getTime();
			} 
			catch (ParseException e)
			{
				oDate = 0;
			}
			long nDate = new Date().getTime();
			
			int nPDay = Integer.parseInt(p_Info.getProductionPeriodMaxDay());
			// Whole days from now to the creation time, truncated toward zero, so the result is
			// negative for past orders. Example: created 3.6 days ago with a maximum period of 15
			// days gives nUDay = -3 and shows 12 days.
			int nUDay = (int) ((oDate - nDate) / 60 / 60 /24/1000);
			nPDay = nPDay + nUDay;
			String strDay = String.format("%d", nPDay);
			tv_oc_nm_order_fhdjs.setText(strDay + getString(R.string.nm_unit_t));
			
			//已发货数量/j
			TextView tv_oc_nm_order_yfhsl = (TextView)p_View.findViewById(R.id.tv_oc_nm_order_yfhsl);
			tv_oc_nm_order_yfhsl.setText(p_Info.getDeliveryCountSum() + getString(R.string.nm_unit_j));
			
			//状态
			TextView tv_oc_nm_state = (TextView)p_View.findViewById(R.id.tv_oc_nm_state);
			// Status "1" shows "awaiting confirmation" and "2" shows "confirmed"; these are the
			// only codes that set a label.
			if( p_Info.getStatus().trim().compareToIgnoreCase("1") == 0)
			{
				tv_oc_nm_state.setText("待确认");
			}
			else if( p_Info.getStatus().trim().compareToIgnoreCase("2") == 0)
			{
				tv_oc_nm_state.setText("已确认");
			}
			
			//备注，长度超过10就截断
			TextView tv_oc_nm_marks = (TextView)p_View.findViewById(R.id.tv_oc_nm_marks);
			String strRemark = p_Info.getRemark();
			if(strRemark.length() > 10)
			{
				strRemark = strRemark.substring(0, 9);
			}
			tv_oc_nm_marks.setText(strRemark);
			
			xGUIUtil.ShowCtlForText(p_View, R.id.tr_oc_nm_marks, strRemark);
			
			TextView tv_oc_nm_marks_detail = (TextView)p_View.findViewById(R.id.tv_oc_nm_marks_detail);
			// The tag keeps the full remark, so the dialog shows the text the row shortened.
			tv_oc_nm_marks_detail.setTag(p_Info.getRemark());
			tv_oc_nm_marks_detail.setOnClickListener(new View.OnClickListener() 
			{
	            @Override
	            public void onClick(View v) 
	            { 
	            	m_xDialog_Info.show(Order_Confirmed.this.getString(R.string.nm_marks_s), v.getTag().toString());
	            }
	        });	
		}
	}	
}
