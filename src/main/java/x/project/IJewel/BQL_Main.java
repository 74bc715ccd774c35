/*
 * Shows a paged product catalogue as a list with two products per row, loading ten products per
 * request. InitGUI clears the data and asks DataServer_Boutiquelibrary for page 0; the reply
 * reaches Handler_Bql, which appends a page through one SetListImageData overload or attaches a
 * downloaded image file through the other. The scroll listener requests the next page when the
 * footer row comes into view, the list is idle, no request is pending and fewer products are held
 * than the server's total. The adapter reads m_ListImageData directly, and a tapped icon sends its
 * product Id to the detail page through MainActivity.m_BQL.
 */
package x.project.IJewel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import x.project.IJewel.Ass.xGUIUtil;
import x.project.IJewel.Ass.xParams;
import x.project.IJewel.Data.Data_ImageVDMView;
import x.project.IJewel.Data.ImageVDM;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.WCF.Product.DataServer_Boutiquelibrary;

public class BQL_Main extends Fragment
{
	/* Log *
	 * @oaram TAG 要顯示的Log名稱 */
	static final String TAG = "BQL_Main ";
	
	/** 每一頁，有頁面 ListView 控制，並有放置 listView 列表資料皆在其中 */
	private Data_ImageVDMView m_ListImageData 		= null;
	/** listView 部份 **/
	private ListView m_ListView 					= null;								// 列舉表輛屬性控制類別
	/** 列表器配製資料 */
	private ListImageAdapter m_ListImageAdapter		= null;								// 列舉表輛資料
    /** 頁尾 */
    private View m_ViewLoad      					= null;
    /** m_nCount:現在已有的資料筆數, m_nCountList:清單列數(每列兩筆) */
	private int m_nCount, m_nCountList;
	/** 下一頁(LastItem + 1') */
	private int m_nLastItem;
	/** 每頁有幾筆 */
	private final int m_nPageSize 					= 10;
	/** Handler */
	private Handler_Bql m_Handler_Bql 	= null;
    /** 讀取中狀態(小圖示) */
    private ProgressBar m_pgbX	= null;
    /** Set while a page request is in flight, so scrolling to the end again asks for no page twice.
     * A failed request sends no reply and leaves it set until InitGUI loads page 0 again. */
    private boolean m_isDataProcessing = false;
    
	/**
	 * 產生此 FG<br>
	 * 
	 * <b>方法摘要：onCreateView
	 * <br>方法描述：
	 * <br>@param inflater
	 * <br>@param container
	 * <br>@param savedInstanceState
	 * <br>@return
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		/* 配製 xml 到記憶體中 */
        View mainView = inflater.inflate(R.layout.boutiquelibrary_main, container, false);
        /* 尾頁的顯示 */       
        m_ViewLoad = inflater.inflate(R.layout.load, null);
        View topBar = mainView.findViewById(R.id.ic_bql_topbar);
        xGUIUtil.GetBarHeight(topBar,0);
        /* 初始化 View */
    	InitView(mainView);
        
        return mainView;
    }

	/** 初始化主要 View：標題、清單、捲動監聽及清單適配器 */
    public boolean isInitView = false;
    private void InitView(View parentView)
    {
    	m_pgbX							= (ProgressBar) parentView.findViewById(R.id.pgbX_bqlMain);
    	/* 設定標題 */
    	((TextView) parentView.findViewById(R.id.tv_title)).setText(R.string.boutiquelibrary);

    	/* Handler 以弱參考持有此 Fragment，避免記憶體洩漏 */
    	m_Handler_Bql	= new Handler_Bql(this);
    	/* 初始化商品資料 */
    	m_ListImageData = new Data_ImageVDMView();
    	/* ListView 的設計 */
    	m_ListView = ((ListView) parentView.findViewById(R.id.List_bql_main));
    	// The footer is added before setAdapter below; on older Android versions adding a footer
    	// after the adapter is set throws.
    	m_ListView.addFooterView(m_ViewLoad);
    	
    	// Paging is decided on scroll-state changes and uses the last visible index that onScroll
    	// records.
    	m_ListView.setOnScrollListener(new AbsListView.OnScrollListener()
    	{
    		/* 捲動狀態改變 */
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				/* 如果下一頁到底了，且狀態準備好，從網路上讀資料 */
				if (m_nLastItem == m_nCountList && scrollState == SCROLL_STATE_IDLE && !m_isDataProcessing)
				{
					// Totals and page index arrive as strings from the last reply and are parsed
					// on each check.
					int nTotalCount = Integer.parseInt(m_ListImageData.TotalRecordCount);
					// Compares products held with the server's total record count.
					if ( m_nCount < nTotalCount)
					{
						m_ViewLoad.setVisibility(View.VISIBLE);
						// Pages count from 0, as InitGUI asks for page 0; after a reply for page 0
						// holding 10 of 25 products, this asks for page 1.
						int nPageIndex =  Integer.parseInt(m_ListImageData.PageIndex);
						nPageIndex++;
						GetBqlData(nPageIndex);
					}
					else {Toast.makeText(getActivity(),R.string.stat_pull_nomoredata, Toast.LENGTH_SHORT).show();}
				}
			}
			/* 當頁面在滾動時 */
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				/* 記錄下一頁的相關資訊 */
				m_nLastItem = firstVisibleItem + visibleItemCount - 1;
			}
    	});
    	/* ListView 的適配器設計(顯示資料部份) */
    	m_ListImageAdapter = new ListImageAdapter(getActivity());
        m_ListView.setAdapter(m_ListImageAdapter);
        /* 已初始化 */
    	isInitView = true;
    }
    
    /**
     * 首次進來畫面，重設資料並讀取第一頁<br>
     *  
     * <b>方法摘要：InitGUI
     * <br>方法描述：
     */
    public void InitGUI()
    {
    	// A new container drops every product appended earlier; the next page reply fills it
    	// again.
    	m_ListImageData = new Data_ImageVDMView();
    	GetBqlData(0);
    }
    
    /**
     * 取得該頁面所有的需要的商品資訊記錄<br>
     * 
     * <b>方法摘要：GetBqlData
     * <br>方法描述：
     * <br>@param p_nPageIndex
     */
    private void GetBqlData(int p_nPageIndex)
    {
    	m_pgbX.setVisibility(View.VISIBLE);
    	// Set before the request so the scroll listener does not start a second one; only a data
    	// reply or an empty reply clears it.
    	m_isDataProcessing = true;
    	// The reply goes to m_Handler_Bql, which delivers it on the handler's thread.
    	DataServer_Boutiquelibrary task = new DataServer_Boutiquelibrary(m_Handler_Bql,null);
    	task.GetPageSource(p_nPageIndex, m_nPageSize);
    }
    
    /**
     * 取得商品圖示，並放置到清單中<br>
     * 
     * <b>方法摘要：SetListImageData
     * <br>方法描述：
     * <br>@param p_DataObj
     */
    public void SetListImageData(ImageVDM p_DataObj)
    {
		/* 尋找原始資料中其物件 */
    	for(ImageVDM obj : m_ListImageData.m_List)
    	{
			// Products are matched by Id, and only the first match is updated. TextUtils.equals
			// also treats two null Ids as equal.
			if ( TextUtils.equals(obj.Id, p_DataObj.Id))
			{
				// Only the file name is copied; m_BitMap stays null, so the row loads the bitmap
				// from that file the next time it is drawn.
				obj.SDCardFileName = p_DataObj.SDCardFileName;
				m_ListImageAdapter.notifyDataSetChanged();
				break;
			}
		}
    }
    
    /**
     * 把新取得的資料，加入基底的資料內<br>
     * 
     * <b>方法摘要：SetListImageData
     * <br>方法描述：
     * <br>@param p_DataObj
     */
    public void SetListImageData(Data_ImageVDMView p_DataObj)
    {
    	m_isDataProcessing = false;
    	// New products go after the existing ones, while page index, page size and total are
    	// replaced by the reply's values, which the next scroll check reads.
    	m_ListImageData.m_List.addAll(p_DataObj.m_List);
    	m_ListImageData.PageIndex = p_DataObj.PageIndex;
    	m_ListImageData.PageSize = p_DataObj.PageSize;
    	m_ListImageData.TotalRecordCount = p_DataObj.TotalRecordCount;
    	
    	/* 原有的顯示過的資料 + 新抓來的資料 */
    	m_nCount = m_ListImageData.m_List.size();
    	m_ListImageAdapter.notifyDataSetChanged();
    	
    	m_ViewLoad.setVisibility(View.GONE);
    }
    
	/** 接收資料服務回傳的訊息並更新 ListView。
	* 以靜態內部類別配合弱參考持有 Fragment，避免 Handler 造成記憶體洩漏。
	*/
	private static class Handler_Bql extends Handler
	{
		/**
		 * A weak reference, so a pending reply does not keep a destroyed fragment alive; replies
		 * arriving after collection are dropped.
		 */
		private final WeakReference<BQL_Main> mFg;
		
		public Handler_Bql(BQL_Main p_Fg)
		{
			mFg = new WeakReference<BQL_Main>(p_Fg);
		}
	
		@Override
		public void handleMessage(Message msg)
	    {
			BQL_Main      fg			= mFg.get();
			Object  	  obj		= msg.obj;
	    	if ( msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value())
	    	{
	    		if ( obj != null && fg != null)
	    		{
	    			Data_ImageVDMView dvobj = (Data_ImageVDMView)obj;
	    			/* 放置在Adapter控管區 */
	    			fg.SetListImageData(dvobj);
	    		}
	    	}
	    	else if ( msg.what == xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ.Value())
	    	{
	    		if ( obj != null && fg != null)
	    		{
	    			ImageVDM imageObj = (ImageVDM)obj;
	    			fg.SetListImageData(imageObj);
	    		}
	    	}
	    	else if ( msg.what == xMsgType.MsgType.ID_USR_DATA_EMPTY.Value())
	    	{
	    		// An empty result only hides the footer and ends the request; paging state stays
	    		// unchanged.
	    		if ( fg != null)
	    		{
	    			// Clearing the flag lets a later scroll try again.
	    			fg.m_ViewLoad.setVisibility(View.GONE);
	    			fg.m_isDataProcessing = false;
	    		}
	    	}
	    	// The spinner is hidden after any message once the fragment is still reachable,
	    	// whatever the message type.
	    	if ( fg != null) fg.m_pgbX.setVisibility(View.GONE);
	    }
	}
	
	/**
	 * 清單中的資訊將會呈現每一筆資料<br>
	 * 
	 * @content
	 * <b>類別摘要：ListImageAdapter
	 * <b>類別描述：
	 */
	public class ListImageAdapter extends BaseAdapter
	{
		/**
		 * The adapter maps each list row to two consecutive products and binds each half with its
		 * own setter.
		 */
		private 	LayoutInflater mInflater; 
		
		/**
		 * ListImageAdapter 建構式<br>
		 * <b>方法摘要：ListImageAdapter
		 * <b>方法描述：
		 * @param context
		 **/
		public ListImageAdapter(Context context)
		{
			mInflater = LayoutInflater.from(context);
		}
		
		/* 每列顯示兩筆資料，列數為資料筆數除以二(無條件進位) */
		public int getCount()
		{
			// Rows are the product count divided by two, rounded up: 7 products give 3, and since
			// 6 is less than 7 the count becomes 4.
			int nSize = this.getSize();
			int nCount = nSize / 2;
			if ( ( nCount * 2 ) < nSize)
				nCount = nCount + 1;
			// Storing the row count here is what the scroll listener compares with the last
			// visible index, so it only updates when the list asks for the count.
			m_nCountList = nCount;
			return nCount;
		}
		public int getSize() {return m_ListImageData.m_List.size();}
		/**
		 * Returns the row position itself, not a product.
		 */
		public Object getItem(int position) {return position;}
		public long getItemId(int position)
		{
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ListViewHolder holder;
			int    nSize_1					    = 0;
			/* 第一個圖，及第二個圖 */
			int nSection2_1 = 0, nSection2_2 = 0;
			// Views are inflated once and reused; the holder in the tag keeps the four child views
			// so a recycled row skips findViewById.
			if ( convertView == null)
			{
				holder = new ListViewHolder();
				convertView = mInflater.inflate(R.layout.x_img_ext_bql, null);
				holder._icon = (ImageView) convertView.findViewById(R.id.tv_bql_s_m_icon);
				holder._name = (TextView) convertView.findViewById(R.id.tv_bql_s_m_name);
				holder._icon2 = (ImageView) convertView.findViewById(R.id.tv_bql_s_m_icon_2);
				holder._name2 = (TextView) convertView.findViewById(R.id.tv_bql_s_m_name_2);
				convertView.setTag(holder);
			}
			else {holder = (ListViewHolder) convertView.getTag();}
			
			/* 計算此列的兩筆資料索引 */
			
			nSize_1     = position + 1;
			// Row p shows products 2p and 2p+1; row 3 shows products 6 and 7.
			nSize_1     = 2 * nSize_1;
			nSection2_1 = nSize_1 - 2;
			nSection2_2 = nSize_1 - 1;
			
			ImageVDM item = m_ListImageData.m_List.get(nSection2_1);
			/* 配製第一張照片顯示 */
			SetItem1Data(item,holder);
			/* 如果還有第二筆 */
			if ( nSection2_2 < getSize())
			{
				// With 7 products, row 3 asks for index 7, which is not below 7, so the right half
				// falls to the placeholder branch.
				item = m_ListImageData.m_List.get(nSection2_2);
				SetItem2Data(item,holder);
			}
			else
			{
				// With an odd count the last row has no second product, so a recycled view is
				// reset to a placeholder image, empty name and no click.
				holder._icon2.setImageResource(R.drawable.no_img_w);
				holder._name2.setText("");
				holder._icon2.setOnClickListener(null);
				holder._icon2.setClickable(false);
			}
			return convertView;
		}
		
		/**
		 * Fills the left half of a row: name with weight and unit, the image and a click that
		 * opens the detail page.
		 */
		private void SetItem1Data(ImageVDM item, ListViewHolder holder)
		{
			String strId = item.Id;
			/* 設定名稱 */
			String str_name=item.ProductName + " " + item.ProductWeight +
					getString(R.string.nm_unit_k);
			// The name is the product name, a space, the weight and the unit string.
			holder._name.setText(str_name);
			/* 設定圖示 */
			holder._icon.setAdjustViewBounds(true);
            holder._icon.setScaleType(ImageView.ScaleType.FIT_CENTER);

			// The bitmap is cached on the product, so a file is read once per product rather than
			// on each redraw; without a file name nothing is loaded.
			if ( item.m_BitMap == null)
    		{
        		if ( item.SDCardFileName != null)
        		{
        			item.m_BitMap = xGUIUtil.LoadBitmapFile(item.SDCardFileName, 2);
        		}
    		}
        	// Without a file name the icon shows no picture and has no click, so a recycled view
        	// keeps nothing of its earlier row.
        	if ( item.SDCardFileName != null)
        	{
        		holder._icon.setImageBitmap(item.m_BitMap);
        		// The click captures the Id from this binding and goes through MainActivity.m_BQL,
        		// which BQL sets in its onCreateView.
        		holder._icon.setOnClickListener(new View.OnClickListener()
        		{
					@Override
					public void onClick(View v)
					{
						xParams param = new xParams();
						param.setID(strId);
						((MainActivity)getActivity()).m_BQL.SetCurrentItem(BQL.FG_Detail, param);
					}
        		});
        	}
        	else
        	{
        		holder._icon.setImageDrawable(null);
        		holder._icon.setOnClickListener(null);
        		holder._icon.setClickable(false);
        	}
		}
		
		/**
		 * Same steps as SetItem1Data, applied to the right-hand views of the row.
		 */
		private void SetItem2Data(ImageVDM item, ListViewHolder holder)
		{
			String strId = item.Id;
			/* 設定名稱 */
			String str_name=item.ProductName + " " + item.ProductWeight +
					getString(R.string.nm_unit_k);
			holder._name2.setText(str_name);

			/* 設定圖示 */
			holder._icon2.setAdjustViewBounds(true);
            holder._icon2.setScaleType(ImageView.ScaleType.FIT_CENTER);
			if ( item.m_BitMap == null)
    		{
        		if ( item.SDCardFileName != null)
        		{
        			item.m_BitMap = xGUIUtil.LoadBitmapFile(item.SDCardFileName, 2);
        		}
    		}
        	// As on the left, a product without a file name shows no picture and takes no click,
        	// so a recycled view keeps nothing from its earlier row.
        	if ( item.SDCardFileName != null)
        	{
        		holder._icon2.setImageBitmap(item.m_BitMap);	
        		holder._icon2.setOnClickListener(new View.OnClickListener()
        		{
					@Override
					public void onClick(View v)
					{
						xParams param = new xParams();
						param.setID(strId);
						((MainActivity)getActivity()).m_BQL.SetCurrentItem(BQL.FG_Detail, param);
					}
        		});
        	}
        	else
        	{
        		holder._icon2.setImageDrawable(null);
        		holder._icon2.setOnClickListener(null);
        		holder._icon2.setClickable(false);
        	}
		}
	}
	
	/**
	 * Holds the left and right image and name views of one row, kept in the row view's tag.
	 */
	public final class ListViewHolder
	{
		public ImageView _icon;
		public TextView _name;
		public ImageView _icon2;
		public TextView _name2;
	}
}
