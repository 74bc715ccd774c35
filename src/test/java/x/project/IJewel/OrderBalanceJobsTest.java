/*
 * Drives the order and balance screens from the app's start for the seller, sales and factory
 * logins. It covers each status tab's list with its paging, pull-to-refresh, cancel and search; an
 * order's detail and the product it links to; and the balance with its running account by type and
 * dates. Tests wait on the stub server's answers with App.until and read rows straight from each
 * list's adapter. The static helpers after the tests are also imported by CartOrderJobsTest: they
 * find a pager's pages by tag, draw rows, fake scrolls and pulls, and step the UI thread's queue.
 */
package x.project.IJewel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Issue 9's jobs: the orders of each status, an order's detail, and the balance, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class OrderBalanceJobsTest {

	@Test
	public void sellerTobeconfirmedPagesRefreshesAndCancels() throws Exception {
		MainActivity main = orders("shop01");
		Fragment f = page(main, R.id.vPager_order, Order.FG_Tobeconfirmed);
		ListView lv = v(f, R.id.List_order_tobeconfirmed);
		App.until(() -> rows(lv).size() == 10 && picture(lv, 0));
		scrollToEnd(lv);
		// PO261110017 is not on the first page, so its appearing shows that the footer fetched the
		// next one.
		App.until(() -> texts(lv, R.id.tv_ot_nm_orderno).contains("PO261110017"));
		// The pull below is made with the list at its first row.
		lv.setSelection(0);
		App.settle();
		pull(v(f, R.id.refreshable_view));
		// the refresh starts again from the first page
		App.until(() -> text(f, R.id.refresh_time).startsWith("今天") && rows(lv).size() == 10);
		// The index is read once; row(lv, at) draws every row again, so it points at the same
		// order only while the list is unchanged.
		int at = texts(lv, R.id.tv_ot_nm_orderno).indexOf("PO261201027");
		row(lv, at).findViewById(R.id.tv_ot_cancelorder).performClick();
		ok();
		App.until(() -> !texts(lv, R.id.tv_ot_nm_orderno).contains("PO261201027"));
	}

	@Test
	public void aCancelThatCannotBeSentSaysSoAndKeepsTheOrder() throws Exception {
		MainActivity main = orders("shop01");
		ListView lv = v(page(main, R.id.vPager_order, Order.FG_Tobeconfirmed), R.id.List_order_tobeconfirmed);
		App.until(() -> rows(lv).size() == 10);
		String no = text(row(lv, 0), R.id.tv_ot_nm_orderno);
		// The cancel tap opens a confirmation; going offline before its OK makes the cancel send
		// fail.
		row(lv, 0).findViewById(R.id.tv_ot_cancelorder).performClick();
		App.offline();
		try {
			ok();
			App.until(() -> ShadowToast.showedToast("订单撤销失败！"));
		} finally {
			App.server();
		}
		// Row 0 still holds the same order after the failure.
		assertEquals(no, text(row(lv, 0), R.id.tv_ot_nm_orderno));
	}

	@Test
	public void pullRefreshAsksForTheFirstPageOnly() throws Exception {
		MainActivity main = orders("shop01");
		App.click(main, R.id.btn_order_confirmed);
		Fragment f = page(main, R.id.vPager_order, Order.FG_Confirmed);
		ListView lv = v(f, R.id.List_order_confirmed);
		App.until(() -> rows(lv).size() == 10 && picture(lv, 0));
		lv.setSelection(0);
		App.settle();
		List<String> calls = App.server().m_Calls;
		// Only calls logged after this index are counted, so the earlier page loads are left out.
		int before = calls.size();
		pull(v(f, R.id.refreshable_view));
		App.until(() -> text(f, R.id.refresh_time).startsWith("今天"));
		List<String> asked = new ArrayList<String>();
		for (String c : calls.subList(before, calls.size())) {
			if (c.startsWith("GetOrder_ConfirmedPageSource ")) {
				// A call whose text holds pageIndex=0 among other fields is cut down to just
				// pageIndex=0.
				asked.add(c.replaceAll(".*(pageIndex=\\d+).*", "$1"));
			}
		}
		// Exactly one request, for page 0: the refresh neither asks for later pages nor repeats
		// the first one.
		assertEquals("[pageIndex=0]", asked.toString());
		assertEquals("PO261030014", text(row(lv, 0), R.id.tv_oc_nm_orderno));
	}

	@Test
	public void sellerTobeconfirmedSummaryAndDepositDetail() throws Exception {
		MainActivity main = orders("shop01");
		App.until(() -> picture(v(page(main, R.id.vPager_order, 0), R.id.List_order_tobeconfirmed), 0));
		// The top bar's right button opens the amount summary page, FG_JEZJ.
		top(main, R.id.btn_right);
		Fragment sum = page(main, R.id.vPager_order, Order.FG_JEZJ);
		App.until(() -> text(sum, R.id.tv_qkxj).equals("59353.47元"));
		// The gold figure also gives its money value, with the thousands grouped.
		assertEquals("93.58克（或57,857.22元）", text(sum, R.id.tv_gold));
		v(sum, R.id.tv_brodetail).performClick();
		// tv_brodetail opens a detail list that uses the to-be-confirmed list's id on its own
		// page.
		ListView lv = v(page(main, R.id.vPager_order, Order.FG_Tobeconfirmed_Detail), R.id.List_order_tobeconfirmed);
		App.until(() -> rows(lv).size() == 6);
		assertEquals("已受理", text(row(lv, 0), R.id.tv_ot_nm_state));
	}

	@Test
	public void sellerStatusTabsListTheirOrders() throws Exception {
		MainActivity main = orders("shop01");
		App.click(main, R.id.btn_order_confirmed);
		ListView cf = v(page(main, R.id.vPager_order, Order.FG_Confirmed), R.id.List_order_confirmed);
		App.until(() -> rows(cf).size() == 10 && picture(cf, 0));
		assertEquals("PO261030014", text(row(cf, 0), R.id.tv_oc_nm_orderno));
		scrollToEnd(cf);
		// Ten rows, then eleven after the footer: the confirmed list holds eleven orders for
		// shop01.
		App.until(() -> rows(cf).size() == 11);
		App.click(main, R.id.btn_order_history);
		ListView hi = v(page(main, R.id.vPager_order, Order.FG_History), R.id.List_Order_History);
		App.until(() -> rows(hi).size() == 4 && picture(hi, 0));
		assertEquals("已完成", text(row(hi, 0), R.id.tv_oh_nm_state));
		App.click(main, R.id.btn_order_return);
		ListView re = v(page(main, R.id.vPager_order, Order.FG_Return), R.id.List_Order_Return);
		App.until(() -> rows(re).size() == 3 && picture(re, 0));
		assertEquals("PO261002004-1", text(row(re, 0), R.id.tv_or_nm_orderno));
		App.click(main, R.id.btn_order_goodstobereceived);
		ListView gr = v(page(main, R.id.vPager_order, Order.FG_Goodstobereceived), R.id.List_Order_GTBR);
		App.until(() -> rows(gr).size() == 3 && picture(gr, 0));
		assertEquals("EMS9826411025", text(row(gr, 0), R.id.tv_og_nm_order_bghm));
		// its search narrows the list to the matching delivery
		android.widget.EditText search = v(page(main, R.id.vPager_order, Order.FG_Goodstobereceived), R.id.et_search);
		search.setText("EMS9826411025");
		// onEditorAction with IME_ACTION_SEARCH stands in for the keyboard's search key.
		search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		App.until(() -> rows(gr).size() == 1);
		assertEquals("EMS9826411025", text(row(gr, 0), R.id.tv_og_nm_order_bghm));
		// a search that finds nothing leaves no old rows behind
		search.setText("NO-SUCH-NO");
		search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		App.until(() -> rows(gr).isEmpty());
	}

	@Test
	public void sellerWaitingForDeliverySumsWithPricesAndBalance() throws Exception {
		MainActivity main = orders("shop01");
		App.click(main, R.id.btn_order_waitingfordelivery);
		ListView lv = v(page(main, R.id.vPager_order, Order.FG_Waitingfordelivery), R.id.List_Order_Waitingfordelivery);
		App.until(() -> rows(lv).size() == 10 && picture(lv, 0));
		scrollToEnd(lv);
		App.until(() -> rows(lv).size() == 11);
		// btn_right_1 and then btn_right, both found through the pages' own top-bar lookup, lead
		// to the sum page.
		top(main, R.id.btn_right_1);
		top(main, R.id.btn_right);
		Fragment sum = page(main, R.id.vPager_order, Order.FG_Sum);
		// A filled price table shows that the sum page's answer has arrived.
		App.until(() -> ((TableLayout) v(sum, R.id.tbl_price)).getChildCount() > 0);
		assertEquals("92,500元", text(sum, R.id.tv_nm_cash_ye));
		assertEquals("2,393.1元", text(sum, R.id.tv_kgf));
		assertEquals("618.2元/克", text(((TableLayout) v(sum, R.id.tbl_price)).getChildAt(0), R.id.tv_price));
	}

	@Test
	public void sellerOrderDetailAndItsProduct() throws Exception {
		MainActivity main = orders("shop01");
		ListView lv = v(page(main, R.id.vPager_order, Order.FG_Confirmed), R.id.List_order_confirmed);
		// page() found the confirmed fragment before its tab was tapped, so the pager had already
		// created it.
		App.click(main, R.id.btn_order_confirmed);
		App.until(() -> picture(lv, 0));
		row(lv, 0).findViewById(R.id.s_o_icon).performClick();
		Fragment detail = page(main, R.id.vPager_order, Order.FG_Detail);
		App.until(() -> text(detail, R.id.tv_ord_nm).equals("铂金手链"));
		// tv_order_again opens the ordered product's detail in the same pager.
		v(detail, R.id.tv_order_again).performClick();
		Fragment product = page(main, R.id.vPager_order, Order.FG_Product_Detail);
		App.until(() -> text(product, R.id.tv_pro_nm).equals("铂金手链"));
	}

	@Test
	public void factoryOrdersByStatusWithDetail() throws Exception {
		// fac01 gets the factory pager vPager_order_FAC, whose pages are reached here by plain
		// positions 0 to 6.
		MainActivity main = orders("fac01");
		ListView tb = v(page(main, R.id.vPager_order_FAC, 0), R.id.List_order_tobeconfirmed);
		App.until(() -> rows(tb).size() == 10 && picture(tb, 0));
		assertTrue(texts(tb, R.id.tv_ot_nm_orderno).contains("PO261207030"));
		// Factory rows hide the cancel link that seller rows carry.
		assertEquals(View.GONE, row(tb, 0).findViewById(R.id.tv_ot_cancelorder).getVisibility());
		top(main, R.id.btn_right);
		// After the top-bar button, page 5 holds the tv_brodetail link and page 6 the detail list
		// it opens.
		v(page(main, R.id.vPager_order_FAC, 5), R.id.tv_brodetail).performClick();
		ListView due = v(page(main, R.id.vPager_order_FAC, 6), R.id.List_order_tobeconfirmed);
		App.until(() -> rows(due).size() == 6);
		App.click(main, R.id.btn_order_confirmed_FAC);
		ListView cf = v(page(main, R.id.vPager_order_FAC, 1), R.id.List_order_confirmed);
		App.until(() -> rows(cf).size() == 10 && picture(cf, 0));
		App.click(main, R.id.btn_order_history_FAC);
		ListView hi = v(page(main, R.id.vPager_order_FAC, 2), R.id.List_Order_History);
		App.until(() -> rows(hi).size() == 3 && picture(hi, 0));
		row(hi, 0).findViewById(R.id.s_o_icon).performClick();
		App.until(() -> text(page(main, R.id.vPager_order_FAC, 3), R.id.tv_ord_nm).equals("足金男士方戒"));
	}

	@Test
	public void aListEmptiedForItsReloadStillScrolls() throws Exception {
		MainActivity main = orders("shop01");
		Fragment f = page(main, R.id.vPager_order, Order.FG_Tobeconfirmed);
		ListView lv = v(f, R.id.List_order_tobeconfirmed);
		App.until(() -> rows(lv).size() == 10 && picture(lv, 0));
		// laidOut puts the list at its top and lays it out, so the drag below acts on a list that
		// is on screen.
		laidOut(lv);
		pull(v(f, R.id.refreshable_view));
		// the user drags the list before the refreshed page has come
		lv.scrollListBy(300);
		// The refresh still ends with the ten first-page rows despite the drag.
		App.until(() -> rows(lv).size() == 10);
		App.click(main, R.id.btn_order_return);
		ListView re = v(page(main, R.id.vPager_order, Order.FG_Return), R.id.List_Order_Return);
		App.until(() -> rows(re).size() == 3 && picture(re, 0));
		// at its end the returns list says there is no more
		scrollToEnd(re);
		// Position 3, after the three rows, is the footer in the full adapter.
		View foot = re.getAdapter().getView(3, null, re);
		App.until(() -> text(foot, R.id.loadmore_text).equals(main.getString(R.string.stat_pull_nomoredata)));
		laidOut(re);
		App.click(main, R.id.btn_order_history);
		// opened again, the returns tab reloads; the user drags it before the page has come
		main.findViewById(R.id.btn_order_return).performClick();
		// The drag follows the tap directly, with nothing settled between them.
		re.scrollListBy(300);
		App.until(() -> rows(re).size() == 3);
	}

	@Test
	public void aRecycledRowShowsOnlyItsOwnPictureLinkAndSizes() throws Exception {
		MainActivity main = orders("shop01");
		Fragment f = page(main, R.id.vPager_order, Order.FG_Tobeconfirmed);
		ListView lv = v(f, R.id.List_order_tobeconfirmed);
		App.until(() -> rows(lv).size() == 10 && picture(lv, 9));
		// old is a row view drawn before the refresh; below it is handed back to the adapter as
		// the recycled view.
		View old = row(lv, 0);
		lv.setSelection(0);
		App.settle();
		pull(v(f, R.id.refreshable_view));
		// the refreshed page has come, its pictures not yet
		first(() -> adapter(lv).getCount() > 0);
		// Row 1 of the refreshed page is drawn into the old view: its icon must keep no earlier
		// picture and no earlier tap.
		View icon = adapter(lv).getView(1, old, lv).findViewById(R.id.s_o_icon);
		assertEquals(null, ((ImageView) icon).getDrawable());
		assertFalse(icon.hasOnClickListeners());
		App.settle();
		App.click(main, R.id.btn_order_return);
		ListView re = v(page(main, R.id.vPager_order, Order.FG_Return), R.id.List_Order_Return);
		App.until(() -> rows(re).size() == 3);
		// PO261002004-1 has a finger size, the row shown before it in that view has none
		View r = adapter(re).getView(0, adapter(re).getView(1, null, re), re);
		assertEquals("PO261002004-1", text(r, R.id.tv_or_nm_orderno));
		// tr_or_sc, the finger-size row, must be shown again after being hidden for the other
		// order.
		assertEquals(View.VISIBLE, r.findViewById(R.id.tr_or_sc).getVisibility());
	}

	@Test
	public void aPageAskedForBeforeARefreshStaysOutOfTheRefreshedList() throws Exception {
		MainActivity main = orders("shop01");
		App.click(main, R.id.btn_order_confirmed);
		Fragment f = page(main, R.id.vPager_order, Order.FG_Confirmed);
		ListView lv = v(f, R.id.List_order_confirmed);
		App.until(() -> rows(lv).size() == 10 && picture(lv, 9));
		lv.setSelection(0);
		App.settle();
		List<String> calls = App.server().m_Calls;
		int before = calls.size();
		scrollToEnd(lv);
		// the next page's answer is on its way to the list when the user pulls to refresh
		while (calls.size() == before) {
			Thread.sleep(10);
		}
		Thread.sleep(1000);
		pull(v(f, R.id.refreshable_view));
		// The list must then hold only the refreshed first page: ten rows led by its first order,
		// with the late page left out.
		App.until(() -> rows(lv).size() >= 10);
		assertEquals("PO261030014", text(row(lv, 0), R.id.tv_oc_nm_orderno));
		assertEquals(10, rows(lv).size());
	}

	@Test
	public void percentagesOfAnOrderedProductAreRounded() throws Exception {
		MainActivity main = orders("sales01");
		ListView lv = v(page(main, R.id.vPager_order, Order.FG_Tobeconfirmed), R.id.List_order_tobeconfirmed);
		App.until(() -> texts(lv, R.id.tv_ot_nm_orderno).contains("PO261205029"));
		int at = texts(lv, R.id.tv_ot_nm_orderno).indexOf("PO261205029");
		App.until(() -> picture(lv, at));
		row(lv, at).findViewById(R.id.s_o_icon).performClick();
		Fragment detail = page(main, R.id.vPager_order, Order.FG_Detail);
		App.until(() -> text(detail, R.id.tv_ord_nm).equals("千足金男士圆戒"));
		// its wastage rate is 0.29
		assertEquals("29%", text(detail, R.id.tv_ord_nm_wastage));
		v(detail, R.id.tv_order_again).performClick();
		Fragment product = page(main, R.id.vPager_order, Order.FG_Product_Detail);
		App.until(() -> text(product, R.id.tv_pro_nm).equals("千足金男士圆戒"));
		// The product page shows the same rounded rate.
		assertEquals("29%", text(product, R.id.tv_pro_wastage));
	}

	@Test
	public void orderAgainWaitsForTheProductAndSameStyleRowsFollowIt() throws Exception {
		MainActivity main = orders("shop01");
		ListView lv = v(page(main, R.id.vPager_order, Order.FG_Tobeconfirmed), R.id.List_order_tobeconfirmed);
		App.until(() -> rows(lv).size() == 10 && picture(lv, 9));
		Fragment detail = page(main, R.id.vPager_order, Order.FG_Detail);
		Fragment product = page(main, R.id.vPager_order, Order.FG_Product_Detail);
		ViewPager pager = (ViewPager) main.findViewById(R.id.vPager_order);
		// PO261203028's product has same-style products
		row(lv, texts(lv, R.id.tv_ot_nm_orderno).indexOf("PO261203028")).findViewById(R.id.s_o_icon).performClick();
		// a tap on the link before the product has come does nothing
		v(detail, R.id.tv_order_again).performClick();
		assertEquals(Order.FG_Detail, pager.getCurrentItem());
		App.until(() -> text(detail, R.id.tv_ord_nm).equals("铂金钻石对戒"));
		v(detail, R.id.tv_order_again).performClick();
		TableLayout same = v(product, R.id.tbl_pro_same);
		App.until(() -> text(product, R.id.tv_pro_nm).equals("铂金钻石对戒") && same.getChildCount() > 0);
		// PO261128026's product has none; before it has come, the link opens no earlier product
		row(lv, texts(lv, R.id.tv_ot_nm_orderno).indexOf("PO261128026")).findViewById(R.id.s_o_icon).performClick();
		v(detail, R.id.tv_order_again).performClick();
		assertEquals(Order.FG_Detail, pager.getCurrentItem());
		App.until(() -> text(detail, R.id.tv_ord_nm).equals("铂金十字链"));
		v(detail, R.id.tv_order_again).performClick();
		App.until(() -> text(product, R.id.tv_pro_nm).equals("铂金十字链"));
		// tbl_same_sp is hidden, so the earlier product's same-style rows are not carried over.
		assertEquals(View.GONE, v(product, R.id.tbl_same_sp).getVisibility());
	}

	@Test
	public void balanceThenRunningAccountByTypeAndDates() throws Exception {
		MainActivity main = balance();
		Fragment bl = page(main, R.id.vPager_balance, Balance.FG_Balance);
		// A gold balance starting with 190.28 marks the balance page as loaded.
		App.until(() -> text(bl, R.id.tv_bl_gold).startsWith("190.28"));
		v(bl, R.id.tr_bl_cash).performClick();
		Fragment run = page(main, R.id.vPager_balance, Balance.FG_Running);
		TableLayout tbl = v(run, R.id.tbl_data);
		// Child 0 of the table is its header, so 1 + 9 means nine entries, and child 1 is the
		// first entry.
		App.until(() -> tbl.getChildCount() == 1 + 9);
		assertEquals("50000", text(tbl.getChildAt(1), R.id.tv_bl_ye));
		dates(run, 2026, 10, 1, 2026, 11, 30);
		// The chosen range keeps four entries.
		App.until(() -> tbl.getChildCount() == 1 + 4);
		assertEquals("77230", text(tbl.getChildAt(1), R.id.tv_bl_ye));
	}

	@Test
	public void runningAccountOfAnEmptyDateRangeShowsNoRows() throws Exception {
		MainActivity main = balance();
		Fragment bl = page(main, R.id.vPager_balance, Balance.FG_Balance);
		App.until(() -> text(bl, R.id.tv_bl_gold).startsWith("190.28"));
		v(bl, R.id.tr_bl_gold).performClick();
		Fragment run = page(main, R.id.vPager_balance, Balance.FG_Running);
		TableLayout tbl = v(run, R.id.tbl_data);
		App.until(() -> tbl.getChildCount() == 1 + 6);
		dates(run, 2027, 1, 1, 2027, 1, 31);
		// Only the header row is left when no entry falls in the range.
		App.until(() -> tbl.getChildCount() == 1);
	}

	@Test
	public void anotherTypeLoadsMoreWithTheDatesOfItsFirstPage() throws Exception {
		MainActivity main = balance();
		Fragment bl = page(main, R.id.vPager_balance, Balance.FG_Balance);
		App.until(() -> text(bl, R.id.tv_bl_gold).startsWith("190.28"));
		v(bl, R.id.tr_bl_cash).performClick();
		Fragment run = page(main, R.id.vPager_balance, Balance.FG_Running);
		TableLayout tbl = v(run, R.id.tbl_data);
		App.until(() -> tbl.getChildCount() == 1 + 9);
		dates(run, 2026, 10, 1, 2026, 11, 30);
		App.until(() -> tbl.getChildCount() == 1 + 4);
		// btn_left goes back to the balance page; the gold type then opens the same running page,
		// with six rows of its own.
		v(run, R.id.btn_left).performClick();
		v(bl, R.id.tr_bl_gold).performClick();
		App.until(() -> tbl.getChildCount() == 1 + 6);
		List<String> calls = App.server().m_Calls;
		// before ends with the gold type's first request.
		List<String> before = running(calls);
		v(run, R.id.tv_load).performClick();
		App.until(() -> running(calls).size() > before.size());
		// load more asks for the dates of the page the list starts with
		String dates = ".*(SDate=[^,]*, EDate=[^,}]*).*";
		// A call holding SDate=a, EDate=b among other fields is cut down to SDate=a, EDate=b; the
		// load-more call must carry the same pair as the last call before it.
		assertEquals(before.get(before.size() - 1).replaceAll(dates, "$1"),
				running(calls).get(before.size()).replaceAll(dates, "$1"));
	}

	/** The running-account calls among the server's calls. */
	static List<String> running(List<String> calls) {
		List<String> out = new ArrayList<String>();
		// The loop walks a copy taken first, so calls the server adds meanwhile are not in this
		// pass.
		for (String c : new ArrayList<String>(calls)) {
			if (c.startsWith("GetBalanceRunningListForSeller ")) {
				out.add(c);
			}
		}
		return out;
	}

	// ---- a user's moves on the screens

	static MainActivity orders(String login) throws Exception {
		MainActivity main = App.start();
		App.login(main, login, "123456");
		App.click(main, R.id.tab_me);
		App.click(main, R.id.tr_order);
		return main;
	}

	static MainActivity balance() throws Exception {
		MainActivity main = App.start();
		App.login(main, "shop01", "123456");
		App.click(main, R.id.tab_me);
		App.click(main, R.id.tr_balance);
		return main;
	}

	/** Picks both dates in the date dialog, then searches. */
	static void dates(Fragment run, int y1, int m1, int d1, int y2, int m2, int d2) throws Exception {
		// Each pick() uses the latest dialog, so the start must be picked before the end field is
		// tapped.
		v(run, R.id.tv_from).performClick();
		pick(y1, m1, d1);
		v(run, R.id.tv_to).performClick();
		pick(y2, m2, d2);
		v(run, R.id.btn_search).performClick();
	}

	static void pick(int y, int m, int d) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.dp_xdate)).updateDate(y, m - 1, d);
		dialog.findViewById(R.id.btn_ok).performClick();
	}

	/** A button of the orders' top bar, as the pages look it up. */
	static void top(MainActivity main, int id) throws Exception {
		main.m_Order.GetCtlView(id).performClick();
		App.settle();
	}

	/** The OK button of the dialog on screen. */
	static void ok() {
		// Only the most recently shown dialog is used.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
	}

	/** The page at the position of a pager whose adapter keeps its pages in the activity. */
	static Fragment page(MainActivity main, int pager, int pos) {
		// FragmentPagerAdapter tags its pages this way: pager id X at position 2 is
		// android:switcher:X:2. The result is null for a position the pager has not created yet.
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + pos);
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T v(Fragment f, int id) {
		return (T) f.getView().findViewById(id);
	}

	static String text(Fragment f, int id) {
		return text(f.getView(), id);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The list's own adapter, without its footer. */
	static ListAdapter adapter(ListView lv) {
		// Only lists wrapped in a HeaderViewListAdapter, that is with a footer, fit here.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/** The list's rows as its adapter draws them. */
	static List<View> rows(ListView lv) {
		// Each row is drawn fresh with no convertView, so these are not the list's on-screen
		// children, and every call inflates all rows again.
		ListAdapter a = adapter(lv);
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < a.getCount(); i++) {
			out.add(a.getView(i, null, lv));
		}
		return out;
	}

	static View row(ListView lv, int i) {
		return rows(lv).get(i);
	}

	static List<String> texts(ListView lv, int id) {
		List<String> out = new ArrayList<String>();
		for (View r : rows(lv)) {
			out.add(text(r, id));
		}
		return out;
	}

	/** Whether the row shows its product's picture. */
	static boolean picture(ListView lv, int i) {
		List<View> r = rows(lv);
		// The size check lets callers wait on a row that has not arrived yet without an index
		// error.
		return r.size() > i && ((ImageView) r.get(i).findViewById(R.id.s_o_icon)).getDrawable() != null;
	}

	/** The list scrolled to its last row, the footer in view, then let go. */
	static void scrollToEnd(ListView lv) {
		// With 10 rows, onScroll gets first 0, visible 11 and total 11: every row plus the footer
		// in view, and then the scroll goes idle.
		int n = rows(lv).size();
		AbsListView.OnScrollListener l = shadowOf(lv).getOnScrollListener();
		l.onScroll(lv, 0, n + 1, n + 1);
		l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The list at its top, laid out on screen. */
	static void laidOut(ListView lv) throws Exception {
		lv.setSelection(0);
		// Advances the main looper's clock by 100 ms, running whatever falls due, before
		// App.settle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		App.settle();
	}

	/** Runs the UI thread's messages one at a time until the condition holds; later ones wait. */
	static void first(BooleanSupplier condition) throws Exception {
		// The condition is checked before every single task, so the test sees a state in which
		// later queued messages have not yet run. When the queue is empty it sleeps 10 ms so
		// background answers can post; after 10 seconds the assertion fails with timed out.
		long end = System.currentTimeMillis() + 10000;
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			if (looper.isIdle()) {
				Thread.sleep(10);
			} else {
				looper.runOneTask();
			}
		}
	}

	/** A pull down from the top of the list's refresh view. */
	static void pull(View refresh) {
		// Down at y 0, then ten moves from 100 to 1000 in steps of 100, with each event time equal
		// to y, then up at 1000 with time 1100: a 1000-pixel drag from the top.
		refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		for (int y = 100; y <= 1000; y += 100) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		refresh.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 10, 1000, 0));
	}
}
