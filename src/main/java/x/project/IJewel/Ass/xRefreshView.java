package x.project.IJewel.Ass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import x.project.IJewel.R;

/**
 * 下拉刷新: wraps the ListView given as its only XML child and puts the load_refresh header above
 * it. Pulling the list down from its top by more than m_nPullDistance and letting go shows the
 * header in its loading state and calls onRefresh; finishRefreshing hides it again, as Product_Main
 * does with the same header.
 */
public class xRefreshView extends LinearLayout {
	static final String TAG = "xRefreshView ";

	public interface PullToRefreshListener {
		void onRefresh();
	}

	private PullToRefreshListener m_Listener = null;
	private View m_ViewHeader;
	private ListView m_ListView;
	private int m_nPullDistance;
	private float m_fDownY;
	private boolean m_isAbleToPull = false;
	private boolean m_isRefreshing = false;

	public xRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 60 dp in pixels, so the pull needed is the same physical length at any screen density.
		m_nPullDistance = xGUIUtil.dip2px(context, 60);
		m_ViewHeader = LayoutInflater.from(context).inflate(R.layout.load_refresh, null);
		m_ViewHeader.setVisibility(View.GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Taken before the header goes in at index 0, which would make the header child 0.
		m_ListView = (ListView) getChildAt(0);
		addView(m_ViewHeader, 0);
	}

	/**
	 * p_nId is not used: the header shows the time of the last refresh itself.
	 */
	public void setOnRefreshListener(PullToRefreshListener listener, int p_nId) {
		m_Listener = listener;
	}

	/**
	 * Called after every reply; only a reply that ends a pull refresh hides the header and sets
	 * its time.
	 */
	public void finishRefreshing() {
		if (m_isRefreshing) {
			m_isRefreshing = false;
			xGUIUtil.SetViewRefreshSate(m_ViewHeader, 0);
		}
	}

	// 列表是否已滚动到顶部
	private boolean IsListOnTop() {
		View firstChild = m_ListView.getChildAt(0);
		// A list with no rows shown counts as at the top, so an empty list can be pulled.
		if (firstChild == null) {
			return true;
		}
		return m_ListView.getFirstVisiblePosition() == 0 && firstChild.getTop() >= 0;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			m_fDownY = ev.getY();
			// Decided only at the down: a list that reaches the top later in the same gesture does
			// not start a refresh.
			m_isAbleToPull = IsListOnTop();
			break;
		case MotionEvent.ACTION_UP:
			// Runs on the UI thread, so the listener may touch views.
			if (m_isAbleToPull && !m_isRefreshing && (ev.getY() - m_fDownY) > m_nPullDistance) {
				m_isRefreshing = true;
				xGUIUtil.SetViewRefreshSate(m_ViewHeader, 1);
				// The pull is the refresh's: the list gets a cancel in place of this up, before the
				// refresh resets its counters, so its scroll listener asks for no page of its own.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				m_Listener.onRefresh();
				return true;
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
