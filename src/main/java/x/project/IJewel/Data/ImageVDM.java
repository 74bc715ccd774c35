/*
 * Product summary for display: name, weights and image URL as strings, plus an SD card file name
 * and a bitmap that start null.
 */
package x.project.IJewel.Data;

import android.graphics.Bitmap;

public class ImageVDM
{
    public String  Id;
    public String  ProductName;
    public String  ProductWeight;
    public String  ProductGoldWeight;
    public String  CaptialImageUrl;
    public String  SDCardFileName = null;
    public Bitmap  m_BitMap = null;
}
