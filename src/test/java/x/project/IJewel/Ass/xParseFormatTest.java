/*
 * Checks the display text that xParseFormat's static helpers make from service strings, including
 * text that is no number and a null input.
 */
package x.project.IJewel.Ass;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How service values become display text: prices and weights. */
@RunWith(RobolectricTestRunner.class)
public class xParseFormatTest {

	@Test
	public void servicePricesAndWeightsBecomeDisplayText() {
		// 12.9 gives 12, so the fraction is cut off, not rounded; text that is no number gives 0.
		assertEquals("12", xParseFormat.FormatPrice("12.9"));
		assertEquals("0", xParseFormat.FormatPrice("abc"));
		assertEquals("3.14", xParseFormat.ParseFloat2STR("3.14159", 2));
		// 1234.50 keeps at most two places, drops the trailing zero and groups the thousands.
		assertEquals("1,234.5", xParseFormat.ParseFloat2STR45("1234.50", 2));
		assertEquals("2.5", xParseFormat.ParseFloat2STR("2.500"));
		assertEquals(0, xParseFormat.ParseFloat(null), 0);
	}
}
