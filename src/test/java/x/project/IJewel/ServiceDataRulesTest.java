package x.project.IJewel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;

import x.project.IJewel.Ass.xRegEx;
import x.project.IJewel.Data.ImageVDM;
import x.project.IJewel.Data.xReflect;
import x.project.IJewel.Gallery.xBitmapUtils;

/** The rules that turn service rows and picture addresses into what the lists show. */
@RunWith(RobolectricTestRunner.class)
public class ServiceDataRulesTest {

	@Test
	public void aRowFillsSameNamedFieldsAndALackingFieldDoesNotStopIt() throws Exception {
		SoapObject row = new SoapObject("", "anyType").addProperty("Id", "7").addProperty("ProductName", "足金戒指")
				.addProperty("ProductWeight", "12.50").addProperty("CaptialImageUrl", new SoapObject("", "anyType"));
		// the row has no ProductGoldWeight and, as always, no SDCardFileName
		ImageVDM img = (ImageVDM) new xReflect().useFanSheToData(row, new ImageVDM(), "SimpleData");
		assertEquals("7", img.Id);
		assertEquals("足金戒指", img.ProductName);
		assertEquals("12.5", img.ProductWeight);
		assertEquals("", img.CaptialImageUrl);
		assertNull(img.SDCardFileName);
	}

	@Test
	public void picturesAreFetchedOnlyFromHttpAddressesAndDecodedAtTheirSampleSize() {
		assertTrue(xRegEx.MatchURL("http://127.0.0.1:1698/Shop/GetProductImage.ashx?id=2001"));
		assertFalse(xRegEx.MatchURL("2001"));
		assertFalse(xRegEx.MatchURL(null));
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.outWidth = 1600;
		o.outHeight = 1200;
		assertEquals(2, new xBitmapUtils().calculateInSampleSize(o, 480, 800));
		o.outWidth = 400;
		o.outHeight = 300;
		assertEquals(1, new xBitmapUtils().calculateInSampleSize(o, 480, 800));
	}
}
