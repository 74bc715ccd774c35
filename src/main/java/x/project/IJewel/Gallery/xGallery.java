/*
 * A Gallery that moves exactly one item per fling by turning the swipe into a left or right D-pad
 * key press. The current index comes from the attached xImageAdapter's recorded position. isFirst
 * and isLast note when a fling has started at the first or last index. setAdapter(adapter, LinkID)
 * attaches the adapter and tags the gallery, so IsLinkID can later test which data it shows.
 */
package x.project.IJewel.Gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

public class xGallery extends Gallery
{

	/**
	 * Stays null until the two-argument setAdapter is called, so IsLinkID returns false before
	 * then.
	 */
	String LinkID;

	boolean isFirst = false;
	boolean isLast = false;
	boolean isSetAdapter = false;

	public xGallery(Context context) {
		super(context);
	}

	public xGallery(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
	}

	public boolean isSetAdapter() {
		return isSetAdapter;
	}

	public void setSetAdapter(boolean isSetAdapter) {
		this.isSetAdapter = isSetAdapter;
	}

	/**
	 * True only when both IDs are non-null and equal ignoring case, so "a1" matches "A1".
	 */
	public boolean IsLinkID(String _LinkID) {
		boolean _ret = false;
		if (LinkID != null
				&& (_LinkID != null && _LinkID.compareToIgnoreCase(LinkID) == 0)) {
			_ret = true;
		}

		return _ret;
	}

	/**
	 * Sets isSetAdapter as well as the link tag; the plain setAdapter inherited from Gallery sets
	 * neither.
	 */
	public void setAdapter(SpinnerAdapter spinneradapter, String LinkID) {
		super.setAdapter(spinneradapter);
		isSetAdapter = true;
		this.LinkID = LinkID;
	}

	/**
	 * True when the gesture ended to the right of where it began; that case sends
	 * KEYCODE_DPAD_LEFT.
	 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Move exactly one item per fling by simulating a D-pad key press
		xImageAdapter _ia = (xImageAdapter) this.getAdapter();
		if (_ia != null) {

			// p is the last position the adapter saw in getItem, getItemId or getView, or one set
			// through setOwnposition.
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
			// Passing a null event means the key press is used only for its code; the fling
			// velocity never reaches Gallery.
			onKeyDown(kEvent, null);
		}

		return (true);
	}
}
