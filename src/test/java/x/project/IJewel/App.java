package x.project.IJewel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import x.project.IJewel.Ass.xType_Login;
import x.project.IJewel.Ass.xType_Permission;

/** Test helper: the stub server (one per JVM), the app from its launcher, and a user's moves. */
public class App {

	private static StubServer s_Server;

	public static synchronized StubServer server() throws Exception {
		if (s_Server == null) {
			// Port 0 lets the system pick a free port.
			s_Server = StubServer.start(0);
		}
		// The proxy settings are set again for each test: the sandbox may reset system properties.
		return s_Server.useAsProxy();
	}

	/** Points the proxy at a closed port, so the app's calls fail as with no network; server() undoes it. */
	public static void offline() throws Exception {
		// The port was free a moment ago and nothing listens on it now, so connections are
		// refused.
		java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
	}

	/** Starts the app as a new process would: ISplash, its delay, then MainActivity. */
	public static MainActivity start() throws Exception {
		server();
		// IJHelper's statics outlive an activity, so each start clears what an earlier test's
		// login left.
		IJHelper.m_nLoginType = xType_Login.NoLogin;
		IJHelper.m_nPermissionType = xType_Permission.None;
		IJHelper.m_nLoignId = 0;
		IJHelper.m_strLoginName = null;
		ISplash splash = Robolectric.buildActivity(ISplash.class).setup().get();
		// Moves the clock 1000 ms, enough to run the splash's delay; its next intent is then
		// MainActivity's.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent intent = shadowOf(splash).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		settle();
		return main;
	}

	/** Runs what the worker threads have posted to the UI thread, until it is quiet for a while. */
	public static void settle() throws Exception {
		// The sleeps give worker threads real time, 8 × 40 ms = 320 ms. The main looper runs what
		// they posted only on idle.
		for (int i = 0; i < 8; i++) {
			Thread.sleep(40);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits (at most 10 s) until the condition holds, running the UI thread's queue meanwhile. */
	public static void until(BooleanSupplier condition) throws Exception {
		// 10000 ms. A miss fails with "timed out", not a hang.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Runs what was posted right after the condition came true.
		settle();
	}

	public static void click(MainActivity main, int id) throws Exception {
		View v = main.findViewById(id);
		assertTrue("no view " + main.getResources().getResourceEntryName(id), v != null);
		v.performClick();
		// idle runs only what is queued now; posts from workers that finish later need settle or
		// until.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void type(MainActivity main, int id, String text) {
		((EditText) main.findViewById(id)).setText(text);
	}

	/** Logs in through the Me tab's login page, as a user does, and waits for the service's answer. */
	public static void login(MainActivity main, String name, String password) throws Exception {
		click(main, R.id.tab_me);
		click(main, R.id.rl_login);
		type(main, R.id.edt_login_name, name);
		type(main, R.id.edt_login_pwd, password);
		// The count is taken before the click, so an older toast is not taken as this login's
		// answer.
		int toasts = ShadowToast.shownToastCount();
		click(main, R.id.btn_reg_login);
		// logged in, or refused with a message
		until(() -> IJHelper.m_nLoginType != xType_Login.NoLogin || ShadowToast.shownToastCount() > toasts);
	}
}
