package x.project.IJewel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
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

	@Test
	public void sellerLogsInAndOut() throws Exception {
		MainActivity main = App.start();
		App.login(main, "shop01", "123456");
		assertEquals(xType_Login.SAL, IJHelper.m_nLoginType);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tab_shopcart).getVisibility());
		App.click(main, R.id.tab_me);
		App.click(main, R.id.tr_logout);
		ok();
		assertEquals(xType_Login.NoLogin, IJHelper.m_nLoginType);
		assertEquals(View.GONE, main.findViewById(R.id.tab_shopcart).getVisibility());
	}

	@Test
	public void factoryLogsIn() throws Exception {
		MainActivity main = App.start();
		App.login(main, "fac01", "123456");
		assertEquals(xType_Login.FAC, IJHelper.m_nLoginType);
		assertEquals(101, IJHelper.m_nLoignId);
		assertEquals(View.GONE, main.findViewById(R.id.tab_shopcart).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tr_facproduct).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tr_storage).getVisibility());
	}

	@Test
	public void wrongPasswordShowsTheServiceMessage() throws Exception {
		MainActivity main = App.start();
		App.login(main, "shop01", "654321");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(xType_Login.NoLogin, IJHelper.m_nLoginType);
	}

	@Test
	public void registersASeller() throws Exception {
		MainActivity main = register("jinyu01");
		assertEquals(main.getString(R.string.info_reg_ok), dialogText());
		App.login(main, "jinyu01", "pw-jinyu");
		assertEquals(xType_Login.SAL, IJHelper.m_nLoginType);
	}

	@Test
	public void takenLoginNameIsRefused() throws Exception {
		register("shop01");
		assertEquals("登录名 shop01 已被使用", dialogText());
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
		save(main);
		App.click(main, R.id.tr_myinfo);
		App.until(() -> "778899".equals(text(main, R.id.edt_me_inf_qq)));
		assertEquals("福田区", area(main, R.id.spin_me_inf_qy_3));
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
		App.until(() -> grid.getChildCount() == 5);
		for (int i = 0; i < grid.getChildCount(); i++) {
			CheckBox ckb = (CheckBox) grid.getChildAt(i).findViewById(R.id.x_cz_v_ckb);
			if ("千足金".equals(ckb.getText().toString())) {
				ckb.performClick();
			}
		}
		cz.findViewById(R.id.btn_ok).performClick();
		save(main);
		App.click(main, R.id.tr_myinfo);
		App.until(() -> "足金999,千足金,铂金950".equals(text(main, R.id.btn_me_inf_cz)));
	}

	@Test
	public void changesThePasswordThenLogsInWithIt() throws Exception {
		MainActivity main = changePassword("shop02", "123456", "newpass");
		assertEquals(main.getString(R.string.reg_user_pwd_chg_ok), dialogText());
		App.login(main = App.start(), "shop02", "newpass");
		assertEquals(xType_Login.SAL, IJHelper.m_nLoginType);
	}

	@Test
	public void wrongOldPasswordIsRefused() throws Exception {
		MainActivity main = changePassword("sales01", "nope", "newpass2");
		assertEquals(main.getString(R.string.reg_user_pwd_chg_error), dialogText());
	}

	@Test
	public void aboutShowsTheServicePictures() throws Exception {
		MainActivity main = App.start();
		App.click(main, R.id.tab_me);
		App.click(main, R.id.tr_about);
		for (int id : new int[] { R.id.img_about_text, R.id.img_about_factory }) {
			ImageView iv = (ImageView) main.findViewById(id);
			App.until(() -> iv.getDrawable() != null);
			android.graphics.Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
			System.out.println("about " + b.getWidth() + "x" + b.getHeight() + " " + Integer.toHexString(b.getPixel(10, 10)));
		}
	}

	@Test
	public void updateCheckDownloadsTheNewVersion() throws Exception {
		MainActivity main = App.start();
		String v1 = App.server().getAppUrl();
		assertEquals(v1, main.getSharedPreferences("_UPD_ID", 0).getString("WY_ID", ""));
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		App.server().publish("2");
		main = App.start();
		ok();
		final MainActivity m = main;
		App.until(() -> shadowOf(m).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("IJewel 2", new String(Files.readAllBytes(new File(xHelper.m_strLocation_AppData + "new.apk").toPath())));
	}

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

	private static MainActivity myInfo(String name) throws Exception {
		MainActivity main = App.start();
		App.login(main, name, "123456");
		App.click(main, R.id.tab_me);
		App.click(main, R.id.tr_myinfo);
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
		MainActivity main = App.start();
		App.login(main, name, "123456");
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
		return d == null ? null : ((TextView) d.findViewById(R.id.tv_Info)).getText().toString();
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static String area(MainActivity main, int id) {
		Object item = ((Spinner) main.findViewById(id)).getSelectedItem();
		return item == null ? null : ((AreaVDM) item).getName();
	}
}
