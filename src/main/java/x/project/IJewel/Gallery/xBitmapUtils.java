package x.project.IJewel.Gallery;

import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class xBitmapUtils {
	static final String TAG = "xBitmapUtils ";

	/**
	 * Reads the stream to its end; the length of the result is what the image cache marker
	 * records.
	 */
	public byte[] readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		// Only the buffer is closed; inStream stays open for the caller.
		outStream.close();
		return outStream.toByteArray();
	}

	/**
	 * options holds the size from a bounds-only decode. The smaller of the two rounded ratios is
	 * used: 1600x1200 for 480x800 gives min(round(3.33), round(1.5)) = 2. An image within the
	 * target gives 1.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int width = options.outWidth;
		final int height = options.outHeight;
		int inSampleSize = 1;

		if (width > reqWidth || height > reqHeight) {
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			// Can give 0 when one side is far under its target: 500x100 for 480x800 gives min(1,
			// 0) = 0, which BitmapFactory treats as 1.
			inSampleSize = widthRatio < heightRatio ? widthRatio : heightRatio;
		}
		return inSampleSize;
	}
}
