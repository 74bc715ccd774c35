package x.project.IJewel.Gallery;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable image inside xGalleryS's items (x_gallery_view_scale). It is an xScaleImageView;
 * xGalleryS reads its matrix, scale and image size to decide when the gallery itself may scroll.
 */
public class xScaleImageViewS extends xScaleImageView {
	static final String TAG = "xScaleImageViewS ";

	/**
	 * Only the layout constructor exists, so this view is created from XML.
	 */
	public xScaleImageViewS(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
