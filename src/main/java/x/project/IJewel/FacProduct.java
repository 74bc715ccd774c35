/*
 * Hosts three fragments (product list, filter and detail) in a ViewPager through GFragmentAdapter.
 * The FG_* constants are page indexes matching the order of m_fCLs. onCreateView registers this
 * fragment on MainActivity as m_FacProduct so other code can call SetCurrentItem. That method
 * switches the page and, when data is given, passes it to that page's fragment.
 */
package x.project.IJewel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import x.project.IJewel.Ass.xParams;

public class FacProduct extends Fragment {
	static final String TAG = "FacProduct ";

	public static final int FG_Product = 0;
	public static final int FG_Filter = 1;
	public static final int FG_Detail = 2;

	private GFragmentAdapter m_Adapter;
	public ViewPagerFix m_ViewPager;

	/**
	 * The array order defines the page indexes and must stay in step with FG_Product, FG_Filter
	 * and FG_Detail.
	 */
	@SuppressWarnings("rawtypes")
	private Class[] m_fCLs = { FacProduct_Main.class, FacProduct_Filter.class,
			FacProduct_Detail.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.product_frame_fac, container,
				false);

		MainActivity at = (MainActivity) this.getActivity();
		at.m_FacProduct = this;

		InitViewPager(mainView);
		return mainView;
	}

	/*
	 * 0=产品列表，1＝过滤，2＝详细
	 */
	public void SetCurrentItem(int p_nType, xParams p_objData) {
		m_ViewPager.setCurrentItem(p_nType);

		// With null data only the page changes. Otherwise the fragment at that index, fetched
		// through instantiateItem, receives the data.
		if (p_objData != null) {
			PagerAdapter f = m_ViewPager.getAdapter();
			if (p_nType == FG_Filter) {
				FacProduct_Filter fgf = (FacProduct_Filter) f
						.instantiateItem(m_ViewPager, FG_Filter);
				fgf.InitView(p_objData.getID());
			} else if (p_nType == FG_Detail) {
				FacProduct_Detail fgf = (FacProduct_Detail) f
						.instantiateItem(m_ViewPager, FG_Detail);
				fgf.InitGUI(p_objData);
			} else if (p_nType == FG_Product) {
				FacProduct_Main fgp = (FacProduct_Main) f.instantiateItem(
						m_ViewPager, FG_Product);
				fgp.InitProductData(p_objData.getObj());
			}
		}
	}

	private void InitViewPager(View parentView) {
		m_ViewPager = (ViewPagerFix) parentView
				.findViewById(R.id.vPager_product_fac);

		m_Adapter = new GFragmentAdapter(getActivity()
				.getSupportFragmentManager(), m_fCLs);
		// A limit equal to the page count keeps every page's fragment attached while the user
		// switches between them.
		m_ViewPager.setOffscreenPageLimit(m_fCLs.length);
		m_ViewPager.setAdapter(m_Adapter);
		m_ViewPager.setCurrentItem(FG_Product);
	}
}
