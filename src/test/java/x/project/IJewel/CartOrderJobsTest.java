/*
 * Drives the app from its start under Robolectric against the stub server. A seller adds products
 * to the cart and favourites, manages both lists and places orders, and the tests check the
 * toasts, the lists and the rows the server stores. The helpers at the end log in, open a product
 * or favourite detail, fill in the order form and rewrite the server's Cart or Favorite rows for
 * sales01. The list, dialog and pager helpers are imported from OrderBalanceJobsTest. Tests that
 * change an Image row put its old value back in a finally block.
 */
package x.project.IJewel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static x.project.IJewel.OrderBalanceJobsTest.ok;
import static x.project.IJewel.OrderBalanceJobsTest.page;
import static x.project.IJewel.OrderBalanceJobsTest.row;
import static x.project.IJewel.OrderBalanceJobsTest.rows;
import static x.project.IJewel.OrderBalanceJobsTest.text;
import static x.project.IJewel.OrderBalanceJobsTest.texts;
import static x.project.IJewel.OrderBalanceJobsTest.v;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Xml;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlSerializer;

import stubserver.Data;
import x.project.IJewel.WCF.Order.DataServer_Order_Place;
import x.project.IJewel.WCF.Order.OrderActionResult;
import x.project.IJewel.WCF.Request.CreatePurchaseOrderParas;
import x.project.IJewel.WCF.Request.CreatePurchaseOrderParasMarshal;
import x.project.IJewel.Gallery.xGallery;

/** Issue 8's jobs: the cart, the favourites and placing an order, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class CartOrderJobsTest {

	@Test
	public void addsToCartAndFavouritesFromProductDetail() throws Exception {
		Fragment d = product(seller(), "足金观音吊坠");
		v(d, R.id.btn_addshopcart).performClick();
		toast("已加入购物车");
		v(d, R.id.btn_addstorage).performClick();
		toast("已加入库存");
	}

	@Test
	public void addingAProductAgainSaysItIsAlreadyThere() throws Exception {
		// Unlike the pendant, this ring is already in shop01's cart in the server's data, as the
		// cart test below also expects, so the first tap is refused.
		Fragment d = product(seller(), "铂金钻石女戒");
		v(d, R.id.btn_addshopcart).performClick();
		toast("购物车中已有该产品");
	}

	@Test
	public void cartListsRemovesMovesToFavouritesAndOrders() throws Exception {
		MainActivity main = seller();
		App.click(main, R.id.tab_shopcart);
		// Page 0 of the cart pager holds the list; the form that a row's order button opens is
		// page 1.
		ListView lv = v(page(main, R.id.vPager_shopcart, 0), R.id.List_shopcart_main);
		// Both products must be listed before the removal, so the later absence check means
		// something.
		App.until(() -> texts(lv, R.id.tv_sc_nm).contains("足金素链") && texts(lv, R.id.tv_sc_nm).contains("铂金钻石女戒"));
		// Rows are found by name through texts(), so the test does not depend on where the server
		// puts each product.
		row(lv, texts(lv, R.id.tv_sc_nm).indexOf("足金素链")).findViewById(R.id.btn_sc_del).performClick();
		ok();
		toast("已从购物车移除");
		// This wait matters: the ring's index below is read after the removal, once the rows have
		// shifted.
		App.until(() -> !texts(lv, R.id.tv_sc_nm).contains("足金素链"));
		View ring = row(lv, texts(lv, R.id.tv_sc_nm).indexOf("铂金钻石女戒"));
		ring.findViewById(R.id.btn_sc_addstorage).performClick();
		toast("已加入库存");
		// The form's count hint names a minimum of 3, the same minimum the form enforces in
		// placeOrderFormRefusesALowCountAndAFingerSizeOutOfRange.
		ring.findViewById(R.id.btn_sc_order).performClick();
		App.settle();
		assertEquals("起订数量：3", ((EditText) v(page(main, R.id.vPager_shopcart, 1), R.id.edit_num)).getHint().toString());
	}

	@Test
	public void favouritesListOpenRemoveAndAddToCart() throws Exception {
		MainActivity main = seller();
		App.click(main, R.id.tab_me);
		// tr_storage on the Me tab opens the favourites pager.
		App.click(main, R.id.tr_storage);
		ListView lv = v(page(main, R.id.vPager_Storage, 0), R.id.List_storage_main);
		// item() returns null until the bangle's picture can be tapped, so this waits for the
		// picture and not only for the name.
		App.until(() -> item(lv, "千足金古法手镯", STORAGE) != null);
		item(lv, "千足金古法手镯", STORAGE).performClick();
		// Page 1 of the favourites pager is the detail that the tap opens.
		Fragment d = page(main, R.id.vPager_Storage, 1);
		App.until(() -> text(d, R.id.tv_st_nm).equals("千足金古法手镯"));
		v(d, R.id.btn_addshopcart).performClick();
		toast("已加入购物车");
		v(d, R.id.btn_delstorage).performClick();
		ok();
		toast("已从库存移除");
		// Waiting for another favourite first makes sure the list has been drawn again after the
		// removal; checking for the absence at once could pass on a list that is still loading.
		App.until(() -> item(lv, "足金情侣对戒", STORAGE) != null);
		assertEquals(null, item(lv, "千足金古法手镯", STORAGE));
	}

	@Test
	public void placesAnOrderThatTheToBeConfirmedListShows() throws Exception {
		MainActivity main = seller();
		// The count of 3 and finger size of 12 both lie inside the limits that
		// placeOrderFormRefusesALowCountAndAFingerSizeOutOfRange checks.
		Fragment po = form(main, "3", "12");
		((CheckBox) v(po, R.id.ckb_zs)).setChecked(true);
		((EditText) v(po, R.id.edt_remark)).setText("刻字：测试");
		v(po, R.id.btn_submit).performClick();
		ok();
		// After the confirmation's OK, a second dialog comes; the test taps its tv_Browser view
		// and then reads the to-be-confirmed list.
		App.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_Browser) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_Browser).performClick();
		ListView lv = v(page(main, R.id.vPager_order, Order.FG_Tobeconfirmed), R.id.List_order_tobeconfirmed);
		// Row 0 must be the new order: the wait is on its remark, and the finger size and state
		// checked next come from the same row.
		App.until(() -> rows(lv).size() > 0 && text(row(lv, 0), R.id.tv_ot_nm_marks).equals("刻字：测试"));
		assertEquals("12", text(row(lv, 0), R.id.tv_ot_nm_sc));
		assertEquals("待受理", text(row(lv, 0), R.id.tv_ot_nm_state));
	}

	@Test
	public void aWeightPickedOnOneProductIsNotSentWithTheNext() throws Exception {
		MainActivity main = seller();
		Fragment d = product(main, "足金男士方戒");
		// The weight option is found by its label, and the first match is tapped.
		ArrayList<View> weight = new ArrayList<View>();
		d.getView().findViewsWithText(weight, "7.6克", View.FIND_VIEWS_WITH_TEXT);
		weight.get(0).performClick();
		// btn_left leaves this detail, and form() then opens a different product, the ring, so the
		// weight picked here must not ride along.
		v(d, R.id.btn_left).performClick();
		Fragment po = form(main, "3", "12");
		((EditText) v(po, R.id.edt_remark)).setText("无重量");
		v(po, R.id.btn_submit).performClick();
		ok();
		// The stub server's Data holds the rows it stores; find(table, column, value) gives the
		// row whose column has that value, or null while no such order has arrived.
		Data data = App.server().m_Data;
		App.until(() -> data.find("Order", "Remark", "无重量") != null);
		// The stored order's Weight is empty, not the 7.6克 picked on the other product.
		assertEquals("", data.find("Order", "Remark", "无重量").get("Weight"));
	}

	@Test
	public void anOrderThatCannotBeSentSaysSoAndTheFormStopsWaiting() throws Exception {
		MainActivity main = seller();
		Fragment po = form(main, "3", "12");
		// The submit tap only raises the confirmation; going offline between it and ok() makes the
		// send that follows the OK fail.
		v(po, R.id.btn_submit).performClick();
		App.offline();
		try {
			ok();
			toast("订单提交失败！");
		} finally {
			// App.server() sits in finally, so it runs even when the toast wait fails.
			App.server();
		}
		// After the failure the progress bar is GONE, so the form no longer shows that it is
		// waiting.
		assertEquals(View.GONE, v(po, R.id.pgbX_PlaceOrder).getVisibility());
		// an order whose length cannot be read gets the same failed answer
		List<Object> answers = new ArrayList<Object>();
		// A handler on the main looper collects the obj of every message that
		// DataServer_Order_Place sends to it.
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answers.add(msg.obj);
			}
		};
		CreatePurchaseOrderParas order = new CreatePurchaseOrderParas();
		order.setLength(null);
		// The second argument is null; the only answer checked is the one that reaches h.
		new DataServer_Order_Place(h, null).CreateOrder(order);
		// Exactly one answer is awaited, and it must be an OrderActionResult whose success flag is
		// false.
		App.until(() -> answers.size() == 1);
		assertFalse(((OrderActionResult) answers.get(0)).isIsSucessed());
	}

	@Test
	public void anOrderIsWrittenWithItsOwnSellerLengthCertificateAndRemark() throws Exception {
		// Only product, seller, count, length and remark are set; IsNeedCertificate is left unset
		// and must still be written, as false.
		CreatePurchaseOrderParas order = new CreatePurchaseOrderParas();
		order.setProductId(3);
		order.setSellerId(7);
		order.setOrderCount(3);
		order.setLength("18");
		order.setRemark("ring box");
		XmlSerializer w = Xml.newSerializer();
		StringWriter out = new StringWriter();
		w.setOutput(out);
		new CreatePurchaseOrderParasMarshal().writeInstance(w, order);
		w.flush();
		// the elements without their namespace prefixes
		String xml = out.toString().replaceAll(" xmlns:\\w+=\"[^\"]*\"", "").replaceAll("<(/?)\\w+:", "<$1");
		// SellerId must be written directly before Length, with nothing between them.
		assertTrue(xml, xml.contains("<SellerId>7</SellerId><Length>18</Length>"));
		assertTrue(xml, xml.contains("<IsNeedCertificate>false</IsNeedCertificate>"));
		assertTrue(xml, xml.contains("<Remark>ring box</Remark>"));
	}

	@Test
	public void placeOrderFormRefusesALowCountAndAFingerSizeOutOfRange() throws Exception {
		MainActivity main = seller();
		// A count of 1 is below the minimum of 3, so the form answers with its own info dialog.
		Fragment po = form(main, "1", "12");
		v(po, R.id.btn_submit).performClick();
		assertEquals("订购数量不能少于3件！", info());
		((EditText) v(po, R.id.edit_num)).setText("3");
		((EditText) v(po, R.id.edit_sc)).setText("30");
		// With the count corrected, a finger size of 30 lies outside 8 to 22 and is refused next.
		v(po, R.id.btn_submit).performClick();
		assertEquals("手寸超出范围，请输入：8~22 cm", info());
	}

	@Test
	public void anImageOptionPickedOnOneFavouriteIsNotSentWithTheNext() throws Exception {
		// The stub's Data is changed in place; the image flag is put back in finally, whatever
		// happens.
		Data data = App.server().m_Data;
		// sales01's favourites become products 17 and 5.
		own("Favorite", 17, 5);
		// product 5's only picture is not flagged as the main one, so no option starts picked
		data.find("Image", "Id", "1005").put("IsCapital", "false");
		try {
			MainActivity main = favourites();
			Fragment d = favourite(main, "千足金古法手镯");
			ArrayList<View> side = new ArrayList<View>();
			d.getView().findViewsWithText(side, "侧面", View.FIND_VIEWS_WITH_TEXT);
			// The first view labelled 侧面 is an image option of the bangle; it is picked, and then
			// the detail is left.
			side.get(0).performClick();
			v(d, R.id.btn_left).performClick();
			v(favourite(main, "足金情侣对戒"), R.id.btn_order).performClick();
			App.settle();
			// Storage.FG_GFPO is the favourites pager's order form; it is filled in here directly
			// because form() only covers the product pager.
			Fragment po = page(main, R.id.vPager_Storage, Storage.FG_GFPO);
			((EditText) v(po, R.id.edit_num)).setText("5");
			((EditText) v(po, R.id.edit_sc)).setText("12");
			((EditText) v(po, R.id.edt_remark)).setText("无图样");
			v(po, R.id.btn_submit).performClick();
			ok();
			App.until(() -> data.find("Order", "Remark", "无图样") != null);
			// ImgID stays empty, because the picked option was on the other product.
			assertEquals("", data.find("Order", "Remark", "无图样").get("ImgID"));
		} finally {
			data.find("Image", "Id", "1005").put("IsCapital", "true");
		}
	}

	@Test
	public void removingACartRowStillLoadsTheRestOfTheCart() throws Exception {
		// Twelve cart rows for sales01; the first answer shows ten of them, one per row.
		own("Cart", 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
		MainActivity main = App.start();
		App.login(main, "sales01", "123456");
		App.click(main, R.id.tab_shopcart);
		ListView lv = v(page(main, R.id.vPager_shopcart, 0), R.id.List_shopcart_main);
		App.until(() -> texts(lv, R.id.tv_sc_nm).contains("银镶蓝宝石吊坠"));
		// Row 0 is removed, and ok() confirms it.
		row(lv, 0).findViewById(R.id.btn_sc_del).performClick();
		ok();
		// Nine of the first ten rows are left.
		App.until(() -> rows(lv).size() == 9);
		OrderBalanceJobsTest.scrollToEnd(lv);
		// the server's next page holds the first product added
		App.until(() -> texts(lv, R.id.tv_sc_nm).contains("足金男士方戒"));
	}

	@Test
	public void aRecycledRowWithoutItsPictureKeepsNoOtherPictureOrTap() throws Exception {
		Data data = App.server().m_Data;
		// the pictures of products 22 and 24 cannot be downloaded
		data.find("Image", "Id", "1022").put("File", "none.png");
		data.find("Image", "Id", "1024").put("File", "none.png");
		try {
			// The five favourites fill three two-column rows.
			own("Favorite", 21, 20, 19, 24, 22);
			MainActivity main = favourites();
			ListView lv = v(page(main, R.id.vPager_Storage, 0), R.id.List_storage_main);
			App.until(() -> item(lv, "银手镯", STORAGE) != null && item(lv, "足金转运珠手链", STORAGE) != null
					&& item(lv, "铂金手链", STORAGE) != null);
			// The footer wrapper is left out so that the list's own adapter can be called with a
			// chosen convertView.
			ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
			// row 1 (both pictures) drawn again as row 0 (no pictures), then as row 2 (one item)
			View r = a.getView(0, a.getView(1, null, lv), lv);
			// Both picture slots must end with no drawable and no tap left over from row 1.
			for (int id : new int[] { R.id.tv_st_s_m_icon, R.id.tv_st_s_m_icon_2 }) {
				assertEquals(null, ((ImageView) r.findViewById(id)).getDrawable());
				assertEquals(false, r.findViewById(id).hasOnClickListeners());
			}
			// A row with one item must clear the right slot's tap that row 1 had.
			r = a.getView(2, a.getView(1, null, lv), lv);
			assertEquals(false, r.findViewById(R.id.tv_st_s_m_icon_2).hasOnClickListeners());
			// the cart: the row of product 21 (pictures) drawn again for product 24 (none)
			own("Cart", 21, 24);
			App.click(main, R.id.tab_shopcart);
			ListView cart = v(page(main, R.id.vPager_shopcart, 0), R.id.List_shopcart_main);
			ListAdapter c = ((HeaderViewListAdapter) cart.getAdapter()).getWrappedAdapter();
			// product 24's details are in, 21's still on their way: 21's row shows none of 24's
			OrderBalanceJobsTest.first(() -> c.getCount() == 2 && !text(c.getView(0, null, cart), R.id.tv_sc_nm).isEmpty());
			assertEquals(View.GONE, c.getView(1, c.getView(0, null, cart), cart).findViewById(R.id.tbl_sc_info).getVisibility());
			// Once all of it has run, both rows exist and row 1's gallery has its adapter.
			App.until(() -> rows(cart).size() == 2 && gallery(row(cart, 1)).getAdapter() != null);
			// Row 1's view, recycled for product 24 whose picture failed, must show an empty
			// gallery and none of product 21's pictures.
			assertEquals(0, gallery(c.getView(0, row(cart, 1), cart)).getAdapter().getCount());
			// a cart of product 24 alone, its row drawn before its details: no picture comes, the details still show
			own("Cart", 24);
			// The cart is left for the Me tab and opened again, so it reloads with the single row.
			App.click(main, R.id.tab_me);
			App.click(main, R.id.tab_shopcart);
			// first() halts as soon as the row is counted, before its details are in.
			OrderBalanceJobsTest.first(() -> c.getCount() == 1);
			// This first layout creates the list's child from a row that has no details yet.
			layOut(cart);
			App.until(() -> !text(c.getView(0, null, cart), R.id.tv_sc_nm).isEmpty());
			// Laid out again after the details arrive, the same child must now show them.
			layOut(cart);
			assertEquals(View.VISIBLE, cart.getChildAt(0).findViewById(R.id.tbl_sc_info).getVisibility());
			assertEquals("银镶蓝宝石戒指", text(cart.getChildAt(0), R.id.tv_sc_nm));
		} finally {
			data.find("Image", "Id", "1022").put("File", "product-22.png");
			data.find("Image", "Id", "1024").put("File", "product-24.png");
		}
	}

	@Test
	public void theFooterAsksForTheNextPageOnceAndAgainAfterAFailure() throws Exception {
		own("Favorite", 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
		MainActivity main = favourites();
		ListView lv = v(page(main, R.id.vPager_Storage, 0), R.id.List_storage_main);
		// Five two-column rows hold the first ten favourites.
		App.until(() -> rows(lv).size() == 5);
		// a stop whose page cannot be had, then two stops before the page arrives
		App.offline();
		OrderBalanceJobsTest.scrollToEnd(lv);
		App.settle();
		App.server();
		// Three stops follow before any wait; the footer must ask again after the failure, but
		// only once while that request is open.
		OrderBalanceJobsTest.scrollToEnd(lv);
		OrderBalanceJobsTest.scrollToEnd(lv);
		OrderBalanceJobsTest.scrollToEnd(lv);
		App.until(() -> rows(lv).size() >= 6);
		// Exactly six rows: all twelve favourites, and no page added twice.
		assertEquals(6, rows(lv).size());
		own("Cart", 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
		App.click(main, R.id.tab_shopcart);
		ListView cart = v(page(main, R.id.vPager_shopcart, 0), R.id.List_shopcart_main);
		App.until(() -> rows(cart).size() == 10);
		OrderBalanceJobsTest.scrollToEnd(cart);
		OrderBalanceJobsTest.scrollToEnd(cart);
		App.until(() -> rows(cart).size() >= 12);
		// Twelve rows after two stops means that no page was added twice.
		assertEquals(12, rows(cart).size());
	}

	// ---- a user's moves on the screens

	static MainActivity seller() throws Exception {
		// Starts the app and logs in as shop01, the seller account that the product and order
		// tests use.
		MainActivity main = App.start();
		App.login(main, "shop01", "123456");
		return main;
	}

	/** Opens the product's detail from the product list. */
	static Fragment product(MainActivity main, String name) throws Exception {
		// The detail is returned only after it shows the product's name, so callers can tap its
		// buttons at once.
		ListView lv = v(page(main, R.id.vPager_product, 0), R.id.List_product_main);
		App.until(() -> item(lv, name, PRODUCT) != null);
		item(lv, name, PRODUCT).performClick();
		Fragment d = page(main, R.id.vPager_product, Product.FG_Detail);
		App.until(() -> text(d, R.id.tv_pro_nm).equals(name));
		return d;
	}

	/** The ring's order form from its detail, with the count and finger size typed in. */
	static Fragment form(MainActivity main, String count, String fingerSize) throws Exception {
		// count and fingerSize are typed in as given and not checked, so callers can try values
		// the form refuses.
		v(product(main, "铂金钻石女戒"), R.id.btn_order).performClick();
		App.settle();
		Fragment po = page(main, R.id.vPager_product, Product.FG_GFPO);
		((EditText) v(po, R.id.edit_num)).setText(count);
		((EditText) v(po, R.id.edit_sc)).setText(fingerSize);
		return po;
	}

	/** Sets sales01's rows of the Cart or Favorite table to the products, the last one newest. */
	static void own(String table, int... products) throws Exception {
		// Every row with SellerId 2 is removed, then one row per product is added in the given
		// order, all with the same CreatedAt; with no products, that seller's table is left empty.
		// The swap holds data's lock, so any code that also locks data sees either the old rows or
		// the full new set.
		Data data = App.server().m_Data;
		synchronized (data) {
			data.table(table).removeAll(data.all(table, "SellerId", "2"));
			for (int p : products) {
				Map<String, String> r = new LinkedHashMap<String, String>();
				r.put("SellerId", "2");
				r.put("ProductId", String.valueOf(p));
				r.put("CreatedAt", "2026-12-01 10:00:00");
				data.table(table).add(r);
			}
		}
	}

	/** sales01's favourites list. */
	static MainActivity favourites() throws Exception {
		// Logs in as sales01, whose rows own() rewrites, and opens the favourites from the Me tab.
		MainActivity main = App.start();
		App.login(main, "sales01", "123456");
		App.click(main, R.id.tab_me);
		App.click(main, R.id.tr_storage);
		return main;
	}

	/** Opens the named favourite's detail from the favourites list. */
	static Fragment favourite(MainActivity main, String name) throws Exception {
		// Works like product(), but in the favourites pager, whose detail page is
		// Storage.FG_Detail.
		ListView lv = v(page(main, R.id.vPager_Storage, 0), R.id.List_storage_main);
		App.until(() -> item(lv, name, STORAGE) != null);
		item(lv, name, STORAGE).performClick();
		Fragment d = page(main, R.id.vPager_Storage, Storage.FG_Detail);
		App.until(() -> text(d, R.id.tv_st_nm).equals(name));
		return d;
	}

	/** Lays the list out on a phone's screen now, drawing its rows from what it holds. */
	static void layOut(ListView lv) {
		// forceLayout marks the list for a new layout; measuring it at exactly 480 by 800 and
		// laying it out creates its children, which getChildAt then returns.
		lv.forceLayout();
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800);
	}

	static xGallery gallery(View cartRow) {
		return (xGallery) cartRow.findViewById(R.id.v_xGallery_shopcart);
	}

	/** A two-column list's name and picture ids, left column then right. */
	static final int[] PRODUCT = { R.id.s_m_name, R.id.s_m_icon, R.id.s_m_name_2, R.id.s_m_icon_2 };
	static final int[] STORAGE = { R.id.tv_st_s_m_name, R.id.tv_st_s_m_icon, R.id.tv_st_s_m_name_2,
			R.id.tv_st_s_m_icon_2 };

	/** The clickable picture of the named product in a two-column list, or null. */
	static View item(ListView lv, String name, int[] ids) {
		// Columns are read at offsets 0 and 2 of ids, each a name id followed by a picture id. A
		// name matches when its text starts with the name and a space: A matches "A 3.5克" but not
		// "AB 3.5克". The picture must also have a tap, so null means either not listed or not
		// tappable yet.
		for (View r : rows(lv)) {
			for (int c = 0; c < 4; c += 2) {
				View icon = r.findViewById(ids[c + 1]);
				if (text(r, ids[c]).startsWith(name + " ") && icon.hasOnClickListeners()) {
					return icon;
				}
			}
		}
		return null;
	}

	static void toast(String text) throws Exception {
		// ShadowToast.showedToast looks at every toast shown, not only the latest one.
		App.until(() -> ShadowToast.showedToast(text));
	}

	/** The form's own message, in its info dialog. */
	static String info() throws Exception {
		// The text is read from the latest dialog once App.settle has returned.
		App.settle();
		return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_Info)).getText().toString();
	}
}
