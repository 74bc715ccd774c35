/*
 * Drives the app's product screens through Robolectric from a fresh MainActivity, and reaches each
 * page of the two view pagers by its fragment tag. Each test acts through clicks, synthetic touch
 * events or direct SetCurrentItem calls, then waits on a condition through App.until or step until
 * the replies have been rendered. The helpers keep no state of their own: names and pictured
 * rebuild every row from the list adapter, texts flattens a view tree in order, and the touch
 * helpers dispatch MotionEvent sequences and then run the main looper.
 */
package x.project.IJewel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import x.project.IJewel.Ass.xParams;
import x.project.IJewel.Gallery.xScaleImageView;

/** Product jobs from the app's start against the stub server: list, filter, detail, a factory's own products. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

	@Test
	public void listPagesNarrowsByCategoryAndTellsWeChatIsMissing() throws Exception {
		MainActivity main = App.start();
		View page = page(main, R.id.vPager_product, 0);
		ListView list = (ListView) page.findViewById(R.id.List_product_main);
		// The first batch holds ten products. Requiring pictured as well means the picture cells
		// have click listeners before any later step relies on them.
		App.until(() -> names(list).size() == 10 && pictured(list));
		assertEquals(Arrays.asList("足金男士方戒 6.8g", "千足金男士圆戒 7.5g", "铂金钻石女戒 3.2g"), names(list).subList(0, 3));
		// btn_right on the list page opens a dialog, and the text of its tv_Info is compared with
		// the op_onekey_wx_no string resource.
		page.findViewById(R.id.btn_right).performClick();
		assertEquals(main.getString(R.string.op_onekey_wx_no), dialogText());
		swipeUpAtTheEnd(list);
		App.until(() -> names(list).size() == 20 && pictured(list));
		// Index 13 falls in the second batch, whose indexes run from 10 to 19, so this checks
		// appended products rather than a reload of the first ten.
		assertEquals("铂金钻石耳钉 1.1g", names(list).get(13));
		// Category entries are found by their tag. Tag "3" replaces the twenty products shown with
		// four, rather than adding to them.
		page.findViewById(R.id.ll_product_topmenu).findViewWithTag("3").performClick();
		App.until(() -> names(list).equals(Arrays.asList("足金耳钉 1.2g", "铂金钻石耳钉 1.1g", "银珍珠耳环 2.4g", "千足金圈形耳环 3.8g")));
	}

	@Test
	public void filterShowsTheCategorysGroupsAndNarrowsTheList() throws Exception {
		MainActivity main = App.start();
		// Opens category "2" on filter page 1 of the main pager and waits until tr_style has
		// cells.
		View filter = filter(main, R.id.vPager_product, "2");
		// Each expected list starts with the label cell of its table where the table has one;
		// tr_style has no label, so its first entry is already a choice.
		assertEquals("[新品, 热销, 经典, 时尚]", texts(filter.findViewById(R.id.tr_style)).toString());
		assertEquals("[重量：, 全部重量, 0-5, 5-10, 10-20]", texts(filter.findViewById(R.id.tbl_Weight)).toString());
		assertEquals("[分类：, XL, 素链, 吊坠]", texts(filter.findViewById(R.id.tbl_SubClass)).toString());
		// findViewsWithText matches text by containment and ignores case, so each string passed
		// must make the first match the intended cell.
		ListView list = choose(main, filter, R.id.vPager_product, "经典", "10-20");
		App.until(() -> names(list).equals(Arrays.asList("足金素链 12.5g", "千足金马鞭链 18.2g")));
	}

	@Test
	public void filterWithNoMatchShowsAnEmptyList() throws Exception {
		MainActivity main = App.start();
		ListView list = (ListView) page(main, R.id.vPager_product, 0).findViewById(R.id.List_product_main);
		// Waiting for the first ten products first means the empty list below comes from the
		// filter, not from a list that has not loaded yet.
		App.until(() -> names(list).size() == 10);
		// choose returns page 0's ListView, which is the same object held in list, so the check
		// below reads the filtered result.
		choose(main, filter(main, R.id.vPager_product, "2"), R.id.vPager_product, "时尚", "10-20");
		// no rows: only the refresh header and the load footer are left
		App.until(() -> names(list).isEmpty() && list.getChildCount() == 2);
	}

	@Test
	public void filterWithTheServiceUnreachableStopsWaiting() throws Exception {
		MainActivity main = App.start();
		xParams p = new xParams();
		p.setID("2");
		// App.offline() runs before SetCurrentItem so the filter page makes its request while
		// offline; App.server() is in finally so it runs even when the wait fails.
		App.offline();
		try {
			main.m_Product.SetCurrentItem(Product.FG_Filter, p);
			View filter = page(main, R.id.vPager_product, 1);
			// The pgbX_A_Filter view turning GONE shows that the page stopped waiting on the
			// failed request.
			App.until(() -> filter.findViewById(R.id.pgbX_A_Filter).getVisibility() == View.GONE);
		} finally {
			App.server();
		}
	}

	@Test
	public void detailShowsTheProductItsPicturesAndSimilarProducts() throws Exception {
		MainActivity main = App.start();
		ListView list = (ListView) page(main, R.id.vPager_product, 0).findViewById(R.id.List_product_main);
		App.until(() -> names(list).size() == 10 && pictured(list));
		// Adapter position 2 is the second product row, because position 0 is the refresh header.
		// Subtracting getFirstVisiblePosition turns it into a child index, and its left cell holds
		// the third product.
		list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.s_m_icon).performClick();
		// Page 2 of the pager is the product detail.
		View d = page(main, R.id.vPager_product, 2);
		App.until(() -> "铂金钻石女戒".equals(text(d, R.id.tv_pro_nm)));
		// tv_pro_inlay is the last part joined, so the trailing space in the expected value comes
		// from its own text.
		assertEquals("JZ003 3.2g 3g 钻石 ", text(d, R.id.tv_pro_no) + " " + text(d, R.id.tv_pro_hweight) + " "
				+ text(d, R.id.tv_pro_jweight) + " " + text(d, R.id.tv_pro_inlay));
		assertEquals("[金重选择：, 3.2克]", texts(d.findViewById(R.id.tbl_jzdSelect)).toString());
		assertEquals("[款式选择：, 正面, 侧面]", texts(d.findViewById(R.id.tbl_otherSelect)).toString());
		App.until(() -> texts(d.findViewById(R.id.tbl_pro_same)).toString().equals("[铂金钻石女戒 3.2g, 足金婚戒 4.6g]"));
		Gallery g = (Gallery) d.findViewById(R.id.v_xGallery);
		// Both pictures must be loaded before the item click, so that the zoom gallery opened
		// below has them.
		App.until(() -> pictures(g) == 2);
		g.performItemClick(g.getChildAt(0), 0, 0);
		View zoom = d.findViewById(R.id.v_xGalleryS);
		assertEquals(View.VISIBLE, zoom.getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.include1).getVisibility());
		// Runs 100 ms of posted work so the zoom gallery has built its items before they are
		// counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(2, pictures((Gallery) zoom));
		// A single tap on the zoom gallery must close it and show include1 again.
		tap(zoom);
		assertEquals(View.GONE, zoom.getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.include1).getVisibility());
	}

	@Test
	public void factorySeesOnlyItsOwnProducts() throws Exception {
		MainActivity main = App.start();
		// Logs in as a factory account and opens its product list from the me tab; its pages sit
		// in vPager_product_fac.
		App.login(main, "fac01", "123456");
		App.click(main, R.id.tab_me);
		App.click(main, R.id.tr_facproduct);
		ListView list = (ListView) page(main, R.id.vPager_product_fac, 0).findViewById(R.id.List_product_main);
		App.until(() -> names(list).size() == 10 && pictured(list));
		swipeUpAtTheEnd(list);
		// For this account the second batch adds only five products, fifteen in all, and the whole
		// list is then checked in order.
		App.until(() -> names(list).size() == 15);
		assertEquals("[足金男士方戒 6.8g, 千足金男士圆戒 7.5g, 铂金钻石女戒 3.2g, 足金情侣对戒 8.6g, 铂金钻石对戒 9.2g, 足金素链 12.5g, "
				+ "千足金马鞭链 18.2g, 足金观音吊坠 4.2g, 足金耳钉 1.2g, 千足金圈形耳环 3.8g, 千足金古法手镯 32.5g, 足金龙凤手镯 28.6g, "
				+ "足金转运珠手链 5.6g, 铂金手链 9.8g, 足金婚戒 4.6g]", names(list).toString());
		// In category "2" only the cell "新品" is chosen, which leaves a single product.
		choose(main, filter(main, R.id.vPager_product_fac, "2"), R.id.vPager_product_fac, "新品");
		App.until(() -> names(list).equals(Arrays.asList("足金观音吊坠 4.2g")) && pictured(list));
		list.getChildAt(0).findViewById(R.id.s_m_icon).performClick();
		View d = page(main, R.id.vPager_product_fac, 2);
		// The factory detail fills its own tv_fac_* fields, not the tv_pro_* fields of the main
		// detail.
		App.until(() -> "足金观音吊坠".equals(text(d, R.id.tv_fac_nm)));
		assertEquals("XL004 4.2g", text(d, R.id.tv_fac_no) + " " + text(d, R.id.tv_fac_hweight));
	}

	@Test
	public void aRecycledRowForgetsThePictureAndTapOfItsEarlierProduct() throws Exception {
		MainActivity main = App.start();
		View page = page(main, R.id.vPager_product, 0);
		ListView list = (ListView) page.findViewById(R.id.List_product_main);
		App.until(() -> names(list).size() == 10 && pictured(list));
		// the row of 足金男士方戒 and 千足金男士圆戒 (position 0 is the refresh header)
		View row = list.getAdapter().getView(1, null, list);
		Drawable before = ((ImageView) row.findViewById(R.id.s_m_icon)).getDrawable();
		page.findViewById(R.id.ll_product_topmenu).findViewWithTag("3").performClick();
		// the earrings have arrived, their pictures not yet
		step(() -> names(list).equals(Arrays.asList("足金耳钉 1.2g", "铂金钻石耳钉 1.1g", "银珍珠耳环 2.4g", "千足金圈形耳环 3.8g")));
		// Passing row back as convertView makes the adapter rebind that same view to the earrings,
		// as a scrolling ListView would.
		assertForgotten(list.getAdapter().getView(1, row, list), before);

		App.login(main, "fac01", "123456");
		App.click(main, R.id.tab_me);
		App.click(main, R.id.tr_facproduct);
		View fac = page(main, R.id.vPager_product_fac, 0);
		ListView facList = (ListView) fac.findViewById(R.id.List_product_main);
		App.until(() -> names(facList).size() == 10 && pictured(facList));
		// In the factory list, position 0 is taken as a product row whose picture the rebound row
		// must no longer show.
		View facRow = facList.getAdapter().getView(0, null, facList);
		before = ((ImageView) facRow.findViewById(R.id.s_m_icon)).getDrawable();
		fac.findViewById(R.id.ll_product_topmenu).findViewWithTag("3").performClick();
		step(() -> names(facList).equals(Arrays.asList("足金耳钉 1.2g", "千足金圈形耳环 3.8g")));
		assertForgotten(facList.getAdapter().getView(0, facRow, facList), before);
	}

	@Test
	public void aSecondCategoryTappedBeforeTheFirstArrivesShowsOnlyItsProducts() throws Exception {
		MainActivity main = App.start();
		View page = page(main, R.id.vPager_product, 0);
		ListView list = (ListView) page.findViewById(R.id.List_product_main);
		App.until(() -> names(list).size() == 10);
		// The size of App.server().m_Calls before the taps is the baseline. Two or more entries
		// added afterwards mean both category taps reached it.
		List<String> log = App.server().m_Calls;
		int calls = log.size();
		// Tags "2" and "3" are clicked with no wait between them, so the reply for "2" can arrive
		// after the reply for "3".
		page.findViewById(R.id.ll_product_topmenu).findViewWithTag("2").performClick();
		page.findViewById(R.id.ll_product_topmenu).findViewWithTag("3").performClick();
		List<String> earrings = Arrays.asList("足金耳钉 1.2g", "铂金钻石耳钉 1.1g", "银珍珠耳环 2.4g", "千足金圈形耳环 3.8g");
		App.until(() -> names(list).equals(earrings) && log.size() >= calls + 2);
		// App.settle lets any late reply run, and the list must still show only the earrings
		// afterwards.
		App.settle();
		assertEquals(earrings, names(list));
	}

	@Test
	public void filtersSendTheChosenChildMaterialAndForgetTheLastCategorysChoices() throws Exception {
		MainActivity main = App.start();
		// Choosing the cell "千足金" in category "1" narrows the list to one product.
		ListView list = choose(main, filter(main, R.id.vPager_product, "1"), R.id.vPager_product, "千足金");
		App.until(() -> names(list).equals(Arrays.asList("千足金男士圆戒 7.5g")));

		App.login(main, "fac01", "123456");
		App.click(main, R.id.tab_me);
		App.click(main, R.id.tr_facproduct);
		ListView facList = choose(main, filter(main, R.id.vPager_product_fac, "2"), R.id.vPager_product_fac, "素链");
		App.until(() -> names(facList).equals(Arrays.asList("足金素链 12.5g", "千足金马鞭链 18.2g")));
		// another category's filter, confirmed without choosing anything
		View f = filter(main, R.id.vPager_product_fac, "1");
		// filter only waits for tr_style, which the earlier category has already filled. Waiting
		// for "男戒" in tbl_SubClass shows that category "1"'s groups have replaced category "2"'s.
		App.until(() -> texts(f.findViewById(R.id.tbl_SubClass)).contains("男戒"));
		// No cells are passed, so choose only confirms. The six products expected show that the
		// earlier "素链" choice was not applied.
		choose(main, f, R.id.vPager_product_fac);
		App.until(() -> names(facList).equals(Arrays.asList("足金男士方戒 6.8g", "千足金男士圆戒 7.5g", "铂金钻石女戒 3.2g",
				"足金情侣对戒 8.6g", "铂金钻石对戒 9.2g", "足金婚戒 4.6g")));
	}

	@Test
	public void detailRoundsItsPercentsAndHidesSimilarProductsItHasNot() throws Exception {
		MainActivity main = App.start();
		View page = page(main, R.id.vPager_product, 0);
		ListView list = (ListView) page.findViewById(R.id.List_product_main);
		App.until(() -> names(list).size() == 10 && pictured(list));
		list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.s_m_icon).performClick();
		View d = page(main, R.id.vPager_product, 2);
		App.until(() -> texts(d.findViewById(R.id.tbl_pro_same)).size() == 2);
		assertEquals(View.VISIBLE, d.findViewById(R.id.tbl_same_sp).getVisibility());
		// btn_left on the detail page is clicked before the category tap on the list page.
		d.findViewById(R.id.btn_left).performClick();
		page.findViewById(R.id.ll_product_topmenu).findViewWithTag("1").performClick();
		// Category "1" brings eight products in four rows.
		App.until(() -> names(list).size() == 8 && pictured(list));
		// 银镶蓝宝石戒指: no SameID, deposit 0.29, wastage 0.57
		list.getAdapter().getView(4, null, list).findViewById(R.id.s_m_icon_2).performClick();
		App.until(() -> "银镶蓝宝石戒指".equals(text(d, R.id.tv_pro_nm)));
		assertEquals(View.GONE, d.findViewById(R.id.tbl_same_sp).getVisibility());
		// Each fraction is shown times 100 with no decimals; the two texts are joined here with
		// one space.
		assertEquals("29% 57%", text(d, R.id.tv_pro_depositsum) + " " + text(d, R.id.tv_pro_wastage));
	}

	@Test
	public void touchesBeforeAnythingArrivedAreHarmless() throws Exception {
		MainActivity main = App.start();
		// pictures made in code, and the detail's zoom gallery with no product shown yet
		tap(new xScaleImageView(main));
		tap(new xScaleImageView(main, null, 0));
		tap(page(main, R.id.vPager_product, 2).findViewById(R.id.v_xGalleryS));
		// the service stops answering: a second start's category menus never arrive
		System.setProperty("http.proxyPort", "1");
		try {
			MainActivity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
			// Each pager's first page is swiped left, right and down with no categories loaded;
			// the test passes if nothing throws.
			for (int pager : new int[] { R.id.vPager_product, R.id.vPager_product_fac }) {
				ListView list = (ListView) again.getSupportFragmentManager()
						.findFragmentByTag("android:switcher:" + pager + ":0").getView().findViewById(R.id.List_product_main);
				swipe(list, 0.9f, 0.5f, 0.1f, 0.5f);
				swipe(list, 0.1f, 0.5f, 0.9f, 0.5f);
				swipe(list, 0.5f, 0.1f, 0.5f, 0.9f);
				App.settle();
			}
		} finally {
			App.server();
		}
	}

	/** Runs the UI thread's tasks one at a time until the condition holds, so what was posted after stays waiting. */
	private static void step(BooleanSupplier condition) throws Exception {
		// The limit is ten seconds of wall-clock time, not looper time. The 5 ms sleep each pass
		// gives work on other threads time to post its results.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
			// runOneTask runs only the next main-looper task, whereas idle() would also run work
			// posted after the condition became true.
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	/** The row shows neither the earlier picture nor a tap on either product cell. */
	private static void assertForgotten(View row, Drawable before) {
		// assertNotSame compares identity, so an equal but separate drawable still passes.
		assertNotSame(before, ((ImageView) row.findViewById(R.id.s_m_icon)).getDrawable());
		assertFalse(row.findViewById(R.id.s_m_icon).hasOnClickListeners());
		assertFalse(row.findViewById(R.id.s_m_icon_2).hasOnClickListeners());
	}

	/** A quick swipe across the list, from and to the given fractions of its width and height. */
	private static void swipe(ListView list, float x1, float y1, float x2, float y2) {
		// All three events share downTime t and are spaced 20 ms apart. For example, x1 = 0.9 and
		// x2 = 0.1 on a 400 px wide list give x = 360, 200, then 40.
		long t = SystemClock.uptimeMillis();
		int w = list.getWidth(), h = list.getHeight();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * x1, h * y1, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w * (x1 + x2) / 2, h * (y1 + y2) / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, w * x2, h * y2, 0));
		// Runs the main-looper work the gesture posted before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View page(MainActivity main, int pager, int pos) {
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". getView()
		// is null until that page's fragment has created its view.
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + pos).getView();
	}

	/** Opens the product pager's filter page for the category and waits for its groups. */
	private static View filter(MainActivity main, int pager, String category) throws Exception {
		xParams p = new xParams();
		p.setID(category);
		// Any pager id other than vPager_product is treated as the factory pager.
		if (pager == R.id.vPager_product) {
			main.m_Product.SetCurrentItem(Product.FG_Filter, p);
		} else {
			main.m_FacProduct.SetCurrentItem(FacProduct.FG_Filter, p);
		}
		View filter = page(main, pager, 1);
		// Only tr_style is awaited, so other tables may still hold a previous category's cells.
		App.until(() -> ((ViewGroup) filter.findViewById(R.id.tr_style)).getChildCount() > 0);
		return filter;
	}

	/** Taps the filter cells with these texts, confirms, and gives the list it returns to. */
	private static ListView choose(MainActivity main, View filter, int pager, String... cells) throws Exception {
		for (String c : cells) {
			ArrayList<View> found = new ArrayList<View>();
			filter.findViewsWithText(found, c, View.FIND_VIEWS_WITH_TEXT);
			// get(0) throws when no view contains the text, which fails the test.
			found.get(0).performClick();
		}
		// btn_right confirms the choices, and the list returned is page 0 of the same pager.
		filter.findViewById(R.id.btn_right).performClick();
		return (ListView) page(main, pager, 0).findViewById(R.id.List_product_main);
	}

	/** Scrolls the list to its end and swipes up there, as a user asks for more. */
	private static void swipeUpAtTheEnd(ListView list) throws Exception {
		// Selecting the last adapter position scrolls the list to its end before the drag.
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		int h = list.getHeight();
		// x stays at 100 px while y moves from 90% to 10% of the height, which makes an upward
		// drag at the end of the list.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, h * 0.9f, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, h * 0.5f, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, h * 0.1f, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// Taps at the view's centre; a DOWN and an UP 50 ms apart with no MOVE reads as a tap. The
		// 500 ms idle lets delayed work from the tap run.
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The product captions the list's rows show (through its adapter), left then right. */
	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A fresh row is built for every position, so rows off screen count too. Header and
			// footer rows have no s_m_name and add nothing.
			View row = list.getAdapter().getView(i, null, list);
			for (int id : new int[] { R.id.s_m_name, R.id.s_m_name_2 }) {
				// An empty right caption is skipped. With nine products, the fifth row adds only
				// its left name.
				if (row.findViewById(id) != null && text(row, id).length() > 0) {
					out.add(text(row, id));
				}
			}
		}
		return out;
	}

	/** Whether every product of the list shows its picture (the app makes a picture clickable once it is there). */
	private static boolean pictured(ListView list) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// A row fails when its left picture has no listener, or when it has a right product
			// whose picture has none. Rows without s_m_icon are skipped.
			if (row.findViewById(R.id.s_m_icon) != null && (!row.findViewById(R.id.s_m_icon).hasOnClickListeners()
					|| text(row, R.id.s_m_name_2).length() > 0 && !row.findViewById(R.id.s_m_icon_2).hasOnClickListeners())) {
				return false;
			}
		}
		return true;
	}

	/** How many of the gallery's items show their picture. */
	private static int pictures(Gallery g) {
		int n = 0;
		for (int i = 0; i < g.getAdapter().getCount(); i++) {
			// Each item is built fresh from the adapter, so items the gallery has not laid out are
			// counted too.
			if (((ImageView) g.getAdapter().getView(i, null, g).findViewById(R.id.x_gallery_img)).getDrawable() != null) {
				n++;
			}
		}
		return n;
	}

	/** The texts of the TextViews under the view, in order. */
	private static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		// Buttons extend TextView, so their captions count too. Views that are neither a TextView
		// nor a group add nothing.
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String dialogText() {
		// getLatestDialog returns null when no dialog has been shown, and this then throws
		// NullPointerException.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_Info)).getText().toString();
	}
}
