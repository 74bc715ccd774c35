/*
 * Records, in whole pixels, where a touch starts and where it currently is while moving, and never
 * consumes the event.
 */
package x.project.Knowledge;

import android.view.MotionEvent;
import android.view.View;

public class MyOnTouchListener implements View.OnTouchListener {
	/**
	 * Start point is set on each press; end point is refreshed on every move. Float coordinates
	 * are truncated to int.
	 */
	private int m_nSx = 0;
	private int m_nEx = 0;
	private int m_nSy = 0;
	private int m_nEy = 0;

	/**
	 * 触屏监听事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:						// 按下
			m_nSx = (int) event.getX();						// 返回此事件的X坐标
			m_nSy = (int) event.getY();						// 返回此事件的Y坐标
			break;
		case MotionEvent.ACTION_MOVE:						// 移动
			m_nEx = (int) event.getX();
			m_nEy = (int) event.getY();
			if (m_nEx > m_nSx && m_nEx < m_nSx) {
				
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
