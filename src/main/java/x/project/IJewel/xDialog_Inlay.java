/*
 * Shows a table of inlay settings in a title-less dialog. show(Object) takes a list of
 * ProductInlaySettingVDM, and InitInfo rebuilds the rows of tbl_inlayInfo from it: one inflated
 * row per entry, below a first row that is kept. The Return button only closes the dialog.
 */
package x.project.IJewel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;

import x.project.IJewel.WCF.Product.ProductInlaySettingVDM;

public class xDialog_Inlay extends Dialog {
    final static String TAG = "xDialog_Inlay ";
    // UI Components
    private Button m_btnReturn;

    private Context m_Context;

    public xDialog_Inlay(Context p_Context) {
        super(p_Context);

        m_Context = p_Context;
    }

    public void show(Object objInfo) {
        // super.show() comes first because onCreate, run on the first opening, sets the content
        // view in which InitInfo looks for the table.
        super.show();

        if (objInfo != null) {
            // The argument must be an ArrayList whose entries are ProductInlaySettingVDM, or a
            // cast here or in InitInfo throws ClassCastException. A null argument leaves the
            // previous rows in place.
            ArrayList<Object> list = (ArrayList<Object>) objInfo;
            InitInfo(list);
        }

    }

    private void InitInfo(ArrayList<Object> p_List) {
        Context context = m_Context;

        // keep the header row, drop the previous data rows
        TableLayout tbl_Info = (TableLayout) findViewById(R.id.tbl_inlayInfo);
        // With the first row plus three rows from the last call, getChildCount() is 4, and
        // removeViews(1, 3) leaves only the first row, so rows do not pile up across calls.
        if (tbl_Info.getChildCount() > 1)
            tbl_Info.removeViews(1, tbl_Info.getChildCount() - 1);

        int nSize = p_List.size();
        for (int i = 0; i < nSize; ++i) {
            // Each entry gets its own row. The row is inflated without a parent, so it has no
            // layout params until addView supplies them below.
            LayoutInflater mInflater = LayoutInflater.from(context);
            View convertView = mInflater.inflate(R.layout.x_tbl_row_inlay, null);

            TextView tv_inlay_sn = (TextView) convertView.findViewById(R.id.tv_inlay_sn);
            TextView tv_inlay_nm = (TextView) convertView.findViewById(R.id.tv_inlay_nm);
            TextView tv_inlay_num = (TextView) convertView.findViewById(R.id.tv_inlay_num);
            TextView tv_inlay_weight = (TextView) convertView.findViewById(R.id.tv_inlay_weight);
            TextView tv_inlay_price = (TextView) convertView.findViewById(R.id.tv_inlay_price);
            TextView tv_inlay_wastage = (TextView) convertView.findViewById(R.id.tv_inlay_wastage);
            TextView tv_inlay_color = (TextView) convertView.findViewById(R.id.tv_inlay_color);
            TextView tv_inlay_clarity = (TextView) convertView.findViewById(R.id.tv_inlay_clarity);
            TextView tv_inlay_cut = (TextView) convertView.findViewById(R.id.tv_inlay_cut);
            TextView tv_inlay_range = (TextView) convertView.findViewById(R.id.tv_inlay_range);
            TextView tv_inlay_remark = (TextView) convertView.findViewById(R.id.tv_inlay_remark);

            ProductInlaySettingVDM vdmobj = (ProductInlaySettingVDM) p_List.get(i);
            // The first column is a running number from 1, taken from the list index, not from the
            // entry.
            tv_inlay_sn.setText(String.format("%d", i + 1));
            tv_inlay_nm.setText(vdmobj.m_Inlay.getName());
            tv_inlay_num.setText(vdmobj.getInlaySum());
            tv_inlay_weight.setText(vdmobj.getWeightUnit());
            tv_inlay_price.setText(vdmobj.getPriceSum());
            tv_inlay_wastage.setText(vdmobj.getWastageRate());
            tv_inlay_color.setText(vdmobj.getColor());
            tv_inlay_cut.setText(vdmobj.getCut());
            tv_inlay_clarity.setText(vdmobj.getClarity());
            tv_inlay_range.setText(vdmobj.getWeightRange());
            tv_inlay_remark.setText(vdmobj.getDescription());

            // Each row fills the table's width and is only as tall as its content.
            TableLayout.LayoutParams tll = new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT);
            tbl_Info.addView(convertView, tll);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.x_inlay_view);

        m_btnReturn = (Button) findViewById(R.id.btn_return);

        m_btnReturn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
