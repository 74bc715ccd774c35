/*
 * Hosts the product-list, product-detail and place-order screens as three fragment pages in a
 * ViewPagerFix, built by GFragmentAdapter from the class array in index order. onCreateView
 * inflates the frame, sets up the pager on page 0 and stores itself in MainActivity.m_BQL, so
 * other fragments can switch pages through that field. SetCurrentItem first moves the pager, then
 * fetches the page fragment through the adapter and passes it the xParams data. With data, the
 * detail or order page is filled; with none, only the product page reloads its list.
 */
package x.project.IJewel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import x.project.IJewel.Ass.xParams;

public class BQL extends Fragment
{
	/* 主程式之跳頁碼 */
	public static final int FG_Product						= 0;
	/**
	 * Page indexes must match the order of m_fCLs, since SetCurrentItem casts the fragment at each
	 * index to that class.
	 */
	public static final int FG_Detail 						= 1;
	public static final int FG_GFPO							= 2;
	
	/* Log *
	 * @oaram TAG 要顯示的Log名稱 */
	static final String TAG="BQL ";
	
	/** 主頁面設計器 */
	private GFragmentAdapter m_Adapter 						= null;
	/** 主頁面設計器  */
	public ViewPagerFix m_ViewPager 						= null;

	/** 所有的頁面，皆為 Fragment 之設計，依索引順序分別為
	 * 0.BQL_Main 介面
	 * 1.BQL_Detail 介面
	 * 2.GFragment_PlaceOrder 介面
	 */
	private Class[] m_fCLs 					= new Class[]	{
																BQL_Main.class,
																BQL_Detail.class,
																GFragment_PlaceOrder.class
															};

	public BQL() {}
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
        View mainView = inflater.inflate(R.layout.boutiquelibrary_frame, container, false);
        /* 把頁面設計器配置好 */
        InitViewPager(mainView);
        MainActivity at = (MainActivity) getActivity();
        // BQL_Main's icon clicks reach SetCurrentItem through this field, so they depend on this
        // view having been created.
        at.m_BQL = this;
        
        return mainView;
    }
	
	/**
	 * 產品頁面及狀況將由外部來控制，由外部設定整件事，再去啟動該 Fragment<br>
	 * 
	 * <b>方法摘要：SetCurrentItem
	 * <br>方法描述：
	 * <br>@param p_nType
	 */
	public void SetCurrentItem(int p_nType, xParams p_objData)
	{
		// The page switches first and data is passed afterwards; a detail or order request with
		// null data only switches the page and leaves its content as it was.
		m_ViewPager.setCurrentItem(p_nType);
		PagerAdapter adapter = m_ViewPager.getAdapter();
		if ( p_objData != null)
		{
			if ( p_nType == FG_Detail)
			{
				// instantiateItem is used to reach the fragment at that index, which the cast
				// assumes is the class listed there in m_fCLs.
				BQL_Detail fragment = (BQL_Detail)adapter.instantiateItem(m_ViewPager, BQL.FG_Detail);
				fragment.InitGUI(p_objData);
			}
			else if ( p_nType == FG_GFPO)
			{
				GFragment_PlaceOrder fragment = (GFragment_PlaceOrder)adapter.instantiateItem(m_ViewPager, BQL.FG_GFPO);
				fragment.InitGUI(p_objData);
				// Passes the simple class name "BQL" to the order page.
				fragment.SetTopClass(BQL.class.getSimpleName());
			}
		}
		else 
		{
			// Product data passed with FG_Product matches no branch, so that list only reloads
			// when the data is null.
			if ( p_nType == FG_Product)
			{
				BQL_Main fragment = (BQL_Main)adapter.instantiateItem(m_ViewPager, BQL.FG_Product);
				fragment.InitGUI();
			}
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
    	m_ViewPager = (ViewPagerFix) parentView.findViewById(R.id.vPager_bql);
    	/* 通知 Fragment 產生，並顯示第一張 (即彈性，第0張) */
    	m_Adapter = new GFragmentAdapter(getActivity().getSupportFragmentManager(), m_fCLs);
    	/* 這樣做的目的是為了預先配製資料到記憶體，有內容、有變動，可不用再重新查資料了。且使用者上一張、下一張，也不用再等資料。 */
    	m_ViewPager.setOffscreenPageLimit(m_fCLs.length);
    	// The offscreen limit set above equals the page count, so every page is kept in memory
    	// rather than torn down when the user leaves it.
    	m_ViewPager.setAdapter(m_Adapter);
    	m_ViewPager.setCurrentItem( FG_Product );
    }
}
