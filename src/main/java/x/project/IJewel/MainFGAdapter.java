/*
 * Fragment pager adapter that builds each page by reflection from a class array. getItem creates
 * the fragment for an index through its public no-argument constructor, and getCount is the array
 * length.
 */
package x.project.IJewel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MainFGAdapter extends FragmentPagerAdapter
{
	static final String TAG = "MainFGAdapter ";
	private Class[] mfCLs;

	public MainFGAdapter(FragmentManager fm, Class[] fCLs)
	{
		super(fm);
		mfCLs = fCLs;
	}

	@Override
	public Fragment getItem(int index)
	{
		// find the class
		Class cla = mfCLs[index];
		Fragment fragment = null;

		// class exists?
		if (cla != null)
		{

			try
			{
				fragment = (Fragment) cla.newInstance();
			}
			catch (Exception e)
			{
				// A null class slot or any reflection failure makes getItem return null; failures
				// also print a stack trace.
				e.printStackTrace();
			}
		}
		return fragment;
	}

	@Override
	public int getCount()
	{
		return mfCLs.length;
	}

}
