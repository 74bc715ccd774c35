/*
 * A title-less yes/no box. show(info, params) opens it with a message and keeps the params. OK
 * hands those same params to the listener before closing, and Cancel closes without calling it.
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

public class xDialog_Info_Confirm extends Dialog {
    final static String TAG = "xDialog_Info_Confirm ";
    // UI Components
    private Button m_btnCancel, m_btnOK;
    private TextView m_tvInfo;

    private xParams m_xParams = null;

    private OnOkDialogListener m_OnOkDialogListener;

    public xDialog_Info_Confirm(Context p_Context, OnOkDialogListener okDialogListener) {
        super(p_Context);
        this.m_OnOkDialogListener = okDialogListener;
    }

    public void show(String strInfo, xParams xparams) {
        // Called first because onCreate, run on the first opening, is what looks up m_tvInfo.
        super.show();
        if (strInfo != null) {
            m_tvInfo.setText(strInfo);
        }
        // Each show replaces the stored params, so OK always returns what the latest show call
        // gave, null included.
        m_xParams = xparams;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.x_confirm_view);

        m_tvInfo = (TextView) findViewById(R.id.tv_Info);

        m_btnCancel = (Button) findViewById(R.id.btn_cancel);
        m_btnOK = (Button) findViewById(R.id.btn_ok);

        m_btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });

        m_btnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (m_OnOkDialogListener != null)
                    m_OnOkDialogListener.back(m_xParams);

                dismiss();
            }
        });
    }

    public interface OnOkDialogListener {
        void back(xParams xparams);
    }
}
