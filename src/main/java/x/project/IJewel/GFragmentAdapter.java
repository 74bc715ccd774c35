/*
 * Pager adapter that creates the fragment for each page by calling the no-argument constructor of
 * the class at that index; a null class or a failed construction leaves that page's fragment null.
 */
package x.project.IJewel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/// <summary>定义页面适配器</summary>
public class GFragmentAdapter extends FragmentPagerAdapter {
	final static String TAG = "GFragmentAdapter ";
	private Class[] mfCLs;

	public GFragmentAdapter(FragmentManager fm, Class[] fCLs) {
		super(fm);
		mfCLs = fCLs;
	}

	@Override
	public Fragment getItem(final int index) {
		final Class cla = mfCLs[index];
		Fragment fragment = null;
		if (cla != null) {
			try {
				fragment = (Fragment) cla.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return mfCLs.length;
	}
}
