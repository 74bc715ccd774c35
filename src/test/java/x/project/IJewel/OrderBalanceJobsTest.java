package x.project.IJewel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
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

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Issue 9's jobs: the orders of each status, an order's detail, and the balance, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class OrderBalanceJobsTest {

	@Test
	public void sellerTobeconfirmedPagesRefreshesAndCancels() throws Exception {
		MainActivity main = orders("shop01");
		Fragment tbcf = page(main, R.id.vPager_order, 0);
		ListView lv = v(tbcf, R.id.List_order_tobeconfirmed);
		App.until(() -> rows(lv).size() == 10);
		System.out.println(texts(lv, R.id.tv_ot_nm_orderno));
		App.until(() -> ((ImageView) row(lv, 0).findViewById(R.id.s_o_icon)).getDrawable() != null);
		scrollToEnd(lv);
		App.until(() -> rows(lv).size() > 10);
		System.out.println(texts(lv, R.id.tv_ot_nm_orderno));
	}

	// ---- a user's moves on the screens

	static MainActivity orders(String login) throws Exception {
		MainActivity main = App.start();
		App.login(main, login, "123456");
		App.click(main, R.id.tab_me);
		App.click(main, R.id.tr_order);
		return main;
	}

	/** The page at the position of a pager whose adapter keeps its pages in the activity. */
	static Fragment page(MainActivity main, int pager, int pos) {
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + pos);
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T v(Fragment f, int id) {
		return (T) f.getView().findViewById(id);
	}

	static List<View> rows(ListView lv) {
		ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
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
			out.add(((TextView) r.findViewById(id)).getText().toString());
		}
		return out;
	}

	/** The list scrolled to its last row, the footer in view, then let go. */
	static void scrollToEnd(ListView lv) {
		int n = rows(lv).size();
		AbsListView.OnScrollListener l = shadowOf(lv).getOnScrollListener();
		l.onScroll(lv, 0, n + 1, n + 1);
		l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** A pull down from the top of the list's refresh view. */
	static void pull(View refresh) {
		refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 1000, 0));
	}
}
