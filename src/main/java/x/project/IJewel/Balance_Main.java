/*
 * Shows the account's gold, platinum, silver, cash and palladium balances and opens the running
 * records for the type a row stands for. InitGUI starts GetBalanceData, which shows the spinner
 * and asks DataServer_Balance for data. The reply reaches Handler_Balance, which passes it to
 * SetData to fill the five text views from the first BalanceView. SetData also sets one shared
 * click listener on the five rows, mapping the row's view id to an IORecordType and asking
 * Balance, through MainActivity.m_Balance, for the running page. The return button shows the tab
 * bar and sends the app back to the Me screen's navigation page.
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
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import x.project.IJewel.Ass.xParams;
import x.project.IJewel.Ass.xParseFormat;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.WCF.Balance.BalanceView;
import x.project.IJewel.WCF.Balance.DataServer_Balance;
import x.project.IJewel.WCF.Balance.Data_BalanceView;
import x.project.IJewel.WCF.Balance.IORecordType;

public class Balance_Main extends Fragment
{

	/* Log *
	 * @oaram TAG 要顯示的Log名稱 */
	static final String TAG = "Balance_Balance ";

	/** 容器 View */
	View     m_ViewContainer			= null;
	/** Handler */
	private Handler_Balance m_Handler_Balance	= null;
	/** 取得現有帳戶餘額資訊之紀錄 */
	private Data_BalanceView m_DataBalanceView	= null;
	
    /** 讀取中狀態(大圖示) */
    private ProgressBar m_pgbX			= null;
    /** 每個資料間的單位, knm:重量單位, y:金額單位 */
    private String 	m_strKNM			= "";
    private String 	m_strYNM			= "";

	/**
	 * 產生此 FG<br>
	 * 
	 * <b>方法摘要：onCreateView
	 * <br>方法描述：
	 * <br>@param inflater
	 * <br>@param container
	 * <br>@param savedInstanceState
	 * <br>@return
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		/* 配製 xml 到記憶體中 */
		m_ViewContainer = inflater.inflate(R.layout.balance_main, container, false);
        
        InitView(m_ViewContainer);
        return m_ViewContainer;
    }
	
	/**
	 * 初始化主要 View：標題、返回按鈕及 Handler<br>
	 * 
	 * <b>方法摘要：InitView
	 * <br>方法描述：
	 * <br>@param parentView
	 */
	private void InitView(View parentView)
	{
    	m_pgbX = (ProgressBar) parentView.findViewById(R.id.pgbX_Balance_Main);
    	// Unit strings are read once here and appended to each balance: the weight unit to the
    	// metals, the money unit to cash.
    	m_strKNM = getString(R.string.nm_unit_k_nm);
    	m_strYNM = getString(R.string.nm_unit_y);
    	
    	((TextView) parentView.findViewById(R.id.tv_title)).setText(R.string.balance);
        
		Button btnLeft = (Button) parentView.findViewById(R.id.btn_left);
		btnLeft.setText(getString(R.string.op_left) + getString(R.string.op_return));
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setOnClickListener(new View.OnClickListener()
		{
			// Order matters: the tab bar is shown, the main pager switches to Me, then Me switches
			// to its navigation page through MainActivity.m_Me.
			@Override
			public void onClick(View arg0)
			{
				((MainActivity)getActivity()).ShowTabbar(View.VISIBLE);
				((MainActivity)getActivity()).SetCurrentItem(MainActivity.FG_Me, null);
				((MainActivity)getActivity()).m_Me.SetCurrentItem(Me.FG_Nav, null);
			
			}
		});

    	/* Handler 以弱參考持有此 Fragment，避免記憶體洩漏 */
    	m_Handler_Balance	= new Handler_Balance(this);
    	/* 初始化餘額資料 */
    	m_DataBalanceView = new Data_BalanceView();
   	}
    
	/** 共用 TR 跳頁監聽 */
	private View.OnClickListener 	m_TRClickListener=null;

    /**
     * 首次進來畫面，讀取餘額資料<br>
     *  
     * <b>方法摘要：InitGUI
     * <br>方法描述：
     */
    public void InitGUI()
    {
    	// Called by Balance.SetCurrentItem each time the balance page is selected, so each visit
    	// sends a new request.
    	GetBalanceData();
    }

	/**
	 * 向服務取得帳戶餘額資訊<br>
	 * 
	 * <b>方法摘要：GetBalanceData
	 * <br>方法描述：
	 */
	private void GetBalanceData()
	{
		/* 顯示讀取中 */
		m_pgbX.setVisibility(View.VISIBLE);
		DataServer_Balance balanceData = new DataServer_Balance(m_Handler_Balance,null);
		balanceData.GetBalancePageSource();
    }
	
	/**
	 * 把取得的餘額資料顯示在頁面上，並設定各列的點擊跳頁<br>
	 * 
	 * <b>方法摘要：SetData
	 * <br>方法描述：
	 * <br>@param dataObj
	 */
	public void SetData(Object dataObj)
	{
		m_DataBalanceView = (Data_BalanceView)dataObj;
		// Only the first BalanceView is shown; an empty list leaves the text views and row clicks
		// as they were.
		if ( m_DataBalanceView.m_List.size() > 0)
		{
			BalanceView balanceView = m_DataBalanceView.m_List.get(0);
			
	        TextView tv_bl_gold = (TextView) m_ViewContainer.findViewById(R.id.tv_bl_gold);
	        tv_bl_gold.setText(xParseFormat.ParseFloat2STR(balanceView.getOddGoldWeight(),2) + m_strKNM);
	        TextView tv_bl_bgold = (TextView) m_ViewContainer.findViewById(R.id.tv_bl_bgold);
	        tv_bl_bgold.setText(xParseFormat.ParseFloat2STR(balanceView.getOddPlatinumWeight(),2) + m_strKNM);
	        TextView tv_bl_silver = (TextView) m_ViewContainer.findViewById(R.id.tv_bl_silver);
	        tv_bl_silver.setText(xParseFormat.ParseFloat2STR(balanceView.getOddSilverWeight(),2) + m_strKNM);
	        TextView tv_bl_cash = (TextView) m_ViewContainer.findViewById(R.id.tv_bl_cash);
	        // Cash uses ParseFloat2STR45 where the metal weights use ParseFloat2STR.
	        tv_bl_cash.setText(xParseFormat.ParseFloat2STR45(balanceView.getOddMoney(),2) + m_strYNM);
	        TextView tv_bl_bbgold = (TextView) m_ViewContainer.findViewById(R.id.tv_bl_bbgold);
	        // The palladium weight is appended as returned, without either formatter.
	        tv_bl_bbgold.setText(balanceView.getOddPalladiumWeight() + m_strKNM);

	        TableRow tr_bl_gold = (TableRow) m_ViewContainer.findViewById(R.id.tr_bl_gold);
	        TableRow tr_bl_bgold = (TableRow) m_ViewContainer.findViewById(R.id.tr_bl_bgold);
	        TableRow tr_bl_silver = (TableRow) m_ViewContainer.findViewById(R.id.tr_bl_silver);
	        TableRow tr_bl_cash = (TableRow) m_ViewContainer.findViewById(R.id.tr_bl_cash);
	        TableRow tr_bl_bbgold = (TableRow) m_ViewContainer.findViewById(R.id.tr_bl_bbgold);
	        
	        // A new listener replaces the earlier one on each SetData, and one instance serves all
	        // five rows by switching on the clicked view's id.
	        m_TRClickListener = new View.OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
					// NONE is the default, so a view id not listed below opens nothing.
					IORecordType ioRecordType = IORecordType.NONE;
					switch (v.getId())
					{
						case R.id.tr_bl_gold: ioRecordType = IORecordType.Gold;break;
						case R.id.tr_bl_bgold:ioRecordType = IORecordType.Platinum;break;
						case R.id.tr_bl_silver: ioRecordType = IORecordType.Silver;break;
						case R.id.tr_bl_cash:  ioRecordType = IORecordType.Money;break;
						case R.id.tr_bl_bbgold:  ioRecordType = IORecordType.Palladium;break;
					}
					if ( ioRecordType != IORecordType.NONE)
					{
						xParams param = new xParams();
						// The record type is wrapped in xParams, and Balance casts getObj back to
						// IORecordType before passing it to the running page.
						param.setObj(ioRecordType);
						((MainActivity)getActivity()).m_Balance.SetCurrentItem(Balance.FG_Running, param);
					}
				}
	        };
	        tr_bl_gold.setOnClickListener(m_TRClickListener);
	        tr_bl_bgold.setOnClickListener(m_TRClickListener);
	        tr_bl_silver.setOnClickListener(m_TRClickListener);
	        tr_bl_cash.setOnClickListener(m_TRClickListener);
	        tr_bl_bbgold.setOnClickListener(m_TRClickListener);
		}
	}
	
	/** 接收資料服務回傳的訊息並更新畫面。
	* 以靜態內部類別配合弱參考持有 Fragment，避免 Handler 造成記憶體洩漏。
	*/
	private static class Handler_Balance extends Handler
	{
		/**
		 * A weak reference, so a pending reply does not keep a destroyed fragment alive; replies
		 * after collection are dropped.
		 */
		private final WeakReference<Balance_Main> mFg;
		
		public Handler_Balance(Balance_Main p_Fg)
		{
			mFg = new WeakReference<Balance_Main>(p_Fg);
		}
	
		@Override
		public void handleMessage(Message msg)
	    {
			Balance_Main      fg			= mFg.get();
			
	    	// Only a data message changes the page; an empty reply leaves the balances unchanged.
	    	if ( msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value())
	    	{
				Object		  obj		= msg.obj;    		
	    		if ( obj != null && fg !=null )
	    		{
	    			fg.SetData(obj);
	    		}
	    	}
	    	else if ( msg.what == xMsgType.MsgType.ID_USR_DATA_EMPTY.Value())
	    	{
	    		
	    	}
	    	// The spinner is hidden after any message while the fragment is still reachable.
	    	if ( fg != null) fg.m_pgbX.setVisibility(View.GONE);
	    }
	}
}
