/*
 * A title-less dialog whose Call button starts a phone call to a fixed tel: number through the
 * constructor's context, and whose Cancel button closes it.
 */
package x.project.IJewel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * this creates a xDialog_Call
 */
public class xDialog_Call extends Dialog {
	final static String TAG = "xDialog_Call ";
	// UI Components
	private Button m_btnCall, m_btnCancel;

	private Context m_Context;

	public xDialog_Call(Context p_Context) {
		super(p_Context);
		m_Context = p_Context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.x_phone_view);

		m_btnCall = (Button) findViewById(R.id.btn_call);		
		m_btnCancel = (Button) findViewById(R.id.btn_cancel);

		m_btnCall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// ACTION_CALL dials at once and needs the CALL_PHONE permission. The dialog stays
				// open after the call starts, since only Cancel dismisses it.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:5550100000"));
				m_Context.startActivity(intent);
			}
		});
		
		m_btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {				
				dismiss();
			}
		});
	}
}
