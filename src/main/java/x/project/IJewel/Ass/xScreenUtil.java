/*
 * Reads the display's width and height in pixels from the context's resource display metrics and
 * returns them in a plain Screen holder with public fields.
 */
package x.project.IJewel.Ass;

import android.content.Context;
import android.util.DisplayMetrics;

public class xScreenUtil {
	static final String TAG = "xScreenUtil ";

	/**
	 * 屏幕宽高(像素)
	 */
	public static class Screen {
		public int widthPixels;
		public int heightPixels;

		public Screen(int widthPixels, int heightPixels) {
			this.widthPixels = widthPixels;
			this.heightPixels = heightPixels;
		}
	}

	public static Screen getScreenPix(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Screen(dm.widthPixels, dm.heightPixels);
	}
}
