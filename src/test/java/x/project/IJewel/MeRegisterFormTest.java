/*
 * Opens the registration form from the Me tab without logging in and taps register twice: once
 * with the confirmation empty, then with a confirmation that does not match. Each time the form's
 * own toast is checked.
 */
package x.project.IJewel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Me_Register's own checks refuse the form before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class MeRegisterFormTest {

	@Test
	public void refusesAnEmptyRequiredFieldAndAMismatchedConfirmation() throws Exception {
		MainActivity main = App.start();
		App.click(main, R.id.tab_me);
		App.click(main, R.id.tr_register);
		App.type(main, R.id.edt_me_reg_login_name, "newshop");
		App.type(main, R.id.edt_me_reg_user_pwd, "pw1");
		App.click(main, R.id.btn_register);
		// the first empty field is the confirmation: its label (with the red star) is named
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("不能为空！"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains(
				((android.widget.TextView) main.findViewById(R.id.tv_reg_user_pwd_confirm)).getText().toString()));

		App.type(main, R.id.edt_me_reg_user_pwd_confirm, "pw2");
		App.type(main, R.id.edt_me_reg_qc, "新店");
		App.type(main, R.id.edt_me_reg_lxr, "王");
		App.type(main, R.id.edt_me_reg_lxrdh, "123");
		App.click(main, R.id.btn_register);
		assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
		// A mismatch also empties the confirmation field.
		assertEquals("", ((EditText) main.findViewById(R.id.edt_me_reg_user_pwd_confirm)).getText().toString());
	}
}
