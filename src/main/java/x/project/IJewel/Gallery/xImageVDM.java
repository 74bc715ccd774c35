/*
 * One gallery entry: IDs, an optional cached bitmap and its file name.
 */
package x.project.IJewel.Gallery;

import android.graphics.Bitmap;

public class xImageVDM {
	public String Id;
	public String PId;

	public Bitmap m_BitMap = null;
	public String m_SDCardFileName = null;
}
