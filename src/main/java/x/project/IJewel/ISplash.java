/*
 * Splash activity that stores the display size in IJHelper and creates the product picture
 * directory if it is missing. After SPLASH_DISPLAY_LENGHT milliseconds it opens MainActivity and
 * finishes itself.
 */
package x.project.IJewel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Window;
import android.widget.ProgressBar;

import java.io.File;

import x.project.IJewel.Ass.xHelper;

public class ISplash extends Activity
{
	static final String TAG = "ISplash ";

	// 欢迎界面显示时间(毫秒)
	private final int SPLASH_DISPLAY_LENGHT = 1000;

	ProgressBar m_pgbX;
	boolean m_bInit = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.splash);
		Display display = getWindowManager().getDefaultDisplay();
		IJHelper.m_gGUI_Width = display.getWidth();
		IJHelper.m_gGUI_Height = display.getHeight();

		// Kept equal to the width so the area is square; a 480-pixel-wide display gives 480.
		IJHelper.m_gGUI_Height_Matrix = IJHelper.m_gGUI_Width;
		
		InitDirs();
		
		AnimNaviage();
	}

	private void InitDirs()
	{
		File d = new File(xHelper.m_strLocation_ProductPIC);
		// Skipped when the directory is already there, so launches after the first do nothing
		// here.
		if(!d.exists())
		{
			d.mkdirs();
		}
	}
	public void AnimNaviage()
	{
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				Intent mainIntent = new Intent(ISplash.this, MainActivity.class);
				ISplash.this.startActivity(mainIntent);
				// finish removes the splash from the back stack, so Back from MainActivity does
				// not return here; the transition override is called right after startActivity and
				// finish so it applies to this switch.
				ISplash.this.finish();
				ISplash.this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
		}, SPLASH_DISPLAY_LENGHT);
	}
}
