/*
 * Fragment for the "Me" tab that hosts its own ViewPagerFix of sub-pages built from m_fCLs, whose
 * indexes the FG_ constants name. On creation it stores itself in MainActivity.m_Me, so other
 * fragments such as Me_About can switch its page through SetCurrentItem. SetCurrentItem moves the
 * pager and then calls InitGUI on the target fragment so it reloads its content.
 */
package x.project.IJewel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import x.project.IJewel.Ass.xParams;

public class Me extends Fragment
{
	static final String TAG = "Me ";

	private GFragmentAdapter m_Adapter;
	public ViewPagerFix m_ViewPager;

	/**
	 * Order must match the FG_ constants: FG_GoldPrice is 3 because GoldPrice.class sits at index
	 * 3.
	 */
	private Class[] m_fCLs =
	{ Me_Navigation.class, Me_Login.class, Me_Register.class,GoldPrice.class,Me_MyInfo.class,Me_About.class,Me_ChgPwd.class,};

	public static final int FG_Nav = 0;
	public static final int FG_Login = 1;
	public static final int FG_Register = 2;
	public static final int FG_GoldPrice = 3;
	public static final int FG_MyInfo = 4; // 会员/工厂

	public static final int FG_About = 5;
	public static final int FG_ChgPwd = 6;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View mainView = inflater.inflate(R.layout.me_frame, container, false);

		// Fragment 页面
		InitViewPager(mainView);

		MainActivity at = (MainActivity) getActivity();
		at.m_Me = this;

		return mainView;
	}

	public void SetCurrentItem(int p_nType, xParams p_objData)
	{
		m_ViewPager.setCurrentItem(p_nType);
		PagerAdapter f = m_ViewPager.getAdapter();
		// FG_About has no branch, so that page is only shown and gets no InitGUI call; p_objData
		// is not used.
		if (p_nType == Me.FG_Register)
		{
			Me_Register fgf = (Me_Register) f.instantiateItem(m_ViewPager, p_nType);
			fgf.InitGUI();
		}		
		else if (p_nType == FG_Nav)
		{
			Me_Navigation fgf = (Me_Navigation) f.instantiateItem(m_ViewPager, p_nType);
			fgf.InitGUI();
		}
		else if (p_nType == FG_GoldPrice)
		{
			GoldPrice fgf = (GoldPrice) f.instantiateItem(m_ViewPager, p_nType);
			fgf.InitGUI();
		}
		else if (p_nType == FG_MyInfo)
		{
			Me_MyInfo fgf = (Me_MyInfo) f.instantiateItem(m_ViewPager, p_nType);
			fgf.InitGUI();
		}
		else if (p_nType == FG_ChgPwd)
		{
			Me_ChgPwd fgf = (Me_ChgPwd) f.instantiateItem(m_ViewPager, p_nType);
			fgf.InitGUI();
		}
		else if (p_nType == FG_Login)
		{
			Me_Login fgf = (Me_Login) f.instantiateItem(m_ViewPager, p_nType);
			fgf.InitGUI();
		}
	}

	private void InitViewPager(View parentView)
	{
		m_ViewPager = (ViewPagerFix) parentView.findViewById(R.id.vPager_me);

		m_Adapter = new GFragmentAdapter(getActivity().getSupportFragmentManager(), m_fCLs);

		// All seven pages are kept created, so instantiateItem in SetCurrentItem finds the live
		// fragments.
		m_ViewPager.setOffscreenPageLimit(m_fCLs.length);
		m_ViewPager.setAdapter(m_Adapter);
		m_ViewPager.setCurrentItem(FG_Nav);
	}

}
