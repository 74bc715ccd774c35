/*
 * Confirmation dialog with an info text and OK and Cancel buttons; OK hands the xParams given to
 * show back to the listener, and both buttons then dismiss. The text and params come from
 * show(String, xParams), which displays the dialog before setting the text.
 */
package x.project.IJewel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import x.project.IJewel.Ass.xParams;

public class xDialog_Upd_Confirm extends Dialog {
	static final String TAG = "xDialog_Upd_Confirm ";

	private OnOkDialogListener m_OnOkDialogListener;

	private TextView m_tvInfo;
	private Button m_btnCancel;
	private Button m_btnOK;

	private xParams m_xParams = null;

	public void show(String strInfo, xParams xparams) {
		// Showing first runs onCreate on the first display, which binds m_tvInfo before setText; a
		// null text keeps the text already shown.
		super.show();
		if (strInfo != null)
			m_tvInfo.setText(strInfo);
		m_xParams = xparams;
	}

	public interface OnOkDialogListener {
		public void back(xParams params);
	}

	public xDialog_Upd_Confirm(Context p_Context,
			OnOkDialogListener onOkDialogListener) {
		super(p_Context);
		m_OnOkDialogListener = onOkDialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.x_confirm_updapp_view);

		m_tvInfo = (TextView) findViewById(R.id.tv_Info);

		m_btnCancel = (Button) findViewById(R.id.btn_cancel);
		m_btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		
		m_btnOK = (Button) findViewById(R.id.btn_ok);
		m_btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no listener OK just closes; m_xParams stays null until show(String,
				// xParams) has been called.
				if (m_OnOkDialogListener != null) {
					m_OnOkDialogListener.back(m_xParams);
				}
				dismiss();
			}
		});
	}
}
