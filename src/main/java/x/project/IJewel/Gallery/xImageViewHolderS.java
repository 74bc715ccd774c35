/*
 * Holds a scaling image view and label for one gallery row.
 */
package x.project.IJewel.Gallery;

import android.widget.TextView;

public class xImageViewHolderS {
	public xScaleImageViewS _img;
	public TextView _index;
}
