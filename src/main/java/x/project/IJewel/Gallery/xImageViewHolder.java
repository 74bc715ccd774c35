/*
 * Caches a gallery row's image view and index label in its tag.
 */
package x.project.IJewel.Gallery;

import android.widget.ImageView;
import android.widget.TextView;

public class xImageViewHolder {
	public ImageView _img;
	public TextView _index;
}
