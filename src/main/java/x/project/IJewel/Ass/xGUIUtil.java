/*
 * Static Android view helpers: dp and pixel conversion, margin layout params, sizing of views from
 * the screen sizes kept in IJHelper, a local JPEG cache of product pictures, and state switches
 * for load-more and pull-to-refresh views. Each sizing helper registers a one-shot global layout
 * listener, so its change lands only after the next layout pass, and SetBarHeight2 reads the bar
 * heights that GetBarHeight's callbacks store. Cached pictures live under
 * xHelper.m_strLocation_ProductPIC, where CompressAndSaveBitmapToSDCard writes them and
 * IsImageFileExist and LoadBitmapFile look for them.
 */
package x.project.IJewel.Ass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import x.project.IJewel.IJHelper;
import x.project.IJewel.R;

public class xGUIUtil {
	static final String TAG = "xGUIUtil ";

	public static int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Adding 0.5 before the int cast rounds positive values to nearest: at density 1.5, 11 dp
        // gives (int)(16.5 + 0.5) = 17 px.
        return (int) (dpValue * scale + 0.5f);  
    }  
  
    public static int px2dip(Context context, float pxValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (pxValue / scale + 0.5f);  
    }  

	public static void SetMargins(View v, int l, int t, int r, int b) {
		// Replaces any existing params of the view with new wrap_content TableRow params that
		// carry only the given margins.
		TableRow.LayoutParams ll = new TableRow.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ll.setMargins(l, t, r, b);
		v.setLayoutParams(ll);
	}

	public static void GetBarHeight(final View view,final int p_nBarType) {
		ViewTreeObserver vto = view.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself on its first call, so the height is read once, after
				// the view has been laid out and has a real size.
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// Type 0 stores the top bar height; types 1 and 2 both store the bottom bar
				// height; any other value stores nothing.
				if(p_nBarType == 0)
					IJHelper.m_gGUI_TopBarHeight = view.getHeight();
				else if(p_nBarType == 1){
					IJHelper.m_gGUI_BottomBarHeight = view.getHeight();
				}else if(p_nBarType == 2){
					IJHelper.m_gGUI_BottomBarHeight = view.getHeight();
				}
			}
		});

	}

	public static void SetBarHeight(final View view) {
		ViewTreeObserver vto = view.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// Height becomes screen height minus screen width, e.g. 1920 - 1080 = 840 px.
				view.getLayoutParams().height = IJHelper.m_gGUI_Height
						- IJHelper.m_gGUI_Width;
			}
		});
	}
	
	public static void SetCtlHeight(final View view,final float fSize) {
		ViewTreeObserver vto = view.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// fSize is a fraction of the screen height: 0.25 on a 1920 px screen gives 480 px.
				view.getLayoutParams().height = Math.round( IJHelper.m_gGUI_Height * fSize );
			}
		});
	}
	
	public static void SetCtlHeightForWidthScale(final View view,final float fSize,final int nAdjust) {
		ViewTreeObserver vto = view.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// Height follows the screen width: fSize 0.5 on a 1080 px wide screen with nAdjust
				// 10 gives 540 - 10 = 530 px.
				view.getLayoutParams().height = Math.round( IJHelper.m_gGUI_Width * fSize ) - nAdjust;
			}
		});
	}
	
	public static void SetCtlWidth(final View view,final float fSize) {
		ViewTreeObserver vto = view.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				view.getLayoutParams().width = Math.round( IJHelper.m_gGUI_Width * fSize );
			}
		});
	}
	

	public static void SetBarHeight2(final View view) {
		ViewTreeObserver vto = view.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// Fills the height left between the two bars recorded by GetBarHeight, e.g. 1920 -
				// 150 - 120 = 1650 px.
				view.getLayoutParams().height = IJHelper.m_gGUI_Height
						- IJHelper.m_gGUI_BottomBarHeight - IJHelper.m_gGUI_TopBarHeight;
			}
		});
	}

	// 判断图片文件是否存在
	public static boolean IsImageFileExist(String fileName, long remoteFileLength) {
		// A picture counts as cached only when both the image and a marker file named with the
		// remote length exist, so a different remoteFileLength makes the check fail.
		String saveFilePath = xHelper.m_strLocation_ProductPIC + fileName;
		String saveFilePathSize = xHelper.m_strLocation_ProductPIC + fileName + "_size"
				+ remoteFileLength;
		File saveFile = new File(saveFilePath);
		File saveFileSize = new File(saveFilePathSize);
		return (saveFile.exists() && saveFileSize.exists());
	}

	// 压缩并保存bitmap到SDCard
	public static void CompressAndSaveBitmapToSDCard(Bitmap rawBitmap, String fileName,
			int quality, long rawLength) {
		String saveFilePath = xHelper.m_strLocation_ProductPIC + fileName;
		String saveFilePathSize = xHelper.m_strLocation_ProductPIC + fileName + "_size"
				+ rawLength;
		File saveFile = new File(saveFilePath);
		File saveFileSize = new File(saveFilePathSize);
		// An existing image is removed with the marker for the new length only; a marker carrying
		// another length stays on disk.
		if (saveFile.exists()) {
			saveFile.delete();
			saveFileSize.delete();
		}
		try {
			saveFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(saveFile);
			boolean bSaved = false;
			if (fos != null) {
				bSaved = rawBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			}
			fos.flush();
			fos.close();
			// The marker is created only once the JPEG is written, so a failed compress or write
			// leaves no pair that IsImageFileExist accepts.
			if (bSaved) {
				saveFileSize.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 加载图片文件
	public static Bitmap LoadBitmapFile(String filePathName, int nInSampleSize) {
		String strFilePathName = filePathName;
		// Names that do not contain the data root are taken as relative to the picture folder;
		// full paths are used as given.
		if (!filePathName.contains(xHelper.m_strLoaction)) {
			strFilePathName = xHelper.m_strLocation_ProductPIC + filePathName;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// An inSampleSize of 2 decodes at half width and half height; RGB_565 stores 2 bytes per
		// pixel instead of 4.
		options.inSampleSize = nInSampleSize;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;

		Bitmap result = null;
		
		try {
			FileInputStream fis = new FileInputStream(strFilePathName);
			result = BitmapFactory.decodeStream(fis, null, options);
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the file is missing or cannot be decoded; exceptions are printed and
		// swallowed.
		return result;
	}

	public static void ShowCtlForText(View container, int id,String data){
		if(container != null){
			// Shows the child only for non-empty text; a null container changes nothing.
			View v = container.findViewById(id);
			if (data != null && data.length() > 0) {
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
			}
		}
	}

	public static void ShowCtlForTextNoZero(View container,int id,String data){
		if(container != null){
			View v = container.findViewById(id);
			// Also hides the child when the text parses to zero or less, or fails to parse, since
			// ParseFloat returns 0 then.
			if (data != null && data.length() > 0 && xParseFormat.ParseFloat(data) > 0) {
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
			}
		}
	}
	
	public static void SetViewLoadSate(View pview,int nState){
		
		pview.setVisibility(View.VISIBLE);
		TextView tv = (TextView)(pview.findViewById(R.id.loadmore_text));
		ProgressBar pgb = (ProgressBar)(pview.findViewById(R.id.loadmore_pgb));
		// State 0 hides the spinner and shows the stat_pull_nomoredata text; any other value shows
		// the spinner with stat_clk_loading.
		if(nState == 0){
			
			pgb.setVisibility(View.GONE);
			tv.setText(R.string.stat_pull_nomoredata);
		}else{
			
			pgb.setVisibility(View.VISIBLE);
			tv.setText(R.string.stat_clk_loading);
		}
	
	}
	
	public static void SetViewRefreshSate(View pview,int nState){
		
		pview.setVisibility(View.VISIBLE);
		TextView tv = (TextView)(pview.findViewById(R.id.refresh_text));
		TextView tv_refTime = (TextView)(pview.findViewById(R.id.refresh_time));
		ProgressBar pgb = (ProgressBar)(pview.findViewById(R.id.refresh_pgb));
		if(nState == 0){
			
			// State 0 hides the whole view that the first statement just made visible, and stamps
			// the time as "今天 " plus HH:mm:ss.
			pview.setVisibility(View.GONE);
			pgb.setVisibility(View.GONE);
			tv.setText(R.string.stat_pull_refresh1);
			//修改最后刷新时间
			SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
			String updateAtValue = "今天 "+ format.format(new Date());
	        tv_refTime.setText(updateAtValue);
		}else{
			
			pgb.setVisibility(View.VISIBLE);
			tv.setText(R.string.stat_pull_refresh2);
		}
	
	}

}
