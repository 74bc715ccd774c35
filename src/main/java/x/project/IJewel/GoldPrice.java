/*
 * Shows current precious-metal list prices in a fragment. InitGUI shows the progress bar and asks
 * DataServer_Order_WFDL for the price data, handing it Handler_IMPrice. The reply arrives as a
 * Message on that handler, which passes the data object to SetData and then hides the progress
 * bar. SetData fills the update-time label and four price labels from the first entry of the
 * returned list. onCreateView must run before InitGUI, because both m_pgbX and the handler are
 * created there.
 */
package x.project.IJewel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.WCF.Order.DataServer_Order_WFDL;
import x.project.IJewel.WCF.Order.Data_IMPriceView;
import x.project.IJewel.WCF.Order.IMPriceView;

public class GoldPrice extends Fragment
{
	static final String TAG = "GoldPrice ";

	/**
	 * Created in InitView, so it is null until onCreateView has run; GetGoldPriceData depends on
	 * it.
	 */
	private Handler_IMPrice m_Handler_IMPrice = null;
	private IMPriceView m_IMPriceView = null;

	TextView m_tvGpUpdtime;

	View m_ViewContainer = null;
	private ProgressBar m_pgbX = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		m_ViewContainer = inflater.inflate(R.layout.goldprice, container, false);
		InitView(m_ViewContainer);
		return m_ViewContainer;
	}

	private void InitView(View parentView)
	{
		m_pgbX = (ProgressBar) parentView.findViewById(R.id.pgbX_GoldPrice);
		TextView tvT = (TextView) parentView.findViewById(R.id.tv_title);
		tvT.setText(R.string.nm_goldprice);

		m_tvGpUpdtime = (TextView) parentView.findViewById(R.id.tv_gp_updtime);

		m_Handler_IMPrice = new Handler_IMPrice(this);
	}

	public void InitGUI()
	{
		GetGoldPriceData();
	}

	private void GetGoldPriceData()
	{
		m_pgbX.setVisibility(View.VISIBLE);
		DataServer_Order_WFDL ds = new DataServer_Order_WFDL(m_Handler_IMPrice, null);
		ds.GetIMPrice();
	}

	public void SetData(Object dataObj)
	{
		Data_IMPriceView diobj = (Data_IMPriceView)dataObj;
		// An empty list leaves every label untouched, so any earlier prices stay on screen.
		if(diobj.m_List.size() > 0)
		{
			m_IMPriceView = diobj.m_List.get(0);
		
			m_tvGpUpdtime.setText(getString(R.string.nm_updtime_pre) + m_IMPriceView.getPriceTime());
			// The same unit suffix is appended to each of the four prices, so a price of 350 is
			// shown as 350 followed by the suffix.
			String strUnit = "元/克";
			TextView tv = (TextView) m_ViewContainer.findViewById(R.id.tv_gp_gold);
			tv.setText(m_IMPriceView.getGoldListPrice() + strUnit);

			tv = (TextView) m_ViewContainer.findViewById(R.id.tv_gp_bgold);
			tv.setText(m_IMPriceView.getPlatinumListPrice() + strUnit);

			tv = (TextView) m_ViewContainer.findViewById(R.id.tv_gp_silver);
			tv.setText(m_IMPriceView.getSilverListPrice() + strUnit);

			tv = (TextView) m_ViewContainer.findViewById(R.id.tv_gp_bbgold);
			tv.setText(m_IMPriceView.getPalladiumListPrice() + strUnit);
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// NESTED CLASSES
	private static class Handler_IMPrice extends Handler
	{
		/**
		 * Held weakly so a pending reply does not keep a destroyed fragment alive; get() then
		 * returns null and the data is dropped.
		 */
		private final WeakReference<GoldPrice> mFg;

		public Handler_IMPrice(GoldPrice fg)
		{
			mFg = new WeakReference<GoldPrice>(fg);
		}

		@Override
		public void handleMessage(Message msg)
		{
			GoldPrice fg = mFg.get();
			if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value())
			{
				Object obj = msg.obj;
				if (obj != null && fg != null)
				{
					fg.SetData(obj);
				}
			}
			else if (msg.what == xMsgType.MsgType.ID_USR_DATA_EMPTY.Value())
			{
			}
			// Runs for every message type, so the spinner started by GetGoldPriceData is hidden
			// even when no data came back.
			if(fg != null) fg.m_pgbX.setVisibility(View.GONE);
		}

	}

}
