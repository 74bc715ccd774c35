/*
 * A title-less date picker that exchanges dates as year-month-day text joined by hyphens.
 * show(String) sets the picker from such a string, and OK sends the picked date back in the same
 * form before closing.
 */
package x.project.IJewel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import x.project.IJewel.Ass.xParseFormat;

public class xDialog_Date extends Dialog {
	final static String TAG = "xDialog_Date ";
	// UI Components
	private Button m_btnOk, m_btnCancel;
	private DatePicker m_DatePicker;

	private OnDateDialogListener m_OnDateDialogListener;

	public xDialog_Date(Context p_Context, OnDateDialogListener dateDialogListener) {
		super(p_Context);
		this.m_OnDateDialogListener = dateDialogListener;
	}

	public void show(String strDate) {
		// On the first opening super.show() runs onCreate, which assigns m_DatePicker, so it must
		// come before the parsing below.
		super.show();
		if (strDate != null && strDate.indexOf("-") != -1) {
			String[] strDateArr = strDate.split("-");
			if (strDateArr.length == 3) {
				int y = xParseFormat.ParseInt(strDateArr[0]);
				int m = xParseFormat.ParseInt(strDateArr[1]);
				// The text month counts from 1, but DatePicker months count from 0, so a month
				// field of "3" becomes 2. A string without exactly three parts leaves the picker
				// unchanged.
				m = m - 1;
				int d = xParseFormat.ParseInt(strDateArr[2]);
				m_DatePicker.updateDate(y, m, d);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.x_date_view);

		m_btnOk = (Button) findViewById(R.id.btn_ok);
		m_btnCancel = (Button) findViewById(R.id.btn_cancel);

		m_DatePicker = (DatePicker) findViewById(R.id.dp_xdate);

		m_btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// The month goes back to counting from 1 and nothing is zero-padded, so month 2,
				// day 5 ends the string with "-3-5", which show(String) reads back.
				String strDate = String.format("%d-%d-%d",
						m_DatePicker.getYear(),
						m_DatePicker.getMonth() + 1,
						m_DatePicker.getDayOfMonth());

				if (m_OnDateDialogListener != null)
					m_OnDateDialogListener.back(strDate);

				dismiss();
			}
		});
		m_btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	public interface OnDateDialogListener {
		void back(String date);
	}
}
