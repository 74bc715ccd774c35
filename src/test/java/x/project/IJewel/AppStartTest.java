/*
 * Starts the app through App.start and checks that MainActivity has built each page object and
 * that no log entry carried an exception. One test first stores a seller login in the LX
 * preferences and checks that it is restored.
 */
package x.project.IJewel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import x.project.IJewel.Ass.xType_Login;

/** The start: ISplash to MainActivity with every page; README's start command runs this and prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startsAtSplashAndBuildsEveryPage() throws Exception {
		MainActivity main = App.start();
		assertPages(main);
		// nobody is logged in: the shopcart tab is hidden
		assertEquals(View.GONE, main.findViewById(R.id.tab_shopcart).getVisibility());
		App.click(main, R.id.tab_me);
		// Prints after opening the Me tab, so the rows listed are those shown with nobody logged
		// in.
		print(main);
	}

	@Test
	public void restoresASavedSellerLogin() throws Exception {
		// Writes the keys the app restores a login from, with SAL's Value() as the type, before
		// the app starts; the start then shows the shopcart tab.
		android.content.SharedPreferences sp = org.robolectric.RuntimeEnvironment.getApplication()
				.getSharedPreferences("LX", Context.MODE_PRIVATE);
		sp.edit().putInt("LoignId", 1).putString("LoginName", "seller").putInt("LoginType", xType_Login.SAL.Value())
				.commit();
		MainActivity main = App.start();
		assertPages(main);
		assertEquals(xType_Login.SAL, IJHelper.m_nLoginType);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tab_shopcart).getVisibility());
	}

	private static void assertPages(MainActivity main) {
		assertNotNull(main.m_Product);
		assertNotNull(main.m_Shopcart);
		assertNotNull(main.m_Me);
		assertNotNull(main.m_Balance);
		assertNotNull(main.m_FacProduct);
		assertNotNull(main.m_Order);
		assertNotNull(main.m_Storage);
		// Any logged throwable fails the test, with its tag in the message.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertTrue(item.tag + ": " + item.throwable, item.throwable == null);
		}
	}

	/**
	 * Prints the visible tab labels and the visible Me-page rows to standard output, one line for
	 * each.
	 */
	private static void print(MainActivity main) {
		StringBuilder sb = new StringBuilder("Main screen tabs:");
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tab_group);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
				sb.append(" [").append(((TextView) tabs.getChildAt(i)).getText()).append(']');
			}
		}
		sb.append("\nMe page rows:");
		int[] rows = { R.id.tr_order, R.id.tr_balance, R.id.tr_storage, R.id.tr_facproduct, R.id.tr_myinfo,
				R.id.tr_about, R.id.tr_modifypwd, R.id.tr_register, R.id.tr_logout };
		for (int id : rows) {
			TableRow row = (TableRow) main.findViewById(id);
			if (row.getVisibility() == View.VISIBLE) {
				sb.append(" [").append(text(row)).append(']');
			}
		}
		System.out.println(sb);
	}

	/**
	 * A row's text is gathered from all nested TextViews in child order, depth first; a view with
	 * no text gives "".
	 */
	private static String text(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(text(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
