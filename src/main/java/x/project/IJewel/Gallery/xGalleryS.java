/*
 * A Gallery of zoomable images that shares horizontal drags between panning the current image and
 * moving to the next item. On every ACTION_DOWN, onInterceptTouchEvent captures the selected
 * item's image view, gives it this gallery's click listener and enables double-tap on it. Later
 * onScroll calls read that image's scale, size and matrix and pass the scroll to Gallery only when
 * the image fits the screen or its edge has been reached. onFling turns a swipe into a single
 * D-pad key press, as xGallery does. The screen size comes from IJHelper.m_gGUI_Width and
 * IJHelper.m_gGUI_Height.
 */
package x.project.IJewel.Gallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import x.project.IJewel.IJHelper;
import x.project.IJewel.R;

public class xGalleryS extends Gallery
{

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	static final String TAG = "xGalleryS ";

	String LinkID;

	/**
	 * Handed to the pressed image view only when that view has no listener yet, so a listener
	 * already on a view is kept.
	 */
	public OnClickListener m_OnclickListener = null;

	int mode = NONE; // 动作标志

	float gTouchStartX;
	float gTouchStartY;
	/**
	 * Replaced on every ACTION_DOWN; onScroll and ZommX act on whichever image was last pressed.
	 */
	private xScaleImageViewS imageView;

	boolean isFirst = false;
	boolean isLast = false;
	boolean isSetAdapter = false;

	int MyHeight = 0;

	public xGalleryS(Context context) {
		super(context);
	}

	public xGalleryS(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
	}

	/**
	 * Refreshes MyHeight from the global screen height on every call, so the field always holds
	 * the latest global value.
	 */
	public int getMyHeight() {
		MyHeight = IJHelper.m_gGUI_Height;
		return MyHeight;
	}

	public boolean isSetAdapter() {
		return isSetAdapter;
	}

	public void setSetAdapter(boolean isSetAdapter) {
		this.isSetAdapter = isSetAdapter;
	}

	public boolean IsLinkID(String _LinkID) {
		boolean _ret = false;
		if (LinkID != null
				&& (_LinkID != null && _LinkID.compareToIgnoreCase(LinkID) == 0)) {
			_ret = true;
		}

		return _ret;
	}

	public void setAdapter(SpinnerAdapter spinneradapter, String LinkID) {
		super.setAdapter(spinneradapter);
		isSetAdapter = true;
		this.LinkID = LinkID;
	}

	public void SetOnclickListener(OnClickListener onClickListener) {
		m_OnclickListener = onClickListener;
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Move exactly one item per fling by simulating a D-pad key press
		boolean iRet = true;
		xImageAdapterS _ia = (xImageAdapterS) this.getAdapter();
		if (_ia != null) {
			// With an adapter the fling is reported as not consumed; with no adapter it returns
			// true and no key is sent.
			iRet = false;

			int p = _ia.getOwnposition();
			int _count = _ia.getCount();

			int kEvent;
			if (isScrollingLeft(e1, e2)) {

				if ((p == 0) && (isFirst == true)) {

				} else {

					if (p == 0) {

						isFirst = true;
					} else {
						isLast = false;
					}
				}
				// Check if scrolling left
				kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
			} else {
				// Otherwise scrolling right

				if ((p == _count - 1) && (isLast == true)) {

				} else {

					if (p == _count - 1) {
						isLast = true;
					} else {
						isFirst = false;
					}
				}

				kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
			}

			onKeyDown(kEvent, null);
		}

		return (iRet);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Until a press has captured an image view, scrolls are dropped entirely and the gallery
		// does not move.
		if (imageView != null) {
			float[] v = new float[9];
			Matrix m = imageView.getImageMatrix();
			m.getValues(v);
			// size of the current image as displayed
			float width = imageView.getScale() * imageView.getImageWidth();
			float height = imageView.getScale() * imageView.getImageHeight();
			// For example, at scale 2 a 400x600 bitmap shows as 800x1200; on a 1080x1920 screen it
			// fits, so the gallery scrolls normally.
			if ((int) width <= IJHelper.m_gGUI_Width
					&& (int) height <= getMyHeight()) {
				super.onScroll(e1, e2, distanceX, distanceY);
			} else {
				// The translation in the image matrix is the displayed image's left edge in view
				// coordinates.
				float left = v[Matrix.MTRANS_X];
				// left of current photo
				float right = left + width;
				// For an image larger than the screen, the gallery moves only once the image
				// cannot pan further in the drag's direction.
				Rect r = new Rect();
				imageView.getGlobalVisibleRect(r);
				// only let the gallery scroll once the image edge is reached
				if (distanceX > 0) {
					// scroll to left
					if (r.left > 0) {
						// distanceX > 0 means the finger moves left; the gallery may follow when
						// the image view sits right of the screen edge or the image's right edge
						// is inside the screen.
						super.onScroll(e1, e2, distanceX, distanceY);
					} else if (right < IJHelper.m_gGUI_Width) {
						super.onScroll(e1, e2, distanceX, distanceY);
					}
				} else if (distanceX < 0) {
					// scroll to right
					if (r.right < IJHelper.m_gGUI_Width) {
						// distanceX < 0 means the finger moves right; the gallery follows when the
						// view's right side is on screen or the image's left edge has come inside.
						super.onScroll(e1, e2, distanceX, distanceY);
					} else if (left > 0) {
						super.onScroll(e1, e2, distanceX, distanceY);
					}
				}
			}
		}
		// A distanceX of exactly 0 never moves the gallery.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean iRet = false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:

			View _view = this.getSelectedView();
			// Takes the selected view's image on each press, so onScroll works on the item now
			// showing; with no selected view or no x_gallery_img there is none.
			imageView = _view == null ? null : (xScaleImageViewS) _view
					.findViewById(R.id.x_gallery_img);

			if (imageView != null) {
				imageView.SetAllowDoubleTap(true);
				if (imageView.m_OnclickListener == null) {
					imageView.m_OnclickListener = m_OnclickListener;
				}
			}

			gTouchStartX = ev.getX();
			gTouchStartY = ev.getY();

			// The down event also goes to Gallery's own touch handling, so a drag that starts here
			// has its starting point there.
			iRet = super.onTouchEvent(ev);

			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// reset mode
			mode = NONE;

			break;

		case MotionEvent.ACTION_MOVE:
			// Move events are passed to touch handling here too, besides the interception check
			// below.
			onTouchEvent(ev);

			break;

		}

		// The value computed above is replaced, so the result is always Gallery's own interception
		// decision.
		iRet = super.onInterceptTouchEvent(ev);
		return iRet;
	}

	/**
	 * Resets the captured image to fit the screen and then re-centres it; does nothing before the
	 * first press.
	 */
	public void ZommX() {
		// Zom to X
		if (imageView != null) {
			imageView.ZoomToX(0);
			imageView.center();
		}

	}
}
