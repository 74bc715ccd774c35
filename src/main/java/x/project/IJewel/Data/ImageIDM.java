/*
 * Image record keyed by Id and PId, with bitmap and SD card file name null until loaded.
 */
package x.project.IJewel.Data;

import android.graphics.Bitmap;

public class ImageIDM
{
    public String  Id;
    public String  PId;
    public Bitmap  m_BitMap = null;
    public String  m_SDCardFileName = null;
    public ImageIDM()
    {
    }
}
