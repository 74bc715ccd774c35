/*
 * ImageView that shows a bitmap fitted and centred on the screen and lets the user drag it,
 * pinch-zoom it and toggle a 2x zoom by double-tap. Every touch first goes to a GestureDetector
 * for taps, then updates matrix from savedMatrix, the state at the last press, in DRAG or ZOOM
 * mode. After each touch, CheckScale clamps zoom and center closes any gap at the screen edges.
 * Screen size comes from IJHelper.m_gGUI_Width and m_gGUI_Height. curScale and the bitmap size are
 * exposed so a containing gallery can tell whether the image overflows the screen.
 */
package x.project.IJewel.Gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import x.project.IJewel.IJHelper;

public class xScaleImageView extends ImageView {
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	static final String TAG = "xScaleImageView ";
	static final float MAX_SCALE = 4.0F; //最大伸缩比例
	private GestureDetector gestureScanner; 

	/**
	 * DRAG after one finger goes down, ZOOM after a second finger more than 10 px away, NONE after
	 * any finger lifts.
	 */
	int mode = NONE;

	View.OnClickListener m_OnclickListener = null;


	/**
	 * matrix is what gets displayed; savedMatrix holds it as it was at the last press, so moves
	 * and pinches apply to that base instead of accumulating per event.
	 */
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();

	PointF start = new PointF();
	PointF mid = new PointF();
	/**
	 * Finger spacing when the pinch began; the divisor for the zoom ratio.
	 */
	float oldDist = 1f;

	/**
	 * Holds the fit scale after ZoomToX and, while pinching, the ratio relative to the pinch's
	 * start.
	 */
	float curScale = 0f;
	float nImageWidth= 0f;
	float nImageHeight = 0f;

	Bitmap bitmap = null;

	/**
	 * Lower zoom bound enforced by CheckScale.
	 */
	float minScaleR=0.5f;
	private boolean m_isAllowDoubleTap = false;
	/**
	 * Tracks which state the next double-tap switches away from: false means fitted, true means
	 * doubled.
	 */
	private boolean m_isZoomX = false;
	
	/**
	 * Long press is enabled on the detector; MySimpleGesture handles only single and double taps.
	 */
	public xScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureScanner = new GestureDetector(new MySimpleGesture());
		gestureScanner.setIsLongpressEnabled(true);
	}

	/**
	 * Every constructor builds the gesture detector that onTouchEvent feeds.
	 */
	public xScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		gestureScanner = new GestureDetector(new MySimpleGesture());
	    gestureScanner.setIsLongpressEnabled(true);		
		
	}

	public xScaleImageView(Context context) {
		super(context);
		gestureScanner = new GestureDetector(new MySimpleGesture());
		gestureScanner.setIsLongpressEnabled(true);
	}
	// 两点的距离
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Distance between the first two pointers, for example 5 for points 3 px apart on x and 4
		// px on y.
		return  FloatMath.sqrt(x * x + y * y);
	}
	// 两点的中点
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	public float getScale() {
		return curScale;
	}
	public float getImageWidth() {
		return nImageWidth;
	}
	public float getImageHeight() {
		return nImageHeight;
	}
	
	/**
	 * Reads the bitmap size, so it must only run once a bitmap is set, as ZoomToX ensures.
	 */
	public void InitVar()
	{
		matrix = new Matrix();
		savedMatrix = new Matrix();

		start = new PointF();
		mid = new PointF();
		oldDist = 1f;

		curScale = 0f;
		nImageWidth= bitmap.getWidth();
		nImageHeight = bitmap.getHeight();
		dist =1f;
		
	}
	public void SetOnclickListener(OnClickListener onClickListener)
	{
		m_OnclickListener	= onClickListener;
	}
	
	@Override
	public void setImageBitmap(Bitmap bm)
	{
		super.setImageBitmap(bm);
		// A null bitmap clears the displayed image but keeps the previous bitmap for later ZoomToX
		// calls.
		if (bm != null)
		{
			bitmap = bm;
			ZoomToX(0);
		}
	}
	public void ZoomToX(int WidthPer)
	{
		if (bitmap != null)
		{
			InitVar();
			
			// Example: screen 1080x1920 and bitmap 2160x1920 give 0.5 and 1.0, so the scale is
			// 0.5.
			float scaleWidth = ((float)IJHelper.m_gGUI_Width) / nImageWidth;  
	        float scaleHeight = ((float)IJHelper.m_gGUI_Height) / nImageHeight;  

	        float scaleRate = Math.min(scaleWidth, scaleHeight);
			curScale = scaleRate;
			// WidthPer multiplies the fit scale, so 2 doubles it; 0 keeps the plain fit.
			if (WidthPer != 0)
			{
				scaleRate = scaleRate * WidthPer;
				curScale = scaleRate;
			}
			//画面居中
	        matrix.setScale(scaleRate, scaleRate);//SCALE
			setImageMatrix(matrix);
	        
			float newImagew = scaleRate * nImageWidth;
	        float newImageh = scaleRate * nImageHeight;
			
			newImagew = IJHelper.m_gGUI_Width - newImagew;
			newImageh = IJHelper.m_gGUI_Height - newImageh;
			
			float ybed = newImagew /2;
			float xbed = newImageh /2;

			// Continuing the example, the 1080x960 image is shifted 0 across and 480 down so it
			// sits centred.
			matrix.postTranslate(ybed, xbed);
			setImageMatrix(matrix);
			
		}
	}
	float dist = 1f;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Handle key Double Tap
		gestureScanner.onTouchEvent(event);

		switch (event.getActionMasked()) {

		// 手指压下屏幕
		case MotionEvent.ACTION_DOWN:
			// The matrix is saved on press so each move translates from this base by the total
			// finger offset.
			savedMatrix.set(matrix);
			// 初始化motion位置
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		// 手指压下屏幕后再点另一点
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Spacing of 10 px or less leaves the mode unchanged, keeping tiny divisors out of the
			// zoom ratio.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			break;
		// 手指离开屏幕
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// 复位驱动
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// 拖动模式
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY()	- start.y);
			}else
			// 缩放模式
			if (mode == ZOOM) {
				/** 缩放 */
				float newDist = spacing(event);

				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Example: fingers that started 200 px apart and are now 300 px apart scale by
					// 1.5 around the midpoint.
					float tScale = newDist / oldDist;
					curScale = tScale;
					matrix.postScale(tScale, tScale, mid.x, mid.y);
				}
			}
			break;
		}
		// The scale clamp and edge centring run after the matrix is handed to the view, on every
		// event, including taps.
		setImageMatrix(matrix);

		CheckScale();
		
		center();
		return true;
	}

	// Keeps the zoom factor between minScaleR and MAX_SCALE while zooming
	protected void CheckScale()
	{
		float[] values = new float[9];
		matrix.getValues(values);
		// Only the x scale is read; zooming keeps x and y scale equal.
		float scale = values[Matrix.MSCALE_X];
		
		if (mode == ZOOM)
		{
			if (scale < minScaleR)
			{
				// setScale also drops the translation; center then puts the image back in place.
				matrix.setScale(minScaleR, minScaleR);
			}
			if (scale > MAX_SCALE)
			{
				// Above MAX_SCALE the pinch reverts to the matrix saved at the pinch's start.
				matrix.set(savedMatrix);
			}
		}
	}

	protected void center()
	{
		center(true, true);
	}

	private void center(boolean horizontal, boolean vertical) {

		Matrix m = new Matrix();
		m.set(matrix);
		// The bitmap's bounds mapped through the current matrix give the displayed rectangle.
		RectF rect = new RectF(0, 0, nImageWidth, nImageHeight);
		m.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

		float deltaX = 0, deltaY = 0;

		if (vertical) {
			int screenHeight = IJHelper.m_gGUI_Height;
			if (height < screenHeight) {
				// Example: a 960 px tall image with top at 100 on a 1920 px screen moves by 480 -
				// 100 = 380.
				deltaY = (screenHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < screenHeight) {
				deltaY = getHeight() - rect.bottom;
			}
		}

		if (horizontal) {
			int screenWidth = IJHelper.m_gGUI_Width;
			if (width < screenWidth) {
				deltaX = (screenWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				// An image wider than the screen is pulled back so that neither edge leaves a gap.
				deltaX = -rect.left;
			} else if (rect.right < screenWidth) {
				deltaX = screenWidth - rect.right;
			}
		}

		matrix.postTranslate(deltaX, deltaY);
	}

	public void SetAllowDoubleTap(boolean isAllow)
	{
		 m_isAllowDoubleTap = isAllow;
	}
	
	
	private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener { 
		@Override 
		public boolean onSingleTapConfirmed(MotionEvent e) 
		{
			if (m_OnclickListener != null)
			{
				// A single tap, once it is confirmed not to be part of a double tap, reports a
				// click on this view.
				m_OnclickListener.onClick(xScaleImageView.this);
			}
			
			return true; 
		} 		
		@Override 
		public boolean onDoubleTap(MotionEvent e) {
			
			// With double-tap disabled, the tap is still consumed and the zoom stays unchanged.
			if (m_isAllowDoubleTap)
			{
				if (m_isZoomX)
				{
					m_isZoomX = false;
					ZoomToX(0);		
					
				}else{
					m_isZoomX = true;
					ZoomToX(2);	
				}						
			}
			return true; 
		}
	}
}
