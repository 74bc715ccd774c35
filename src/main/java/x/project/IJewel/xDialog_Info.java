/*
 * A title-less message box: show(title, info) opens it and fills the title and text views, and its
 * single button only closes it.
 */
package x.project.IJewel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class xDialog_Info extends Dialog {
    final static String TAG = "xDialog_Info ";
    // UI Components
    private Button m_btnReturn;
    private TextView m_tvInfo, m_tvTitle;

    public xDialog_Info(Context p_Context) {
        super(p_Context);
    }

    public void show(String strTitle, String strInfo) {
        // The views are looked up in onCreate, which super.show() runs on the first opening, so
        // texts are set after it. A null argument keeps whatever the view showed before.
        super.show();

        if (strInfo != null)
            m_tvInfo.setText(strInfo);
        if (strTitle != null)
            m_tvTitle.setText(strTitle);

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

                dismiss();
            }
        });
    }

}
