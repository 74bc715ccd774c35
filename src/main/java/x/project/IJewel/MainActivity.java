/*
 * Hosts the app's top-level pages in a ViewPagerFix driven by MainFGAdapter, with radio-button
 * tabs for the first three pages. m_rIDs and m_IDS map each tab button id to its page index, and
 * the FG_ constants index m_fCLs in the same order. Tab clicks and SetCurrentItem switch the page,
 * then call an entry method on that page's live fragment to refresh it. A full-screen image
 * overlay shown by ShowLargeImage takes the first Back press; otherwise Back exits only if pressed
 * twice within two seconds.
 */
package x.project.IJewel;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import java.io.File;

import x.project.IJewel.Ass.xGUIUtil;
import x.project.IJewel.Ass.xHelper;
import x.project.IJewel.Ass.xParams;
import x.project.IJewel.Gallery.xScaleImageView;

public class MainActivity extends FragmentActivity implements OnClickListener
{
	static final String TAG = "MainActivity ";

	// 退出时间
	private long exitTime = 0;

	private SparseIntArray m_IDS;
	private int[] m_rIDs =
	{ R.id.tab_product, R.id.tab_shopcart, R.id.tab_me };
	/**
	 * Order must match the FG_ constants: FG_Order is 5 because Order.class sits at index 5.
	 */
	private Class[] m_fCLs =
	{ Product.class, Shopcart.class, Me.class, Balance.class, FacProduct.class, Order.class, Storage.class };
	private ViewPagerFix m_ViewPager;

	private LinearLayout m_LLTabBar;

	private xScaleImageView m_xImageView;

	public static final int FG_Product = 0;
	public static final int FG_Shopcart = 1;
	public static final int FG_Me = 2;
	public static final int FG_Balance = 3;
	public static final int FG_FacProduct = 4;
	public static final int FG_Order = 5;
	public static final int FG_Storage = 6;

	/**
	 * Me.onCreateView assigns m_Me; this class assigns none of these references itself.
	 */
	public Product m_Product;
	public Shopcart m_Shopcart;
	public BQL m_BQL;
	public Me m_Me;
	public GoldPrice m_GoldPrice;
	public Balance m_Balance;
	public FacProduct m_FacProduct;
	public Order m_Order;
	public Storage m_Storage;

	private xCheckUpdApp m_xCheckUpdApp;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		setContentView(R.layout.mainfgs);

		InitVar();

		m_LLTabBar = (LinearLayout) findViewById(R.id.ll_tab_group);

		View rg = findViewById(R.id.main_tab_group);
		xGUIUtil.GetBarHeight(rg, 1);

		// Maps each tab button id to its page index, e.g. R.id.tab_shopcart to 1, so onClick can
		// find the page from the clicked view.
		m_IDS = new SparseIntArray();

		for (int i = 0; i < m_rIDs.length; i++)
		{
			m_IDS.put(m_rIDs[i], i);
		}

		InitView();
	}
	

	/**
	 * Repeats ISplash's screen-size and directory setup, so these values are set whichever
	 * activity ran first.
	 */
	private void InitVar()
	{
		Display display = getWindowManager().getDefaultDisplay();
		IJHelper.m_gGUI_Width = display.getWidth();
		IJHelper.m_gGUI_Height = display.getHeight();
		
		IJHelper.m_gGUI_Height_Matrix = IJHelper.m_gGUI_Width;

		File d = new File(xHelper.m_strLocation_ProductPIC);
		if(!d.exists())
		{
			d.mkdirs();
		}

		m_xCheckUpdApp = new xCheckUpdApp(this);
		m_xCheckUpdApp.GetAppID();
	}

	public void ShowTabbar(int visibility)
	{
		m_LLTabBar.setVisibility(visibility);
	}

	@Override
	public void onBackPressed()
	{
		// The enlarged-image overlay takes the first Back press: it is hidden and the app stays
		// open.
		if (m_xImageView.getVisibility() == View.VISIBLE)
		{
			m_xImageView.setVisibility(View.GONE);
		}
		else
		{
			Exit();
		}
	}

	private void Exit()
	{
		// A second Back within 2000 ms of the toast exits. A press at t=0 shows the toast, and one
		// at t=1500 finishes the activity and ends the process; a press at t=2500 would only show
		// the toast again.
		if ((System.currentTimeMillis() - exitTime) > 2000)
		{
			Toast.makeText(getApplicationContext(), R.string.info_exit_app, Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		}
		else
		{
			finish();
			System.exit(0);
		}
	}

	private void InitView()
	{
		m_xImageView = (xScaleImageView) findViewById(R.id.v_Ani_Img);
		m_ViewPager = (ViewPagerFix) findViewById(R.id.viewpager);
		MainFGAdapter adapter = new MainFGAdapter(this.getSupportFragmentManager(), m_fCLs);
		// Keeps every page's fragment created, so instantiateItem calls elsewhere in this class
		// find the instance already on screen.
		m_ViewPager.setOffscreenPageLimit(m_fCLs.length);
		m_ViewPager.setAdapter(adapter);
		m_ViewPager.setCurrentItem(FG_Product);

		final RadioButton rb = (RadioButton) findViewById(R.id.tab_product);
		rb.setChecked(true);

		for (int i = 0; i < m_rIDs.length; i++)
		{
			RadioButton raitem = (RadioButton) findViewById(m_rIDs[i]);
			raitem.setOnClickListener(this);
		}
	}

	/**
	 * Of InitNoLogin, InitSAL and InitFAC, only InitSAL shows the shopcart tab.
	 */
	public void InitNoLogin()
	{
		View raitem = findViewById(R.id.tab_shopcart);
		raitem.setVisibility(View.GONE);
	}

	public void InitSAL()
	{
		View raitem = findViewById(R.id.tab_shopcart);
		raitem.setVisibility(View.VISIBLE);
	}
	public void InitFAC()
	{
		View raitem = findViewById(R.id.tab_shopcart);
		raitem.setVisibility(View.GONE);
	}

	public void ShowLargeImage(String strPath)
	{
		try
		{
			// If LoadBitmapFile throws OutOfMemoryError, control jumps to the catch before the
			// overlay is touched, so it stays hidden.
			Bitmap bmp = xGUIUtil.LoadBitmapFile(strPath, 1);
			m_xImageView.setImageBitmap(bmp);

			m_xImageView.setVisibility(View.VISIBLE);
			AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.ximgshow);
			m_xImageView.setAnimation(animation);
			animation.start();
		}
		catch (OutOfMemoryError e)
		{
		}
	}

	/**
	 * Re-enables every tab button and reattaches this activity as their click listener.
	 */
	public void EnableRadioButtons()
	{
		for (int i = 0; i < m_rIDs.length; i++)
		{
			RadioButton raobj = (RadioButton) findViewById(m_rIDs[i]);
			raobj.setEnabled(true);
			raobj.setOnClickListener(this);
		}
	}

	/**
	 * Switches to page p_nType; p_objData is not used. For the product page it also resets the
	 * inner Product page through Product.SetCurrentItem.
	 */
	public void SetCurrentItem(int p_nType, xParams p_objData)
	{
		m_ViewPager.setCurrentItem(p_nType);
		
		if(p_nType == FG_Product)
		{
			PagerAdapter f = m_ViewPager.getAdapter();
			Product fgf = (Product) f.instantiateItem(m_ViewPager, p_nType);
			fgf.SetCurrentItem(Product.FG_Product, null);
		}

		
		// Only the first three pages have tab buttons, so FG_Balance (3) switches the page without
		// changing the checked tab.
		if (p_nType < m_rIDs.length) ((RadioButton) findViewById(m_rIDs[p_nType])).setChecked(true);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// SparseIntArray.get returns 0 for an id not in m_IDS, so such a view maps to page 0.
		int pos = m_IDS.get(id);
		m_ViewPager.setCurrentItem(pos);
		PagerAdapter f = m_ViewPager.getAdapter();

		// Each branch refreshes the fragment for the chosen page through its own entry method,
		// e.g. the shopcart tab calls Shopcart.InitView(0).
		if (id == R.id.tab_product)
		{
			Product fgf = (Product) f.instantiateItem(m_ViewPager, pos);
			fgf.SetCurrentItem(Product.FG_Product, null);
		}
		else if (id == R.id.tab_boutiquelibrary)
		{
			BQL fgf = (BQL) f.instantiateItem(m_ViewPager, pos);
			fgf.SetCurrentItem(BQL.FG_Product, null);
		}
		else if (id == R.id.tab_goldprice)
		{
			GoldPrice fgf = (GoldPrice) f.instantiateItem(m_ViewPager, pos);
			fgf.InitGUI();
		}
		else if (id == R.id.tab_shopcart)
		{
			Shopcart fgf = (Shopcart) f.instantiateItem(m_ViewPager, pos);
			fgf.InitView(0);
		}
		else if (id == R.id.tab_me)
		{
			Me fgf = (Me) f.instantiateItem(m_ViewPager, pos);
			fgf.SetCurrentItem(Me.FG_Nav, null);
		}

	}

}
