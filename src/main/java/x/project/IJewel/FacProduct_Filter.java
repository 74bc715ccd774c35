/*
 * Shows a product filter screen in a fragment and sends the chosen filter back to the product
 * page. onCreateView inflates the layout and wires its fixed controls; InitView then takes a
 * category ID and starts a DataServer_Product_FSort request that replies through
 * Handler_ProductFilter. On the data message, InitFilter stores the Data_Filter and rebuilds
 * clickable label rows for inlay, product tag, material, weight and sub-category. Each group keeps
 * one chosen label in an m_cur field, drawn red while the rest stay blue, and the label's tag
 * holds the value to send. OK copies those tags into a ProductNavigationContext and passes it to
 * FG_Product of m_FacProduct; cancel passes nothing.
 */
package x.project.IJewel;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import x.project.IJewel.Ass.xParams;
import x.project.IJewel.Data.Data_Filter;
import x.project.IJewel.Data.Data_Obj;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.WCF.Product.DataServer_Product_FSort;
import x.project.IJewel.WCF.Request.ProductNavigationContext;

public class FacProduct_Filter extends Fragment 
{
	static final String TAG = "FacProduct_Filter ";
	//=================================================
	private View m_ViewM;
	/**
	 * Category passed to InitView; used for the data request and as the category sent on OK when
	 * no sub-category label is chosen.
	 */
	private String m_strCategoryID;
	
	private TableRow m_tr_Inlay = null;
	private TableRow m_tr_style = null;
	private TableLayout tbl_Material = null;
	private TableLayout tbl_Weight = null;
	private TableLayout tbl_SubClass = null;
	/**
	 * Chosen label of each group, or null; its tag carries the ID or weight span read on OK.
	 * m_curInlay may also be one of the two fixed layout labels tv_sj and tv_inlay.
	 */
	private TextView m_curInlay = null;
	private TextView m_curStyle = null;
	private TextView m_curMat = null;
	private TextView m_curWeight = null;
	private TextView m_curClass = null;
	
	private Handler_ProductFilter m_Handler_ProductFilter= null;
	/**
	 * Last filter data received; null until the first reply, and each Init section method returns
	 * at once while it is null.
	 */
	private Data_Filter m_Data_Filter = null;
	private ProgressBar m_pgbX = null;
	private Activity m_Activity = null;
	//=================================================
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Every later lookup, InitView's included, goes through m_ViewM, so InitView only works
		// after this has run.
		m_ViewM = inflater.inflate(R.layout.product_filter, container, false);
		m_Activity = getActivity();
		
		TextView tv_sj = (TextView)m_ViewM.findViewById(R.id.tv_sj);
		
		// tv_sj and tv_inlay share one choice group with the dynamic inlay labels through
		// m_curInlay; choosing tv_sj hides the inlay table and choosing tv_inlay shows it again.
		tv_sj.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				if(m_curInlay!=null)m_curInlay.setTextColor(Color.BLUE);//清除原先颜色
				TextView tv = (TextView)v;
				tv.setTextColor(Color.RED);
				m_curInlay = tv;
				m_ViewM.findViewById(R.id.tbl_Inlay).setVisibility(View.GONE);
			}});
		
		TextView tv_inlay = (TextView)m_ViewM.findViewById(R.id.tv_inlay);
		tv_inlay.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				if(m_curInlay!=null)m_curInlay.setTextColor(Color.BLUE);//清除原先颜色
				TextView tv = (TextView)v;
				tv.setTextColor(Color.RED);
				m_curInlay = tv;
				m_ViewM.findViewById(R.id.tbl_Inlay).setVisibility(View.VISIBLE);
			}});
		
		//注入资源数据
		Button btnLeft = (Button) m_ViewM.findViewById(R.id.btn_left);
		Button btnRight = (Button) m_ViewM.findViewById(R.id.btn_right);
		TextView tvTitle = (TextView) m_ViewM.findViewById(R.id.tv_title);
		tvTitle.setText(R.string.op_select);
		btnRight.setText(R.string.op_ok);
		btnLeft.setText(R.string.op_cancel);
		btnRight.setVisibility(View.VISIBLE);
		btnLeft.setVisibility(View.VISIBLE);
		//-------------------------------------------------------
		//注入事件处理
		btnLeft.setOnClickListener(new OnClickListener(){
			// Goes back with null parameters, so no filter is applied, and shows the tab bar that
			// InitGUI hid.
			@Override
			public void onClick(View arg0) {
				((MainActivity)getActivity()).ShowTabbar(View.VISIBLE);
				((MainActivity)getActivity()).m_FacProduct.SetCurrentItem(FacProduct.FG_Product, null);//飞回第一个
			}});
		
		btnRight.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) 
			{
				// Only groups with a chosen label set a field here; the category is the one value
				// that is always set.
				ProductNavigationContext pnc = new ProductNavigationContext();
				if(m_curInlay!=null)
				{
					// The inlay choice maps to an option type: tv_sj gives "1", tv_inlay gives
					// "2", and a dynamic inlay label gives "2" plus its inlay ID from the tag.
					if(m_curInlay.getId() == R.id.tv_sj)
					{
						pnc.setProductOptionType("1");
					}
					else if(m_curInlay.getId() == R.id.tv_inlay)
					{
						pnc.setProductOptionType("2");
					}
					else
					{
						pnc.setProductOptionType("2");
						pnc.setProductInlayID(m_curInlay.getTag().toString());
					}
				}
				
				if(m_curStyle!=null)
				{
					String strProID = m_curStyle.getTag().toString();
					pnc.setProductTagId(strProID);
				}
				
				if(m_curMat != null)
				{
					String strID = m_curMat.getTag().toString();
					pnc.setMaterialItemId(strID);
				}
				
				if(m_curWeight!= null)
				{
					String strWeight = m_curWeight.getTag().toString();
					// The "ALL" tag is the entry InitWeight puts first and sends no bounds; any
					// other tag is split at "-", so "5-10" gives start "5" and end "10".
					if(strWeight.compareToIgnoreCase("ALL") != 0)//全部重量不限制
					{
						String[] strVals = strWeight.split("-");
						pnc.setStartWeight(strVals[0]);
						pnc.setEndWeight(strVals[1]);
					}
				}
				
				// A chosen sub-category overrides the category given to InitView.
				if(m_curClass!= null)
				{
					pnc.setCategoryId(m_curClass.getTag().toString());
				}
				else
				{
					pnc.setCategoryId(m_strCategoryID);
				}
				
				xParams param = new xParams();
				param.setObj(pnc);
				
				((MainActivity)getActivity()).ShowTabbar(View.VISIBLE);
				((MainActivity)getActivity()).m_FacProduct.SetCurrentItem(FacProduct.FG_Product, param);//飞回第一个
				
			}});
		return m_ViewM;
	}
	//=================================================
	public void InitView(String p_strCategoryID)
	{
		// Needs m_ViewM from onCreateView, so it must be called after the view exists.
		m_strCategoryID = p_strCategoryID;
		m_pgbX = (ProgressBar)m_ViewM.findViewById(R.id.pgbX_A_Filter);
		m_tr_Inlay = (TableRow)m_ViewM.findViewById(R.id.tr_Inlay);
		m_tr_style = (TableRow)m_ViewM.findViewById(R.id.tr_style);
		tbl_Material = (TableLayout) m_ViewM.findViewById(R.id.tbl_Material);
		tbl_Weight = (TableLayout) m_ViewM.findViewById(R.id.tbl_Weight);
		tbl_SubClass = (TableLayout) m_ViewM.findViewById(R.id.tbl_SubClass);
		
		// The handler has to exist before InitGUI, because the request is given it to reply
		// through.
		m_Handler_ProductFilter= new Handler_ProductFilter(this);
		InitGUI();
	}
	//=================================================
	protected void InitGUI() 
	{
		// The progress bar stays until InitFilter hides it on reply; the tab bar stays hidden
		// until OK or cancel shows it again.
		m_pgbX.setVisibility(View.VISIBLE);
		((MainActivity)getActivity()).ShowTabbar(View.GONE);
		
		//拉取商品信息
		ProductNavigationContext pnc = new ProductNavigationContext();
		pnc.setCategoryId(m_strCategoryID);
		DataServer_Product_FSort ds = new DataServer_Product_FSort(m_Handler_ProductFilter,null);
		ds.GetProductFSortData(pnc, true);
	}
	//=================================================
	private void InitFilter(Object p_Obj)
	{
		/*
		 * 初始化 Inlay,ProductTag,有序序列Material列表,多区域WeightSectionSpans,分级CategoryIds
		 * */
		m_pgbX.setVisibility(View.GONE);
		// On a null reply the progress bar is already hidden and the previous data, rows and
		// choices stay as they were.
		if(null== p_Obj) return;
		m_Data_Filter = (Data_Filter)p_Obj;
		// The buttons of the last load are rebuilt below, so their choices go; a fixed inlay label
		// stays chosen.
		m_curStyle = null;
		m_curMat = null;
		m_curWeight = null;
		m_curClass = null;
		if(m_curInlay!=null && m_curInlay.getId()!=R.id.tv_sj && m_curInlay.getId()!=R.id.tv_inlay)
		{
			m_curInlay = null;
		}
		
		InitInlay();
		InitStyle();
		InitMaterial();
		InitWeight();
		InitSubCategory();
	}
	//=================================================
	private static class Handler_ProductFilter extends Handler
	{
		/**
		 * Held weakly so a pending reply does not keep the fragment alive; if the fragment is gone
		 * the message is dropped.
		 */
		private final WeakReference<FacProduct_Filter> mFg;		
		public Handler_ProductFilter(FacProduct_Filter fg)
		{
			mFg = new WeakReference<FacProduct_Filter>(fg);		
		}
		
		@Override
		public void handleMessage(Message msg) 
		{
			FacProduct_Filter fg = mFg.get();
			Object obj = msg.obj;
			if(fg != null)
			{
				// Only the data-object message type is handled; any other message is ignored.
				if (msg.what == (xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value()))
				{
					fg.InitFilter(obj);
				}
			}
		}
	}
	//=================================================
	private void InitInlay()
	{
		if(null== m_Data_Filter) return;
		// Unlike the other groups, inlay labels come from every value of the map, in HashMap
		// iteration order, with no filter ID list; an empty map hides the inlay table.
		HashMap<String,Data_Obj> tag = m_Data_Filter.m_TotalInfo.InlayMNavigationList;
		
		m_tr_Inlay.removeAllViews();
		m_ViewM.findViewById(R.id.tbl_Inlay).setVisibility(tag.size()==0?View.GONE:View.VISIBLE);
		
		Collection<Data_Obj> items = tag.values();
		Data_Obj item;
		int i=0;
		
		for(Object obj : items.toArray())
		{
			item = (Data_Obj)obj;
			TextView t = new TextView(m_Activity);
			if(i>0)
			{
				// Only labels after the first get a left margin of 10, so each row starts flush.
				SetMargins(t,10,0,0,0);
			}
			t.setTextSize(16);
			t.setTextColor(Color.BLUE);
			t.setClickable(true);
			t.setText(item.getName());
			t.setTag(item.getID());
			t.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) 
				{
					if(m_curInlay!=null)m_curInlay.setTextColor(Color.BLUE);//清除原先颜色
					TextView tv = (TextView)v;
					tv.setTextColor(Color.RED);
					m_curInlay = tv;
				}});
			m_tr_Inlay.addView(t);
			i++;
		}
	}
	//=================================================
	private void InitStyle()
	{
		if(null== m_Data_Filter) return;
		// ProductTagIds decides which entries of ProductTagNavigationList appear, and in what
		// order.
		ArrayList<String> ld = m_Data_Filter.m_FilterInfo.ProductTagIds;
		
		HashMap<String,Data_Obj> tag = m_Data_Filter.m_TotalInfo.ProductTagNavigationList;
		
		String strItem;
		m_tr_style.removeAllViews();
		int nCount= ld.size();
		
		m_ViewM.findViewById(R.id.tbl_PFlag).setVisibility(ld.size()==0?View.GONE:View.VISIBLE);
		
		for(int i=0;i<nCount;i++)
		{
			strItem = ld.get(i);
			Data_Obj item = tag.get(strItem);
			TextView t = new TextView(m_Activity);
			if(i>0)
			{
				SetMargins(t,10,0,0,0);
			}
			t.setTextSize(16);
			t.setTextColor(Color.BLUE);
			t.setClickable(true);
			t.setText(item.getName());
			t.setTag(item.getID());
			t.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) 
				{
					if(m_curStyle!=null)m_curStyle.setTextColor(Color.BLUE);//清除原先颜色
					TextView tv = (TextView)v;
					tv.setTextColor(Color.RED);
					m_curStyle = tv;
				}});
			m_tr_style.addView(t);
		}
	}
	//=================================================
	private void InitMaterial()
	{
		if(null== m_Data_Filter) return;
		ArrayList<String> ld = m_Data_Filter.m_FilterInfo.MaterialItemIds;
		
		HashMap<String,Data_Obj> tag = m_Data_Filter.m_TotalInfo.MaterialNavigationList;
		
		String strItem;

		// The first two children of the table are kept; rows added by an earlier load are removed,
		// and with exactly two children the remove count is zero.
		if(tbl_Material.getChildCount() > 1)//第一行永不消失
		{
			tbl_Material.removeViews(2, tbl_Material.getChildCount()-2);
		}
		tbl_Material.setVisibility(ld.size()==0?View.GONE:View.VISIBLE);
		
		int nCount= ld.size();
		Data_Obj item;
		HashMap<String,ArrayList<String>> list = new HashMap<String,ArrayList<String>>();
		ArrayList<String> keys = new ArrayList<String>();
		ArrayList<String> subItems;
		
		// Groups material IDs under their parent: A (PID ""), B and C (PID A) give keys [A] and
		// list A to [B, C]. An ID with an empty PID is its own group key and is not added to its
		// own sub-list. keys keeps first-appearance order, which the HashMap does not.
		for(int i=0;i<nCount;i++)
		{
			strItem = ld.get(i);//获取唯一性ID
			item = tag.get(strItem);
			String strPID = item.getPID();
			if("".equals(item.getPID()))strPID = strItem;
			
			if(!list.containsKey(strPID))
			{
				subItems = new ArrayList<String>();
				if(!strPID.equals(strItem))//如果是父子关系
				{
					subItems.add(strItem);
				}
				list.put(strPID, subItems);
				keys.add(strPID);
			}
			else
			{
				subItems = list.get(strPID);
				if(!subItems.contains(strItem))
				{
					subItems.add(strItem);
				}
			}
		}
		//==========================================================
		int nLength = keys.size();
		for(int i=0; i<nLength; i++)
		{
			// One row per group: the parent's label first, then its children, all in the m_curMat
			// choice group, so a parent or a child can be chosen.
			TableRow row= new TableRow(m_Activity);
			row.setBackgroundColor(Color.WHITE);
			
			row.setGravity(Gravity.CENTER);//水平方向居中
			
			String strPID= keys.get(i);
			subItems = list.get(strPID);
			// The parent label is read from MaterialNavigationList by its PID, even when that PID
			// is not itself in MaterialItemIds.
			item = tag.get(strPID);
			TextView t = new TextView(m_Activity);
			SetMargins(t,10,0,0,0);
			t.setTextSize(16);
			t.setTextColor(Color.BLUE);
			t.setClickable(true);
			t.setText(item.getName());
			t.setTag(item.getID());
			row.addView(t);
			
			t.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) 
				{
					if(m_curMat!=null)m_curMat.setTextColor(Color.BLUE);//清除原先颜色
					m_curMat = (TextView)v;
					m_curMat.setTextColor(Color.RED);
				}});
			
			// nCount is reused for the sub-list size; the first loop is done with it.
			nCount = subItems.size();
			for(int j=0; j<nCount; j++)
			{
				strItem = subItems.get(j);
				item = tag.get(strItem);
				TextView ta = new TextView(m_Activity);
				SetMargins(ta,10,0,0,0);
				ta.setTextSize(16);
				ta.setTextColor(Color.BLUE);
				ta.setClickable(true);
				ta.setText(item.getName());
				ta.setTag(item.getID());
				row.addView(ta);
				ta.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						if(m_curMat!=null)m_curMat.setTextColor(Color.BLUE);//清除原先颜色
						m_curMat = (TextView)v;
						m_curMat.setTextColor(Color.RED);
					}});
			}
			
			TableLayout.LayoutParams tll = new TableLayout.LayoutParams(
					TableLayout.LayoutParams.WRAP_CONTENT, 
					TableLayout.LayoutParams.WRAP_CONTENT);
		    tbl_Material.addView(row, tll);
		}
	}
	//=================================================
	private void InitWeight()
	{
		if(null== m_Data_Filter) return;
		ArrayList<String> ld = m_Data_Filter.m_FilterInfo.WeightSectionSpans;
		String strItem;
		
		// Same as the material table: the first two children from the layout stay, and rows from
		// an earlier load go.
		if(tbl_Weight.getChildCount() > 1)
		{
			tbl_Weight.removeViews(2, tbl_Weight.getChildCount()-2);
		}
		
		// Visibility is decided before "ALL" is added, so an empty span list hides the table
		// instead of showing only the all-weights label.
		tbl_Weight.setVisibility(ld.size()==0?View.GONE:View.VISIBLE);
		
		// "ALL" is inserted at index 0 of the Data_Filter's own span list.
		ld.add(0, "ALL");
		int nCount = ld.size();
		// Two labels per row: spans ["0-5","5-10","10-20"] become ["ALL","0-5","5-10","10-20"] and
		// give rows [ALL, 0-5] and [5-10, 10-20]; an odd total leaves one label in the last row.
		for(int i=0;i<nCount; i+=2)
		{
			strItem = ld.get(i);
			TableRow row= new TableRow(m_Activity);
			row.setBackgroundColor(Color.WHITE);
			row.setGravity(Gravity.CENTER);//水平方向居中
			
			TextView t = new TextView(m_Activity);
			SetMargins(t,10,0,0,0);
			t.setTextSize(16);
			t.setTextColor(Color.BLUE);
			t.setClickable(true);
			// Only a row's first label is tested for "ALL"; it is shown as 全部重量 while its tag
			// keeps "ALL" for the OK handler.
			if(strItem.compareToIgnoreCase("ALL")==0){t.setText("全部重量");}
			else{t.setText(strItem);}
			t.setTag(strItem);
			row.addView(t);
			t.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) 
				{
					if(m_curWeight!=null)m_curWeight.setTextColor(Color.BLUE);//清除原先颜色
					m_curWeight = (TextView)v;
					m_curWeight.setTextColor(Color.RED);
				}});
			
			// The second label of a row exists only while an entry remains at i+1.
			if((i+1)<nCount)
			{
				strItem = ld.get(i+1);
				TextView ta = new TextView(m_Activity);
				SetMargins(ta,10,0,0,0);
				ta.setTextSize(16);
				ta.setTextColor(Color.BLUE);
				ta.setClickable(true);
				ta.setText(strItem);
				ta.setTag(strItem);
				row.addView(ta);
				ta.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						if(m_curWeight!=null)m_curWeight.setTextColor(Color.BLUE);//清除原先颜色
						m_curWeight = (TextView)v;
						m_curWeight.setTextColor(Color.RED);
					}});
			}
			
			TableLayout.LayoutParams tll = new TableLayout.LayoutParams(
					TableLayout.LayoutParams.WRAP_CONTENT, 
					TableLayout.LayoutParams.WRAP_CONTENT);
		    tbl_Weight.addView(row, tll);
		}
	}
	//=================================================
	private void InitSubCategory()
	{
		if(null== m_Data_Filter) return;
		ArrayList<String> ld = m_Data_Filter.m_FilterInfo.CategoryIds;
		HashMap<String,Data_Obj> tag = m_Data_Filter.m_TotalInfo.CategoryNavigationList;
		
		int nCount = ld.size();
		// Here removal runs only with more than two children; the first two are always kept.
		if(tbl_SubClass.getChildCount() > 2)
		{
			tbl_SubClass.removeViews(2, tbl_SubClass.getChildCount()-2);
		}
		
		tbl_SubClass.setVisibility(ld.size()==0?View.GONE:View.VISIBLE);
		String strItem;
		
		HashMap<String,ArrayList<String>> list = new HashMap<String,ArrayList<String>>();
		ArrayList<String> keys = new ArrayList<String>();
		ArrayList<String> subItems;
		Data_Obj item;
		// Groups category IDs by code: c1 (code X), c2 (code Y), c3 (code X) give keys [X, Y] and
		// rows X: c1, c3 and Y: c2. Unlike materials, every ID goes into its group's sub-list,
		// including the first.
		for(int i=0;i<nCount;i++)
		{
			strItem = ld.get(i);
			String strCode = tag.get(strItem).getCode();
			if(!list.containsKey(strCode))
			{
				subItems = new ArrayList<String>();
				subItems.add(strItem);
				list.put(strCode, subItems);
				keys.add(strCode);
			}
			else
			{
				subItems = list.get(strCode);
				if(!subItems.contains(strItem))
				{
					subItems.add(strItem);
				}
			}
		}
		//=====================================================
		int nLength = keys.size();
		for(int i=0; i<nLength; i++)
		{
			TableRow row= new TableRow(m_Activity);
			row.setBackgroundColor(Color.WHITE);
			row.setPadding(20, 0, 0, 0);//调整左右间隙
			
			String strCode = keys.get(i);
			
			// The code header is red and has no click listener, so it cannot be chosen; only the
			// names after it set m_curClass.
			TextView t = new TextView(m_Activity);
			SetMargins(t,10,0,0,0);
			t.setTextSize(16);
			t.setTextColor(Color.RED);
			t.setClickable(true);
			t.setText(strCode);
			row.addView(t);
			
			subItems = list.get(strCode);
			nCount = subItems.size();
			
			for(int j=0; j<nCount; j++)
			{
				strItem = subItems.get(j);
				item = tag.get(strItem);
				TextView ta = new TextView(m_Activity);
				// The first name after the header gets a left margin of 30 to set it apart from
				// the code; later names get 10.
				if(j==0)
				{
					SetMargins(ta,30,0,0,0);
				}
				else
				{
					SetMargins(ta,10,0,0,0);
				}
				ta.setTextSize(16);
				ta.setTextColor(Color.BLUE);
				ta.setClickable(true);
				ta.setText(item.getName());
				ta.setTag(item.getID());
				row.addView(ta);
				ta.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) 
					{
						if(m_curClass!=null)m_curClass.setTextColor(Color.BLUE);//清除原先颜色
						m_curClass = (TextView)v;
						m_curClass.setTextColor(Color.RED);
					}});
			}
			
			TableLayout.LayoutParams tll = new TableLayout.LayoutParams(
					TableLayout.LayoutParams.WRAP_CONTENT, 
					TableLayout.LayoutParams.WRAP_CONTENT);
		    tbl_SubClass.addView(row, tll);
		}
	}
	//=================================================
	private void SetMargins (View v, int l, int t, int r, int b) 
	{
		// Replaces the view's layout params with wrap-content TableRow params holding the given
		// margins, which take effect once the view is added to a row.
		TableRow.LayoutParams ll = new TableRow.LayoutParams(   
		TableLayout.LayoutParams.WRAP_CONTENT,  
		TableLayout.LayoutParams.WRAP_CONTENT);  
		ll.setMargins(l, t, r, b);	
		v.setLayoutParams(ll);
	}
	//===================================================
}
