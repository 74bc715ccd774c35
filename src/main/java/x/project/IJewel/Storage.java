/*
 * Hosts the storage section as a pager of three pages (list, detail, order) and lets other screens
 * switch between them and hand over data. onCreateView builds the pager and registers this
 * fragment as MainActivity.m_Storage, which is how Storage_Main reaches SetCurrentItem.
 * SetCurrentItem and InitView need onCreateView to have run first, since m_ViewPager is set there.
 * The FG_ constants are page indexes and must match the order of m_fCLs.
 */
package x.project.IJewel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import x.project.IJewel.Ass.xParams;

/*
 * 储存
 * */
public class Storage extends Fragment
{
    static final String TAG = "Storage ";
    public ViewPagerFix m_ViewPager;

    public static final int FG_Storage	 = 0;
    public static final int FG_Detail	 = 1;
    public static final int FG_GFPO	     = 2;

    private GFragmentAdapter m_Adapter;
    /**
     * Page classes in pager order: entry i is the page with FG_ value i, and the casts in
     * SetCurrentItem and InitView depend on that.
     */
    private Class[] m_fCLs = { Storage_Main.class,
                               Storage_Detail.class,
                               GFragment_PlaceOrder.class,
                              };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        View mainView = inflater.inflate(R.layout.storage_frame,container,false);
        InitViewPager(mainView);

        MainActivity MA = (MainActivity)getActivity();
        MA.m_Storage = this;

        return mainView;
    }

    /**
     * Switches the pager first, then takes that page's fragment from the adapter and feeds it. The
     * detail page gets only the id; the order page gets the whole parameters plus this class's
     * simple name. Both are fed only when data is non-null, while the list page reloads from page
     * 0 on every switch, with or without data.
     */
    public void SetCurrentItem(int p_nType,xParams p_objData)
    {
        m_ViewPager.setCurrentItem(p_nType);

        PagerAdapter adapter = m_ViewPager.getAdapter();

        if(p_objData!=null)
        {
            if(p_nType==FG_Detail)
            {
                Storage_Detail FStorageD = (Storage_Detail)adapter.instantiateItem(m_ViewPager,FG_Detail);
                FStorageD.InitGUI(p_objData.getID());
            }
            else  if(p_nType==FG_GFPO)
            {
                GFragment_PlaceOrder FPlaceOrder = (GFragment_PlaceOrder)adapter.instantiateItem(m_ViewPager,FG_GFPO);
                FPlaceOrder.InitGUI(p_objData);
                FPlaceOrder.SetTopClass(Storage.class.getSimpleName());
            }
        }

        if(p_nType==Storage.FG_Storage)
        {
            Storage_Main FStorageM = (Storage_Main)adapter.instantiateItem(m_ViewPager,FG_Storage);
            FStorageM.InitGUI();
        }
    }
    /**
     * Reloads the list page without switching to it; any other type does nothing.
     */
    public void InitView(int p_nType)
    {
        PagerAdapter adapter = m_ViewPager.getAdapter();
        if(p_nType==Storage.FG_Storage)
        {
            Storage_Main FStorageM = (Storage_Main)adapter.instantiateItem(m_ViewPager,FG_Storage);
            FStorageM.InitGUI();
        }
    }
    private void InitViewPager(View p_View)
    {
        m_ViewPager = (ViewPagerFix) p_View.findViewById(R.id.vPager_Storage);

        m_Adapter = new GFragmentAdapter(this.getActivity().getSupportFragmentManager(),m_fCLs);

        // A limit equal to the page count keeps every page alive beside the shown one.
        m_ViewPager.setOffscreenPageLimit(m_fCLs.length);
        m_ViewPager.setAdapter(m_Adapter);
        m_ViewPager.setCurrentItem(FG_Storage);
    }
}
