/*
 * Shows a settlement summary for orders waiting for delivery: it totals three kinds of make
 * charges over the order list, works out a weight per metal, and lists each metal's list price and
 * the customer's remaining balance. InitGUI stores the order list and starts a list-price request.
 * Handler_IMPrice passes the reply to SetData, which saves the four prices and then requests the
 * balance. Handler_Balance passes that reply to SetData2, which saves the balances and calls
 * SetSumData to rebuild the tables. The handlers are created only in InitView, so onCreateView
 * must run before InitGUI.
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
import android.widget.TableLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import x.project.IJewel.Ass.xParseFormat;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.WCF.Balance.BalanceView;
import x.project.IJewel.WCF.Balance.DataServer_Balance;
import x.project.IJewel.WCF.Balance.Data_BalanceView;
import x.project.IJewel.WCF.Order.DataServer_Order_WFDL;
import x.project.IJewel.WCF.Order.Data_IMPriceView;
import x.project.IJewel.WCF.Order.Data_WaitingForDeliveryOrderView;
import x.project.IJewel.WCF.Order.IMPriceView;
import x.project.IJewel.WCF.Order.WaitingForDeliveryOrderView;

public class Order_Waitingfordelivery_Sum extends Fragment {
	
	static final String TAG = "Order_Waitingfordelivery_Sum ";

	private View m_ViewContainer;

	
	private Handler_Balance m_Handler_Balance = null;
	
	private Handler_IMPrice m_Handler_IMPrice = null;
	private IMPriceView m_IMPriceView = null;
	/**
	 * List prices as strings, in the order of the price getters used in SetData, so index 0 is
	 * gold through index 3 palladium; they stay "0" until a price reply arrives.
	 */
	private String [] m_PriceArr = { "0","0","0","0"};

	/**
	 * Remaining weights for the same four metals at indexes 0 to 3, then the remaining money at
	 * index 4, as filled by SetData2.
	 */
	private String [] m_BlanceArr = { "0","0","0","0","0"};
	
	/**
	 * Order rows to total; set by InitGUI and read only by SetSumData.
	 */
	Data_WaitingForDeliveryOrderView listdata = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		m_ViewContainer = inflater.inflate(R.layout.order_waitingfordelivery_sum,
				container, false);
		InitView(m_ViewContainer);
		return m_ViewContainer;
	}

    private void InitView(View parentView)
    {
        TextView title = (TextView)parentView.findViewById(R.id.tv_title);
        title.setText(R.string.op_calculate);
      
        Button btnLeft = (Button) parentView.findViewById(R.id.btn_left);
        
        btnLeft.setText(getString(R.string.op_left)+getString(R.string.op_return));

        btnLeft.setVisibility(View.VISIBLE);

        // Going back restores the parent Order fragment's top bar and switches it to the
        // waiting-for-delivery page without passing data.
        btnLeft.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
    			((MainActivity)getActivity()).m_Order.ShowTopBar(View.VISIBLE);
           		((MainActivity)getActivity()).m_Order.SetCurrentItem(Order.FG_Waitingfordelivery , null);
    		}		
    	});
        

        // Both handlers exist only after this runs, and GetData and SetData hand them to the data
        // servers, so a request made before the view is created passes a null handler.
        m_Handler_IMPrice = new Handler_IMPrice(this);
        m_Handler_Balance = new Handler_Balance(this);
    	
    	
    }
	
	private void GetData()
    {
    	// The reply comes back through m_Handler_IMPrice and ends in SetData.
    	DataServer_Order_WFDL dataServer = new DataServer_Order_WFDL(m_Handler_IMPrice, null);
    	dataServer.GetIMPrice();
    }
	
	
    public void SetData2(Object dataObj){
      		
    	Data_BalanceView diobj = (Data_BalanceView)dataObj;
    	// An empty balance list leaves the old balances in place and skips the redraw, so the
    	// summary stays as it was.
    	if(diobj.m_List.size()>0)
    	{
    		// Only the first balance record is used.
    		BalanceView balanceView = diobj.m_List.get(0);
    		m_BlanceArr[0] = balanceView.getOddGoldWeight();
    		m_BlanceArr[1] = balanceView.getOddPlatinumWeight();
    		m_BlanceArr[2] = balanceView.getOddSilverWeight();
    		m_BlanceArr[3] = balanceView.getOddPalladiumWeight();

    		m_BlanceArr[4] = balanceView.getOddMoney();
    		
    		// The tables are redrawn only here, after both prices and balances have arrived.
    		SetSumData();
    		
    	}

    }
	
	
	
	public void SetData(Object dataObj){
      		
    	Data_IMPriceView diobj = (Data_IMPriceView)dataObj;
    	// With no price record the balance request is never made, so the summary is not drawn at
    	// all.
    	if(diobj.m_List.size()>0)
    	{
    		m_IMPriceView = diobj.m_List.get(0);
    		m_PriceArr[0] = m_IMPriceView.getGoldListPrice();
    		m_PriceArr[1] = m_IMPriceView.getPlatinumListPrice();
    		m_PriceArr[2] = m_IMPriceView.getSilverListPrice();
    		m_PriceArr[3] = m_IMPriceView.getPalladiumListPrice();
    		
    		// Balances are requested only after the prices are stored, so when SetSumData runs the
    		// prices from this round are already in m_PriceArr.
    		DataServer_Balance dataServer = new DataServer_Balance(m_Handler_Balance, null);
    		dataServer.GetBalancePageSource();
    		
    		
    	}

    }
    
    /**
     * Static handler holding the fragment weakly so a pending reply does not keep a destroyed
     * fragment alive; if the fragment is gone or the payload is null the message is dropped, and
     * an empty-data message does nothing.
     */
    private static class Handler_IMPrice extends Handler
    {

        
        private final WeakReference<Order_Waitingfordelivery_Sum> mFg; 
        public Handler_IMPrice(Order_Waitingfordelivery_Sum fg)
        {
        	mFg = new WeakReference<Order_Waitingfordelivery_Sum>(fg);
        }
       
        @Override
        public void handleMessage(Message msg)
        {
        	Order_Waitingfordelivery_Sum fg = mFg.get();
            if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value())
            {
                Object obj = msg.obj;
                if (obj != null)
                {
                	if(fg != null)
                		fg.SetData(obj);
                }
            }
            else if(msg.what == xMsgType.MsgType.ID_USR_DATA_EMPTY.Value())
            {
            }
        }
    }
    
    /**
     * Same pattern as Handler_IMPrice, but forwards the balance payload to SetData2.
     */
    private static class Handler_Balance extends Handler
    {

        
        private final WeakReference<Order_Waitingfordelivery_Sum> mFg; 
        public Handler_Balance(Order_Waitingfordelivery_Sum fg)
        {
        	mFg = new WeakReference<Order_Waitingfordelivery_Sum>(fg);
        }
       
        @Override
        public void handleMessage(Message msg)
        {
        	Order_Waitingfordelivery_Sum fg = mFg.get();
            if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value())
            {
                Object obj = msg.obj;
                if (obj != null)
                {
                	if(fg != null)
                		fg.SetData2(obj);
                }
            }
            else if(msg.what == xMsgType.MsgType.ID_USR_DATA_EMPTY.Value())
            {
            }
        }
    }
    
	/**
	 * listdata is assigned right after the request starts; SetSumData reads it only when the
	 * balance reply is handled, at the end of the two-step request chain.
	 */
	public void InitGUI(Object dataObj)
	{
		GetData();
		listdata = (Data_WaitingForDeliveryOrderView)dataObj;
	}	
	
	private void SetSumData()
	{
	  	// Keeps the first child of the pay table and removes the rest, so repeated redraws do not
	  	// stack rows.
	  	TableLayout tbl_pay = (TableLayout)m_ViewContainer.findViewById(R.id.tbl_pay);
	  	tbl_pay.removeViews(1,tbl_pay.getChildCount()-1);
		
		TableLayout tbl_price = (TableLayout)m_ViewContainer.findViewById(R.id.tbl_price);
		// The price table has no fixed row and is emptied completely.
		tbl_price.removeAllViews();
		
		  int nCount = listdata.Size();
		  double kgfVal = 0;
		  double jgfVal = 0;
		  double hpjgVal = 0;

		  // Names matched case-insensitively against each row's trimmed material name; their index
		  // order lines up with m_PriceArr and m_BlanceArr.
		  String[] strNameArr = {"黄金","铂金","银","钯金"};
		  double[] goldValArr = {0,0,0,0};
		  // Marks which metals appear in the list, so only those get rows below.
		  boolean[] isGoldValArr = {false,false,false,false};
		  
		  for(int ni= 0 ;ni < nCount; ni++)
		  {

 	  	    WaitingForDeliveryOrderView wfdobj = (WaitingForDeliveryOrderView)listdata.Get(ni);
 	  	    
 	  	    // The three charge sums are added for every row, whatever its material.
 	  	    double nwmcVal = xParseFormat.ParseFloat(wfdobj.getWeightMakeChargeSum());  //kgf
 	        kgfVal += nwmcVal;
 	        double nemcVal = xParseFormat.ParseFloat(wfdobj.getEveryOneMakeChargeSum());        //jgf
			jgfVal += nemcVal;
			double ncmcVal = xParseFormat.ParseFloat(wfdobj.getCommonMakeChargeSum());        //hpjg
			hpjgVal += ncmcVal;
			
 	  		String strWastageWeightSum = wfdobj.getWastageWeightSum();
 	  		String strGoldWeightSum = wfdobj.getGoldWeightSum();
 	  		String strFineness = wfdobj.getFineness();
 	  		
 	  		double nWastageWeightSum = xParseFormat.ParseFloat(strWastageWeightSum);
 	  		double nGoldWeightSum = xParseFormat.ParseFloat(strGoldWeightSum);
 	  		double fFineness = xParseFormat.ParseFloat(strFineness);
 	  		
 	  		String strName = wfdobj.getMaterialName().trim();
 	  		
 	  		// Weight times fineness, e.g. wastage 0.5 plus gold weight 10 at fineness 0.75 gives
 	  		// 10.5 × 0.75 = 7.875.
 	  		double dSHWeight = (nWastageWeightSum + nGoldWeightSum)*fFineness;
 	  		
 	  		// A row with a positive common make charge contributes no weight, though it still
 	  		// marks its metal as present and its charges still count.
 	  		if(ncmcVal > 0)
 	  		{
 	  			dSHWeight = 0;
 	  		}
 	  		
 	  		// A material matching none of the four names adds to the charge totals only.
 	  		if(strName.compareToIgnoreCase(strNameArr[0]) == 0){
 	  			goldValArr[0]+= dSHWeight;
 	  			isGoldValArr[0] = true;
 	  		}
 	  		else if(strName.compareToIgnoreCase(strNameArr[1]) == 0){
 	  			goldValArr[1]+= dSHWeight;
 	  			isGoldValArr[1] = true;
 	  		}
 	  		else if(strName.compareToIgnoreCase(strNameArr[2]) == 0){
 	  			goldValArr[2]+= dSHWeight;
 	  			isGoldValArr[2] = true;
 	  		}
 	  		else if(strName.compareToIgnoreCase(strNameArr[3]) == 0){
 	  			goldValArr[3]+= dSHWeight;
 	  			isGoldValArr[3] = true;
 	  		}
		  }
		  
		  TextView tv_kgf = (TextView)m_ViewContainer.findViewById(R.id.tv_kgf);	
		  TextView tv_jgf = (TextView)m_ViewContainer.findViewById(R.id.tv_jgf);	
		  TextView tv_hpjg = (TextView)m_ViewContainer.findViewById(R.id.tv_hpjg);	
		  
	        tv_kgf.setText(xParseFormat.ParseFloat2STR45(kgfVal,2)+getString(R.string.nm_unit_y));
	        tv_jgf.setText(xParseFormat.ParseFloat2STR45(jgfVal,2)+getString(R.string.nm_unit_y));
	        tv_hpjg.setText(xParseFormat.ParseFloat2STR45(hpjgVal,2)+getString(R.string.nm_unit_y));
	        
	        TextView tv_nm_cash_ye = (TextView)m_ViewContainer.findViewById(R.id.tv_nm_cash_ye);
	        // Index 4 holds the remaining money, shown with the same unit suffix as the charge
	        // totals.
	        tv_nm_cash_ye.setText(xParseFormat.ParseFloat2STR45(m_BlanceArr[4],2)+getString(R.string.nm_unit_y));
	        
	        // One row per metal is inflated, but only metals present in the list get a name and
	        // weight and are added to the pay table; the balance for the same index is written
	        // into the row in both cases.
	        for(int index=0; index < goldValArr.length;index++){
	        	  LayoutInflater mInflater = LayoutInflater.from(this.getActivity());
		        	View itemView = mInflater.inflate(R.layout.x_sum_pay_view, null);	        			
		        	if(isGoldValArr[index]){	
			        	double dGoldVal = goldValArr[index];
		     		    TextView tv_nm = (TextView)itemView.findViewById(R.id.tv_nm);	
		     		    TextView tv_pay = (TextView)itemView.findViewById(R.id.tv_pay);	
		     		   tv_nm.setText(strNameArr[index]);
		     		  tv_pay.setText(xParseFormat.ParseFloat2STR45(dGoldVal,2));
		     		 tbl_pay.addView(itemView);
		
	        	}   
	        		    TextView tv_ye = (TextView)itemView.findViewById(R.id.tv_ye);	
	     			tv_ye.setText(xParseFormat.ParseFloat2STR45(m_BlanceArr[index],2));
	        }
	        // Price rows are listed only for metals present in the orders, each with a per-gram
	        // price suffix.
	        for(int l=0; l < goldValArr.length;l++){
	        	if(isGoldValArr[l]){
				LayoutInflater mInflater = LayoutInflater.from(this.getActivity());
		        	View itemView = mInflater.inflate(R.layout.x_sum_price_view, null);	        			
		        	
		     		    TextView tv_nm = (TextView)itemView.findViewById(R.id.tv_nm);	
		     		    TextView tv_price = (TextView)itemView.findViewById(R.id.tv_price);	
		     		   tv_nm.setText(strNameArr[l]);
		     		  tv_price.setText(xParseFormat.ParseFloat2STR45(m_PriceArr[l],2)+"元/克");		     			
		     		 tbl_price.addView(itemView);
	        	}
	        } 
	}
}
