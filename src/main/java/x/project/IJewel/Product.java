/*
 * Hosts the product screens in a ViewPagerFix whose pages GFragmentAdapter builds from the four
 * fragment classes in m_fCLs, and registers itself on MainActivity as m_Product so other screens
 * can switch pages. SetCurrentItem moves the pager to a page and, when data is given, hands it to
 * that page's fragment in the form that fragment takes.
 */
package x.project.IJewel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import x.project.IJewel.Ass.xParams;

public class Product extends Fragment {
	
	static final String TAG = "Product ";
	
	/**
	 * Page indexes; each must equal the position of its class in m_fCLs, since SetCurrentItem
	 * casts the fragment at that index to that class.
	 */
	public static final int FG_Product = 0;
	public static final int FG_Filter = 1;
	public static final int FG_Detail = 2;
	public static final int FG_GFPO = 3;


	private GFragmentAdapter m_Adapter;
	public ViewPagerFix m_ViewPager;

	private Class[] m_fCLs = new Class[] { 
			Product_Main.class , 
			Product_Filter.class,
			Product_Detail.class,
			GFragment_PlaceOrder.class};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mainView = inflater.inflate(R.layout.product_frame, container, false);

		InitViewPager(mainView);
		
		MainActivity at = (MainActivity)getActivity();
		// m_Product stays unset on MainActivity until this view has been created.
		at.m_Product = this;
		
		return mainView;
	}
	
	
	public void SetCurrentItem(int p_nType,xParams p_objData)
	{
	
		m_ViewPager.setCurrentItem(p_nType);

		// With null data the page is only shown and its earlier content stays.
		if(p_objData != null)
		{
			PagerAdapter f = m_ViewPager.getAdapter();
			
			  if(p_nType == FG_Filter)
			  {
				  Product_Filter fgf = (Product_Filter)f.instantiateItem(m_ViewPager, FG_Filter); 
				  fgf.InitView(p_objData.getID());				  
			  }
			  else if(p_nType == FG_Detail)
			  {
				  Product_Detail fgf = (Product_Detail)f.instantiateItem(m_ViewPager, FG_Detail); 
				  fgf.InitGUI(p_objData);				  
			  }
			else if(p_nType == FG_GFPO)
			{
				GFragment_PlaceOrder fgf = (GFragment_PlaceOrder)f.instantiateItem(m_ViewPager, FG_GFPO);
				fgf.InitGUI(p_objData);
				fgf.SetTopClass(Product.class.getSimpleName());
			}
			  else  if(p_nType == FG_Product)
			  {
				  Product_Main fgp = (Product_Main)f.instantiateItem(m_ViewPager, FG_Product); 
			  
				  // The main page takes only the raw object carried by the parameters, while the
				  // other pages take its ID or the whole parameter object.
				  fgp.InitProductData(p_objData.getObj());
			  }
			
		}

	}
	
	
	private void InitViewPager(View parentView) {

        m_ViewPager = (ViewPagerFix) parentView.findViewById(R.id.vPager_product);
        m_Adapter = new GFragmentAdapter(getActivity().getSupportFragmentManager(), m_fCLs);

        // The limit equals the page count, so every page can stay in memory while another is
        // shown, keeping alive the fragments that SetCurrentItem feeds.
        m_ViewPager.setOffscreenPageLimit(m_fCLs.length);
		m_ViewPager.setAdapter(m_Adapter);
		m_ViewPager.setCurrentItem(Product.FG_Product);
	}
	
	

	
}
