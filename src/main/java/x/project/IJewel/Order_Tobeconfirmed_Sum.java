/*
 * A fragment that shows summed totals for orders awaiting confirmation: deposit cash, then weights
 * and money values for four metal fields. onCreateView inflates the layout, wires the back button
 * and the detail link, and creates the message handler. InitGUI must run after that, since it
 * reads the stored root view and hands the handler to a data request. The totals object comes back
 * as a message. The handler passes it to SetData, which formats the numbers and fills the text
 * views.
 */
package x.project.IJewel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import x.project.IJewel.Ass.xGUIUtil;
import x.project.IJewel.Ass.xParams;
import x.project.IJewel.Ass.xParseFormat;
import x.project.IJewel.Ass.xType_Login;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.WCF.Order.DataServer_Order_TBCF;
import x.project.IJewel.WCF.Order.OrderSubscriptionView;

public class Order_Tobeconfirmed_Sum extends Fragment {
    static final String TAG = "Order_Tobeconfirmed_Sum ";

    /**
     * Set only in onCreateView. InitGUI and SetData find their views through it, so they depend on
     * onCreateView having run first.
     */
    private View m_ViewContainer;
    /**
     * Stays null until InitView runs. InitGUI passes whatever is here to the data server, so
     * calling InitGUI before onCreateView hands over null.
     */
    private Handler_OrderTBSUM m_Handler_OrderTBSUM = null;

    @SuppressWarnings("deprecation")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m_ViewContainer = inflater.inflate(R.layout.order_tobeconfirmed_sum, container, false);// 关联布局文件
        InitView(m_ViewContainer);

        return m_ViewContainer;
    }
    
	private void InitView(View parentView) {
        Button btnLeft = (Button) parentView.findViewById(R.id.btn_left);
        btnLeft.setText(getString(R.string.op_left) + getString(R.string.op_return));
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unused")
			@Override
            public void onClick(View view) { 
                ((MainActivity) getActivity()).m_Order.ShowTopBar(View.VISIBLE);
                ((MainActivity) getActivity()).m_Order.SetCurrentItem(Order.FG_Tobeconfirmed, null);
            } 
        });

        TextView tvBroDetail = (TextView)parentView.findViewById(R.id.tv_brodetail);
        tvBroDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail item receives a params object with the need-init flag set to true.
                xParams objData = new xParams();
                objData.setIsNeedInit(true);
                ((MainActivity) getActivity()).m_Order.SetCurrentItem(Order.FG_Tobeconfirmed_Detail, objData);
            }
        });

		m_Handler_OrderTBSUM = new Handler_OrderTBSUM(this);
	}
	
    public void InitGUI() {
		TextView tvtitle = (TextView)m_ViewContainer.findViewById(R.id.tv_title);
		// The title depends on the login that opens the page: the SAL role sees one label and
		// every other role sees the other.
		if ( IJHelper.m_nLoginType == xType_Login.SAL ){
			tvtitle.setText(R.string.nm_yfdj);
		}else{
			tvtitle.setText(R.string.nm_ysdj);
		}
		// The second argument is null. The result is not returned here; it arrives later as a
		// Message on m_Handler_OrderTBSUM.
		DataServer_Order_TBCF dataSer = new DataServer_Order_TBCF(m_Handler_OrderTBSUM, null);
		dataSer.GetPageSourceAllSUM();
    }

    private static class Handler_OrderTBSUM extends Handler {
        // 持有弱引用Fragment,GC回收时会被回收掉.
        private final WeakReference<Order_Tobeconfirmed_Sum> mFg;

        public Handler_OrderTBSUM(Order_Tobeconfirmed_Sum fg) {
            this.mFg = new WeakReference<Order_Tobeconfirmed_Sum>(fg);
        }
        
        @Override
        public void handleMessage(Message msg) {
            // The fragment may already be collected when a message arrives. A null here skips
            // SetData, so no view is touched.
            Order_Tobeconfirmed_Sum fg = mFg.get();
            Object obj = msg.obj;
            if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value()) {
                if (obj != null && fg != null) {
                    fg.SetData(obj);
                }
            }else if ( msg.what == xMsgType.MsgType.ID_USR_DATA_EMPTY.Value()){
            }
        }
    }

    private void SetData(Object dataObjV) {
		// The cast assumes the message object is an OrderSubscriptionView; any other type throws
		// ClassCastException.
		OrderSubscriptionView dataObj = (OrderSubscriptionView) dataObjV;
		// Cash uses the one-argument formatter overload, while every weight and money value below
		// passes 2.
		String strQkxj = xParseFormat.ParseFloat2STR(dataObj.getAllDepositMoneySum());
		String strGold = xParseFormat.ParseFloat2STR(dataObj.getAllDepositGoldSum(), 2);
		String strGoldMoney = xParseFormat.ParseFloat2STR(dataObj.getAllDepositGoldMoneySum(), 2);
		String strBGold = xParseFormat.ParseFloat2STR(dataObj.getAllDepositPtSum(), 2);
		String strBGoldMoney = xParseFormat.ParseFloat2STR(dataObj.getAllDepositPtMoneySum(), 2);
		String strBBGold = xParseFormat.ParseFloat2STR(dataObj.getAllDepositPdSum(), 2);
		String strBBGoldMoney = xParseFormat.ParseFloat2STR(dataObj.getAllDepositPdMoneySum(), 2);
		String strSilver = xParseFormat.ParseFloat2STR(dataObj.getAllDepositSilverSum(), 2);
		String strSilverMoney = xParseFormat.ParseFloat2STR(dataObj.getAllDepositSilverMoneySum(), 2);

		TextView tv_qkxj = (TextView) m_ViewContainer.findViewById(R.id.tv_qkxj);
		TextView tv_gold = (TextView) m_ViewContainer.findViewById(R.id.tv_gold);
		TextView tv_bgold = (TextView) m_ViewContainer.findViewById(R.id.tv_bgold);
		TextView tv_bbgold = (TextView) m_ViewContainer.findViewById(R.id.tv_bbgold);
		TextView tv_silver = (TextView) m_ViewContainer.findViewById(R.id.tv_silver);

		// 根据金银类型隐藏
		xGUIUtil.ShowCtlForTextNoZero(m_ViewContainer, R.id.tr_gold, dataObj.getAllDepositGoldSum());
		// Each of the four rows is shown or hidden from its own weight total; cash has no such
		// check.
		xGUIUtil.ShowCtlForTextNoZero(m_ViewContainer, R.id.tr_bgold, dataObj.getAllDepositPtSum());
		xGUIUtil.ShowCtlForTextNoZero(m_ViewContainer, R.id.tr_bbgold, dataObj.getAllDepositPdSum());
		xGUIUtil.ShowCtlForTextNoZero(m_ViewContainer, R.id.tr_silver, dataObj.getAllDepositSilverSum());

		// Cash is shown in yuan only.
		tv_qkxj.setText(strQkxj + "元");
		// Each metal line shows the weight in grams with its money value in brackets. For example,
		// the strings "1.5" and "300" give "1.5克（或300元）".
		tv_gold.setText(strGold + "克（或" + strGoldMoney + "元）");
		tv_bgold.setText(strBGold + "克（或" + strBGoldMoney + "元）");
		tv_bbgold.setText(strBBGold + "克（或" + strBBGoldMoney + "元）");
		tv_silver.setText(strSilver + "克（或" + strSilverMoney + "元）");
	}
}
