/*
 * Hosts the shopping cart as a two-page pager built by GFragmentAdapter from m_fCLs: the cart at
 * FG_Shopcart and order placement at FG_GFPO. At creation it registers itself as the activity's
 * m_Shopcart. Other screens can then switch pages with SetCurrentItem, which also hands data to
 * the order page, or refresh the cart with InitView.
 */
package x.project.IJewel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import x.project.IJewel.Ass.xParams;

public class Shopcart extends Fragment {
    static final String TAG = "Shopcart ";

    public ViewPagerFix m_ViewPager;
    private GFragmentAdapter m_Adapter;
    /**
     * Class order must match the FG_ constants, since each constant is used as a page index.
     */
    private Class[] m_fCLs = {Shopcart_Main.class, GFragment_PlaceOrder.class};

    public static final int FG_Shopcart = 0, FG_GFPO = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.shopcart_frame, container, false);
        InitViewPager(mainView);

        MainActivity at = ((MainActivity) getActivity());
        at.m_Shopcart = this;
        return mainView;
    }

    public void SetCurrentItem(int p_nType, xParams p_objData) {
        m_ViewPager.setCurrentItem(p_nType);
        if (p_objData != null) {
            PagerAdapter adapter = m_ViewPager.getAdapter();
            if (p_nType == FG_GFPO) {
                // The page fragment is reached through instantiateItem, then given the data and
                // this class's simple name.
                GFragment_PlaceOrder fgf = ((GFragment_PlaceOrder) adapter.instantiateItem(m_ViewPager, Shopcart.FG_GFPO));
                fgf.InitGUI(p_objData);
                fgf.SetTopClass(Shopcart.class.getSimpleName());
            }
        }

    }

    public void InitView(int p_nType) {
        PagerAdapter adapter = m_ViewPager.getAdapter();
        if (p_nType == Shopcart.FG_Shopcart) {
            Shopcart_Main fgs = ((Shopcart_Main) adapter.instantiateItem(m_ViewPager, Shopcart.FG_Shopcart));
            fgs.InitGUI();
        }
    }

    /**
     * Init Data
     */

    private void InitViewPager(View parentView) {
        m_ViewPager = (ViewPagerFix) parentView.findViewById(R.id.vPager_shopcart);
        m_Adapter = new GFragmentAdapter(getActivity()
                .getSupportFragmentManager(), m_fCLs);

        // The limit equals the page count, so neither page is destroyed while the other is shown.
        m_ViewPager.setOffscreenPageLimit(m_fCLs.length);
        m_ViewPager.setAdapter(m_Adapter);
        m_ViewPager.setCurrentItem(FG_Shopcart);
    }

}
