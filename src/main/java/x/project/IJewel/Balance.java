/*
 * Hosts the account-balance summary and the per-type running-record screen as two fragment pages
 * in a ViewPagerFix built by GFragmentAdapter. onCreateView sets up the pager on page 0 and stores
 * itself in MainActivity.m_Balance, so Balance_Main can switch pages through that field.
 * SetCurrentItem moves the pager and then, through the adapter, hands the running page an
 * IORecordType taken from the xParams. A switch to the balance page reloads it whether or not data
 * is given.
 */
package x.project.IJewel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import x.project.IJewel.Ass.xParams;
import x.project.IJewel.WCF.Balance.IORecordType;

/* 帳戶餘額的頁面容器 */
public class Balance extends Fragment
{
	/* 主程式之跳頁碼 */
	public static final int FG_Balance						= 0;
	/**
	 * Page indexes must match the order of m_fCLs, since SetCurrentItem casts the fragment at each
	 * index to that class.
	 */
	public static final int FG_Running						= 1;
	/* Log *
	 * @oaram TAG 要顯示的Log名稱 */
	static final String TAG="Balance ";
	
	/** 主頁面設計器 */
	private GFragmentAdapter m_Adapter 						= null;
	/** 主頁面設計器  */
	public ViewPagerFix m_ViewPager 						= null;
	/** 所有的頁面，皆為 Fragment 之設計，依索引順序分別為
	 * 0.Balance_Main 介面
	 * 1.Balance_Running 介面
	 */
	private Class[] m_fCLs 					= new Class[]	{
																Balance_Main.class,
																Balance_Running.class
															};

	public Balance() {}
	/**
	 * 首頁的程式進入點，在呼叫到此程式後，先於此生命週期中，把整個 View 重新配製，
	 * 再將頁面設計器配置上去。把一創始狀態設計到索引「零」的頁面<br>
	 * 
	 * <b>方法摘要：onCreateView
	 * <br>方法描述：
	 * <br>@param inflater
	 * <br>@param container
	 * <br>@param savedInstanceState
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		/* 配製 xml 到記憶體中 */
        View mainView = inflater.inflate(R.layout.balance_frame, container, false);
        /* 把頁面設計器配置好 */
        InitViewPager(mainView);
        MainActivity at = (MainActivity) getActivity();
        // Balance_Main's row clicks reach SetCurrentItem through this field.
        at.m_Balance = this;
        
        return mainView;
    }
	
	/**
	 * 頁面及狀況將由外部來控制，由外部設定整件事，再去啟動該 Fragment<br>
	 * 
	 * <b>方法摘要：SetCurrentItem
	 * <br>方法描述：
	 * <br>@param p_nType
	 */
	public void SetCurrentItem(int p_nType, xParams p_DataObj)
	{
		// The page switches before any data is passed; moving to the running page with null data
		// only switches.
		m_ViewPager.setCurrentItem(p_nType);
		PagerAdapter adapter;
		adapter = m_ViewPager.getAdapter();
		/* 先看有無資料需進入設定
		 * 再看要顯示那一頁 */
		if ( p_DataObj != null)
		{
			if ( p_nType == FG_Running)
			{
				Balance_Running fragment = (Balance_Running)adapter.instantiateItem(m_ViewPager, FG_Running);
				// getObj is cast to IORecordType, so callers must put that type in the xParams, as
				// Balance_Main does with setObj.
				fragment.InitView((IORecordType)p_DataObj.getObj());
			}
		}
		// This check sits outside the data branch, so the balance page calls InitGUI and fetches
		// its data again on every switch to it.
		if ( p_nType == FG_Balance)
		{
			Balance_Main fragment = (Balance_Main)adapter.instantiateItem(m_ViewPager, FG_Balance);
			fragment.InitGUI();
		}
	}
	
    /**
     * 把頁面設計器設定出來<br>
     * 
     * <b>方法摘要：InitViewPager
     * <br>方法描述：
     * <br>@param parentView
     */
    private void InitViewPager(View parentView)
    {
    	m_ViewPager = (ViewPagerFix) parentView.findViewById(R.id.vPager_balance);
    	/* 通知 Fragment 產生，並顯示第一張 (即彈性，第0張) */
    	m_Adapter = new GFragmentAdapter(getActivity().getSupportFragmentManager(), m_fCLs);
    	/* 這樣做的目的是為了預先配製資料到記憶體，有內容、有變動，可不用再重新查資料了。且使用者上一張、下一張，也不用再等資料。 */
    	m_ViewPager.setOffscreenPageLimit(m_fCLs.length);
    	// With the offscreen limit equal to the page count, both pages are kept in memory while
    	// the user moves between them.
    	m_ViewPager.setAdapter(m_Adapter);
    	m_ViewPager.setCurrentItem( FG_Balance );
    }
}
