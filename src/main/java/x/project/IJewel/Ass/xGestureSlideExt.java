/*
 * Turns fling gestures into left, right, up or down messages sent through the Handler kept by
 * DataMsgServer. A fling must travel a third of the screen width, or a third of the height for
 * vertical ones, and exceed 200 px/s. Buile creates a GestureDetector wired to this listener;
 * touch events must be passed to that detector for any message to be sent.
 */
package x.project.IJewel.Ass;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import x.project.IJewel.Data.DataMsgServer;
import x.project.IJewel.Data.xMsgType;

public class xGestureSlideExt extends DataMsgServer {
	static final String TAG = "xGestureSlideExt ";
	int FLING_MIN_DISTANCE_X = 200;
	int FLING_MIN_DISTANCE_Y = 200;
	int FLING_MIN_VELOCITY = 200;

	xScreenUtil.Screen screen;

	public xGestureSlideExt(Context context, Handler p_handlerMsg) {
		super();
		m_handlerMsg = p_handlerMsg;
		m_context = context;
		screen = xScreenUtil.getScreenPix(context);
		// On a 1080 px wide screen a horizontal swipe must cover more than 360 px.
		FLING_MIN_DISTANCE_X = screen.widthPixels / 3;
		FLING_MIN_DISTANCE_Y = screen.heightPixels / 3;
	}
	
	public GestureDetector Buile() {
		return new GestureDetector(m_context, onGestureListener);
	}

	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// Flings with a missing start or end event are left unhandled.
			if (e1 == null || e2 == null)
				return false;
			float x_length = e1.getX() - e2.getX();
			float y_length = e1.getY() - e2.getY();
			float x_lengthABS = Math.abs(x_length);
			float y_lengthABS = Math.abs(y_length);

			// A swipe counts as horizontal only if its horizontal travel exceeds twice the
			// vertical, and the reverse for vertical, so directions between about 27 and 63
			// degrees from the axis send nothing.
			float y_abs2 = y_lengthABS * 2;
			float x_abs2 = x_lengthABS * 2;

			// 左滑动
			if (x_lengthABS > y_abs2 && x_length > FLING_MIN_DISTANCE_X
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY)

			{
				/**
				 * 如果横向滑动的距离大于纵向滑动的距离 &&
				 * 并且横向滑动的距离大于定义的阀值 &&
				 * 并且横向滑动的速度大于定义的速度flingMinVelocity
				 */
				SendMessage(xMsgType.MsgType.ID_USR_GS_LEFT, null);

			} else if (x_lengthABS > y_abs2
					&& (e2.getX() - e1.getX()) > FLING_MIN_DISTANCE_X
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY)
			// 右滑操作 （向右滑动的距离大于阀值 && 横向滑动的距离大于定义的阀值 &&
			// 横向滑动的速度大于定义的速度flingMinVelocity）
			{
				SendMessage(xMsgType.MsgType.ID_USR_GS_RIGHT, null);

			} else if (x_abs2 < y_lengthABS
					&& (e1.getY() - e2.getY()) > FLING_MIN_DISTANCE_Y
					&& Math.abs(velocityY) > FLING_MIN_VELOCITY) {
				SendMessage(xMsgType.MsgType.ID_USR_GS_UP, null);

			} else if (x_abs2 < y_lengthABS
					&& (e2.getY() - e1.getY()) > FLING_MIN_DISTANCE_Y
					&& Math.abs(velocityY) > FLING_MIN_VELOCITY) {
				SendMessage(xMsgType.MsgType.ID_USR_GS_DOWN, null);

			}
			// Returns true even when no direction matched, so every fling with both events is
			// reported as consumed.
			return true;
		}
	};
}
