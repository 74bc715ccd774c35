/*
 * A title-less menu of three text choices. Tapping any choice builds a fresh xParams with its own
 * pos value, passes it to the listener and closes the dialog. The listener can tell the choices
 * apart only by that pos value.
 */
package x.project.IJewel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import x.project.IJewel.Ass.xParams;

public class xDialog_Info_Order extends Dialog {
    final static String TAG = "xDialog_Info_Order ";
    // UI Components
    private OnOkDialogListener m_OnOkDialogListener;
    private TextView m_tvOrderAgain, m_tvBrowser, m_tvReturn;

    public xDialog_Info_Order(Context p_Context, OnOkDialogListener okDialogListener) {
        super(p_Context);

        this.m_OnOkDialogListener = okDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.x_info_order_view);

        m_tvOrderAgain = (TextView) findViewById(R.id.tv_OrderAgain);
        m_tvBrowser = (TextView) findViewById(R.id.tv_Browser);
        m_tvReturn = (TextView) findViewById(R.id.tv_Return);

        m_tvOrderAgain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The dialog closes even when no listener was given; then the tap does nothing
                // else.
                if (m_OnOkDialogListener != null) {
                    xParams xparams = new xParams();
                    // Each choice sends its own value: this one 18, the next 8 and the last 9. The
                    // listener must compare against these exact numbers.
                    xparams.setPos(18);
                    m_OnOkDialogListener.back(xparams);
                }

                dismiss();
            }
        });

        m_tvBrowser.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (m_OnOkDialogListener != null) {
                    // A new xParams is built for each tap, so the listener never receives an
                    // object shared with an earlier tap.
                    xParams xparams = new xParams();
                    xparams.setPos(8);
                    m_OnOkDialogListener.back(xparams);
                }

                dismiss();
            }
        });

        m_tvReturn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (m_OnOkDialogListener != null) {
                    xParams xparams = new xParams();
                    xparams.setPos(9);
                    m_OnOkDialogListener.back(xparams);
                }

                dismiss();
            }
        });

    }

    public interface OnOkDialogListener {
        void back(xParams xparams);
    }
}
