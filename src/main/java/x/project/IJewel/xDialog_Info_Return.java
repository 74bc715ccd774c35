/*
 * A title-less message box on the same layout as xDialog_Info, except that its button calls the
 * listener, with a null argument, before the dialog closes. Both show overloads open it and fill
 * the title and text, and the three-argument one also relabels the button.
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

public class xDialog_Info_Return extends Dialog {
    final static String TAG = "xDialog_Info_Return ";
    // UI Components
    private Button m_btnReturn;
    private TextView m_tvInfo, m_tvTitle;

    private OnReturnDialogListener m_OnReturnDialogListener;

    public xDialog_Info_Return(Context p_Context, OnReturnDialogListener ReturnDialogListener) {
        super(p_Context);
        this.m_OnReturnDialogListener = ReturnDialogListener;
    }

    public void show(String strTitle, String strInfo) {
        super.show();

        if (strInfo != null)
            m_tvInfo.setText(strInfo);
        if (strTitle != null)
            m_tvTitle.setText(strTitle);

    }

    /**
     * A null label keeps the button's current text, so a label set by an earlier call stays when
     * the two-argument show is used later.
     */
    public void show(String strTitle, String strInfo, String strBtnText) {
        super.show();

        if (strInfo != null)
            m_tvInfo.setText(strInfo);
        if (strTitle != null)
            m_tvTitle.setText(strTitle);
        if (strBtnText != null)
            m_btnReturn.setText(strBtnText);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.x_info_view);

        m_tvInfo = (TextView) findViewById(R.id.tv_Info);
        m_tvTitle = (TextView) findViewById(R.id.tv_Title);
        m_btnReturn = (Button) findViewById(R.id.btn_return);

        m_btnReturn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The listener always gets null here, so all it learns is that the button was
                // pressed.
                if (m_OnReturnDialogListener != null)
                    m_OnReturnDialogListener.back(null);

                dismiss();
            }
        });
    }


    public interface OnReturnDialogListener {
        void back(xParams xparams);
    }
}
