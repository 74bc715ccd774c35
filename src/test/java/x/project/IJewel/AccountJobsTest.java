/*
 * Runs account tasks end to end. Each test starts the app through App.start and acts as a user
 * with App's click, type and wait helpers. It then checks the UI, the static login state in
 * IJHelper, Robolectric's latest dialog or toast, or the stub server's data. The private helpers
 * at the end chain these moves: login starts the app and asserts success, myInfo and
 * changePassword build on login, and ok, dialogText, text and area read the screen.
 */
package x.project.IJewel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import x.project.IJewel.Ass.xHelper;
import x.project.IJewel.Ass.xType_Login;
import x.project.IJewel.WCF.Register.AreaVDM;

/** Account jobs from the app's start against the stub server: login, register, my info, password, About, update. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Logout asks for confirmation, so ok() is needed before the type goes back to NoLogin and the
	 * shopcart tab hides again.
	 */
	@Test
	public void sellerLogsInAndOut() throws Exception {
		MainActivity main = login("shop01", "123456");
		assertEquals(xType_Login.SAL, IJHelper.m_nLoginType);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tab_shopcart).getVisibility());
		App.click(main, R.id.tab_me);
		App.click(main, R.id.tr_logout);
		ok();
		assertEquals(xType_Login.NoLogin, IJHelper.m_nLoginType);
		assertEquals(View.GONE, main.findViewById(R.id.tab_shopcart).getVisibility());
	}

	/**
	 * fac01 gets the FAC type and id 101; the Me page then shows the factory-product row and hides
	 * the storage row, while the shopcart tab stays hidden as it is with no login.
	 */
	@Test
	public void factoryLogsIn() throws Exception {
		MainActivity main = login("fac01", "123456");
		assertEquals(xType_Login.FAC, IJHelper.m_nLoginType);
		assertEquals(101, IJHelper.m_nLoignId);
		assertEquals(View.GONE, main.findViewById(R.id.tab_shopcart).getVisibility());
		App.click(main, R.id.tab_me);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tr_facproduct).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tr_storage).getVisibility());
	}

	/**
	 * Waits for a toast rather than a login, since a refusal leaves the type at NoLogin; the toast
	 * carries the service's refusal text.
	 */
	@Test
	public void wrongPasswordShowsTheServiceMessage() throws Exception {
		MainActivity main = App.start();
		App.login(main, "shop01", "654321");
		App.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(xType_Login.NoLogin, IJHelper.m_nLoginType);
	}

	/**
	 * register() types the password "pw-jinyu", so the new seller logs in with it and gets the SAL
	 * type.
	 */
	@Test
	public void registersASeller() throws Exception {
		MainActivity main = register("jinyu01");
		assertEquals(main.getString(R.string.info_reg_ok), dialogText());
		login("jinyu01", "pw-jinyu");
		assertEquals(xType_Login.SAL, IJHelper.m_nLoginType);
	}

	/**
	 * Registering an existing name shows the service's refusal text in the same dialog field that
	 * carries the success text.
	 */
	@Test
	public void takenLoginNameIsRefused() throws Exception {
		register("shop01");
		assertEquals("登录名 shop01 已被使用", dialogText());
	}

	@Test
	public void orderButtonFollowsTheRightOfEachLogin() throws Exception {
		// All three logins run in one app instance, so the VISIBLE, GONE, VISIBLE pattern also
		// shows that the button follows the current login rather than an earlier one.
		MainActivity main = register("jinyu02");
		assertEquals(View.VISIBLE, orderButton(main, "shop02", "123456"));
		// a new seller may not order
		assertEquals(View.GONE, orderButton(main, "jinyu02", "pw-jinyu"));
		assertEquals(View.VISIBLE, orderButton(main, "shop02", "123456"));
	}

	@Test
	public void sellerInfoShowsAndSavesAChange() throws Exception {
		MainActivity main = myInfo("shop01");
		assertEquals("深圳金福珠宝行", text(main, R.id.edt_me_inf_qc));
		assertEquals("广东省", area(main, R.id.spin_me_inf_qy_1));
		assertEquals("深圳市", area(main, R.id.spin_me_inf_qy_2));
		assertEquals("罗湖区", area(main, R.id.spin_me_inf_qy_3));
		App.type(main, R.id.edt_me_inf_qq, "778899");
		((Spinner) main.findViewById(R.id.spin_me_inf_qy_3)).setSelection(2);
		// Position 2 in the district spinner is the second real district, because position 0 holds
		// the blank prompt entry; saving must store 福田区.
		save(main);
		// Starting the app again and reopening My info makes the values come from the server, not
		// from the form just edited.
		MainActivity again = myInfo("shop01");
		assertEquals("778899", text(again, R.id.edt_me_inf_qq));
		assertEquals("福田区", area(again, R.id.spin_me_inf_qy_3));
	}

	@Test
	public void factoryInfoShowsAndSavesTheMaterials() throws Exception {
		MainActivity main = myInfo("fac01");
		assertEquals("深圳宝艺首饰厂", text(main, R.id.edt_me_inf_qc));
		assertEquals("罗湖区", area(main, R.id.spin_me_inf_qy_3));
		assertEquals("足金999,铂金950", text(main, R.id.btn_me_inf_cz));
		App.click(main, R.id.btn_me_inf_cz);
		Dialog cz = ShadowDialog.getLatestDialog();
		ViewGroup grid = (ViewGroup) cz.findViewById(R.id.x_cz_grid);
		// Waits until all five material rows are laid out, so the loop can find the box by its
		// label.
		App.until(() -> grid.getChildCount() == 5);
		for (int i = 0; i < grid.getChildCount(); i++) {
			CheckBox ckb = (CheckBox) grid.getChildAt(i).findViewById(R.id.x_cz_v_ckb);
			if ("千足金".equals(ckb.getText().toString())) {
				ckb.performClick();
			}
		}
		cz.findViewById(R.id.btn_ok).performClick();
		save(main);
		assertEquals("足金999,千足金,铂金950", text(myInfo("fac01"), R.id.btn_me_inf_cz));
	}

	@Test
	public void theMaterialDialogReturnsWhatItShowsTicked() throws Exception {
		MainActivity main = myInfo("fac01");
		// OK before the grid has drawn a row still returns the preset materials
		main.findViewById(R.id.btn_me_inf_cz).performClick();
		Dialog cz = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) cz.findViewById(R.id.x_cz_grid);
		// Presses OK once the adapter reports five items, without waiting for the rows to be
		// drawn.
		OrderBalanceJobsTest.first(() -> grid.getAdapter().getCount() == 5);
		cz.findViewById(R.id.btn_ok).performClick();
		assertEquals("足金999,铂金950", text(main, R.id.btn_me_inf_cz));
		// a tick that was cancelled is not returned by the next opening
		App.click(main, R.id.btn_me_inf_cz);
		// Reuses cz and grid from the first opening, so this expects the button to show the same
		// dialog again.
		App.until(() -> grid.getChildCount() == 5);
		CheckBox gold = null;
		for (int i = 0; i < grid.getChildCount(); i++) {
			CheckBox ckb = (CheckBox) grid.getChildAt(i).findViewById(R.id.x_cz_v_ckb);
			if ("千足金".equals(ckb.getText().toString())) {
				gold = ckb;
			}
		}
		gold.performClick();
		// Ticking and then cancelling must leave the next opening with only the presets ticked.
		cz.findViewById(R.id.btn_cancel).performClick();
		App.click(main, R.id.btn_me_inf_cz);
		App.settle();
		cz.findViewById(R.id.btn_ok).performClick();
		assertEquals("足金999,铂金950", text(main, R.id.btn_me_inf_cz));
		// a ticked row drawn again stays ticked
		App.click(main, R.id.btn_me_inf_cz);
		App.settle();
		gold.performClick();
		// Rebinds the row with its own view passed back as the recycled view; the box still being
		// ticked shows that the adapter keeps ticks apart from the views.
		View goldRow = (View) gold.getParent();
		int position = grid.indexOfChild(goldRow);
		grid.getAdapter().getView(position, goldRow, grid);
		assertTrue(gold.isChecked());
		cz.findViewById(R.id.btn_ok).performClick();
		assertEquals(3, text(main, R.id.btn_me_inf_cz).split(",").length);
	}

	@Test
	public void changesThePasswordThenLogsInWithIt() throws Exception {
		// The change runs as shop02, logged in with "123456" by changePassword, and the new
		// password then works for a fresh login.
		MainActivity main = changePassword("shop02", "123456", "newpass");
		assertEquals(main.getString(R.string.reg_user_pwd_chg_ok), dialogText());
		login("shop02", "newpass");
		assertEquals(xType_Login.SAL, IJHelper.m_nLoginType);
	}

	@Test
	public void wrongOldPasswordIsRefused() throws Exception {
		// sales01 gives "nope" as the old password, so the change is refused and the app shows its
		// own error string.
		MainActivity main = changePassword("sales01", "nope", "newpass2");
		assertEquals(main.getString(R.string.reg_user_pwd_chg_error), dialogText());
	}

	@Test
	public void aboutShowsTheServicePictures() throws Exception {
		MainActivity main = App.start();
		App.click(main, R.id.tab_me);
		App.click(main, R.id.tr_about);
		// the server's pictures: 96x64, one colour each (compared to 4 bits a channel: they come back as JPEG)
		int[][] pictures = { { R.id.img_about_text, 0xc8a24b }, { R.id.img_about_factory, 0x3b6e8f } };
		for (int[] p : pictures) {
			ImageView iv = (ImageView) main.findViewById(p[0]);
			App.until(() -> iv.getDrawable() != null);
			Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
			assertEquals(96, b.getWidth());
			// (48, 32) is the middle of a 96x64 picture.
			assertEquals(p[1] & 0xf0f0f0, b.getPixel(48, 32) & 0xf0f0f0);
		}
	}

	@Test
	public void updateCheckDownloadsTheNewVersion() throws Exception {
		// first start: the published URL is stored quietly
		MainActivity first = App.start();
		// The first start stores the server's app URL under the WY_ID key of the _UPD_ID
		// preferences and shows no dialog; publishing "2" then gives the second start a newer
		// version to offer.
		assertEquals(App.server().getAppUrl(), first.getSharedPreferences("_UPD_ID", 0).getString("WY_ID", ""));
		assertTrue(ShadowDialog.getLatestDialog() == null);
		App.server().publish("2");
		MainActivity main = App.start();
		App.until(() -> ShadowDialog.getLatestDialog() instanceof xDialog_Upd_Confirm);
		ok();
		// After OK the download runs in the background, so the test waits for the install intent
		// before checking its action, its type and the bytes saved as new.apk.
		App.until(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("IJewel 2", new String(Files.readAllBytes(new File(xHelper.m_strLocation_AppData + "new.apk").toPath())));
	}

	@Test
	public void aNewProvinceIsSavedWithoutTheOldCitysDistrict() throws Exception {
		MainActivity main = myInfo("sales01");
		assertEquals("朝阳区", area(main, R.id.spin_me_inf_qy_3));
		((Spinner) main.findViewById(R.id.spin_me_inf_qy_1)).setSelection(2);
		assertEquals("上海市", area(main, R.id.spin_me_inf_qy_1));
		Spinner city = (Spinner) main.findViewById(R.id.spin_me_inf_qy_2);
		// Position 1 is the first real city, since position 0 is the blank prompt; waiting for it
		// means the city list has been reloaded for the new province.
		App.until(() -> "上海市辖区".equals(((AreaVDM) city.getItemAtPosition(1)).getName()));
		save(main);
		// Reads the stored AreaId straight from the server's data, not through the app.
		assertEquals("310000", App.server().m_Data.find("Seller", "LoginName", "sales01").get("AreaId"));
	}

	@Test
	public void anUpdateWithdrawnBeforeItsDownloadIsNotInstalled() throws Exception {
		MainActivity first = App.start();
		App.until(() -> !first.getSharedPreferences("_UPD_ID", 0).getString("WY_ID", "").isEmpty());
		App.server().publish("3");
		MainActivity main = App.start();
		App.until(() -> ShadowDialog.getLatestDialog() instanceof xDialog_Upd_Confirm);
		// the service withdraws it: its address now answers "not found"
		App.server().publish("4");
		ok();
		// about 5 s for the download to end (and, wrongly, start the installer)
		for (int i = 0; i < 15 && shadowOf(main).peekNextStartedActivity() == null; i++) {
			App.settle();
		}
		assertEquals(null, shadowOf(main).peekNextStartedActivity());
	}

	/**
	 * Fills only the login name, both password fields, full name, contact and phone, then waits
	 * for whichever dialog comes, success or refusal.
	 */
	private static MainActivity register(String name) throws Exception {
		MainActivity main = App.start();
		App.click(main, R.id.tab_me);
		App.click(main, R.id.tr_register);
		App.type(main, R.id.edt_me_reg_login_name, name);
		App.type(main, R.id.edt_me_reg_user_pwd, "pw-jinyu");
		App.type(main, R.id.edt_me_reg_user_pwd_confirm, "pw-jinyu");
		App.type(main, R.id.edt_me_reg_qc, "金玉首饰店");
		App.type(main, R.id.edt_me_reg_lxr, "周玉");
		App.type(main, R.id.edt_me_reg_lxrdh, "13600000000");
		App.click(main, R.id.btn_register);
		App.until(() -> ShadowDialog.getLatestDialog() != null);
		return main;
	}

	/** Logs in, opens a product's detail, reads its order button, then logs out. */
	private static int orderButton(MainActivity main, String name, String password) throws Exception {
		App.login(main, name, password);
		int shown = CartOrderJobsTest.product(main, "足金观音吊坠").getView().findViewById(R.id.btn_order).getVisibility();
		App.click(main, R.id.tab_me);
		App.click(main, R.id.tr_logout);
		ok();
		return shown;
	}

	/** Starts the app and logs in. */
	private static MainActivity login(String name, String password) throws Exception {
		MainActivity main = App.start();
		App.login(main, name, password);
		assertEquals("logged in", true, IJHelper.m_nLoginType != xType_Login.NoLogin);
		return main;
	}

	private static MainActivity myInfo(String name) throws Exception {
		MainActivity main = login(name, "123456");
		App.click(main, R.id.tab_me);
		App.click(main, R.id.tr_myinfo);
		// The district spinner having a selected item is taken as the sign that all three area
		// levels have loaded.
		App.until(() -> area(main, R.id.spin_me_inf_qy_3) != null);
		return main;
	}

	/** Saves My info (confirming) and waits for the success dialog, then returns with it. */
	private static void save(MainActivity main) throws Exception {
		App.click(main, R.id.btn_info);
		ok();
		App.until(() -> main.getString(R.string.info_upd_ok).equals(dialogText()));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_return).performClick();
	}

	private static MainActivity changePassword(String name, String old, String pwd) throws Exception {
		// Logs in with "123456" first; old is typed separately, so it may differ from the real
		// password to test a refusal.
		MainActivity main = login(name, "123456");
		App.click(main, R.id.tab_me);
		App.click(main, R.id.tr_modifypwd);
		App.type(main, R.id.edt_reg_user_pwd_old, old);
		App.type(main, R.id.edt_pwd, pwd);
		App.type(main, R.id.edt_reg_user_pwd_confirm, pwd);
		App.click(main, R.id.btn_chgpwd);
		App.until(() -> ShadowDialog.getLatestDialog() != null);
		return main;
	}

	/** Presses OK on the latest dialog (a confirm). */
	private static void ok() throws Exception {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		App.settle();
	}

	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns null when no dialog has been shown, so callers can wait on it.
		return d == null ? null : ((TextView) d.findViewById(R.id.tv_Info)).getText().toString();
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static String area(MainActivity main, int id) {
		Object item = ((Spinner) main.findViewById(id)).getSelectedItem();
		// Null until the spinner has items, which myInfo uses as its wait condition.
		return item == null ? null : ((AreaVDM) item).getName();
	}
}
