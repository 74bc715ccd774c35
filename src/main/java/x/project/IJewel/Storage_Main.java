/*
 * Shows the stored products as a two-column list that loads from the server page by page, ten
 * records at a time. InitGUI clears the data and asks for page 0. Replies arrive on
 * Handler_Storage, which appends them through SetListImageData and later patches single items once
 * their image file is known. Scrolling to the loading footer while idle requests the next page
 * until the loaded count reaches the server's total. m_isDataProcessing blocks a second request
 * while one is pending, and m_nCountList is shared between the adapter and the scroll listener;
 * onCreateView must run before InitGUI because it creates the handler, adapter and list.
 */
package x.project.IJewel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import x.project.IJewel.Data.xMsgType.MsgType;
import x.project.IJewel.WCF.ShopcartStorage.DataServer_ShopcartStorage;

public class Storage_Main extends Fragment
{
    static final String TAG = "Storage_Storage ";

    /**
     * Footer row with the loading indicator, shown while a next page is requested and hidden on a
     * reply or an empty reply.
     */
    private View m_ViewLoad;

    /**
     * Number of records loaded so far, compared with TotalRecordCount to decide whether more pages
     * exist.
     */
    private int m_nCount;
    /**
     * Row count last reported by getCount; the footer sits right after the rows, so a last visible
     * position equal to this count means the footer is on screen.
     */
    private int m_nCountList;
    /**
     * Position of the last visible list entry, footer included, updated on each scroll.
     */
    private int m_nLastItem;
    /**
     * True from a page request until its reply or empty reply, so idle scroll events at the bottom
     * do not fire duplicate requests.
     */
    private boolean m_isDataProcessing = false;

    private Data_ImageVDMView m_ListImageData = null;

    private final int m_nPageSize = 10;

    private Handler_Storage m_Handler_Storage =null;

    private ListImageAdapter m_ListImageAdapter;

    private ListView m_ListView;
    private ProgressBar m_pgbX = null;

    public boolean isInitView = false;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
    {
        View mainView=inflater.inflate(R.layout.storage_main, container, false);
        m_ViewLoad = inflater.inflate(R.layout.load, null);

        View top =mainView.findViewById(R.id.ic_storage_topbar);
        xGUIUtil.GetBarHeight(top,0);

        InitView(mainView);

        return mainView;
    }

    private void InitView(View v)
    {
        m_pgbX = (ProgressBar)v.findViewById(R.id.pgbX_storageMain);

        TextView tv_title=(TextView)v.findViewById(R.id.tv_title);
        tv_title.setText(R.string.storage);

        Button btn_back=(Button)v.findViewById(R.id.btn_left);
        btn_back.setText(getString(R.string.op_left) + getString(R.string.op_return));
        btn_back.setVisibility(View.VISIBLE);
        // Back leaves storage for the Me tab and shows its navigation page.
        btn_back.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
                ((MainActivity)getActivity()).SetCurrentItem(MainActivity.FG_Me, null);
                ((MainActivity)getActivity()).m_Me.SetCurrentItem(Me.FG_Nav, null);
            }
        });

        m_Handler_Storage = new Handler_Storage(this);

        m_ListImageData = new Data_ImageVDMView();
        m_ListView = (ListView) v.findViewById(R.id.List_storage_main);
        // Added before setAdapter, which older ListView versions require for footers.
        m_ListView.addFooterView(m_ViewLoad);
        m_ListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // Loads more only when the footer is the last visible position, scrolling has
                // stopped and no request is pending. Example: 5 records give 3 rows at positions 0
                // to 2 and the footer at 3, so a last visible position of 3 asks for the next
                // page.
                if (m_nLastItem == m_nCountList && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !m_isDataProcessing)
                {
                    // The paging fields arrive as strings and are parsed here; the next page is
                    // the last received page index plus one, so page 0 is followed by page 1.
                    int nTotalCount = Integer.parseInt(m_ListImageData.TotalRecordCount);
                    if(m_nCount<nTotalCount)
                    {
                        m_ViewLoad.setVisibility(View.VISIBLE);
                        int nPageIndex = Integer.parseInt(m_ListImageData.PageIndex);
                        nPageIndex++;
                        GetStorageData(nPageIndex);
                    }
                    else
                    {
                        // Every record is already loaded, so only a notice is shown.
                        Toast.makeText(getActivity(),
                                R.string.stat_pull_nomoredata,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // Index of the last visible child, read by onScrollStateChanged.
                m_nLastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });

        m_ListImageAdapter = new ListImageAdapter(getActivity());
        m_ListView.setAdapter(m_ListImageAdapter);

        isInitView = true;
    }
    public void InitGUI()
    {
        // Drops earlier items so the list restarts from page 0 instead of appending to old data.
        m_ListImageData = new Data_ImageVDMView();
        GetStorageData(0);
    }

    private void GetStorageData(final int p_nPageIndex)
    {
        m_pgbX.setVisibility(View.VISIBLE);
        // Set before the request starts; the handler clears it and hides the progress bar when the
        // reply comes.
        m_isDataProcessing = true;
        // Each request uses a new server object that posts its reply as a message to
        // m_Handler_Storage.
        DataServer_ShopcartStorage DS = new DataServer_ShopcartStorage(m_Handler_Storage,null);
        DS.GetStoragePageSource(p_nPageIndex, m_nPageSize);
    }

    /**
     * Called when one item's image file becomes available. The first loaded item with the same Id
     * takes the file name and the list is redrawn, which loads the bitmap in SetItem1Data or
     * SetItem2Data. If no item matches, nothing changes.
     */
    public void SetListImageData(ImageVDM didbj)
    {
        ImageVDM iv;
        for(int i=0,j=m_ListImageData.m_List.size();i<j;i++)
        {
            iv = m_ListImageData.m_List.get(i);
            if(iv.Id.equals(didbj.Id))
            {
                iv.SDCardFileName = didbj.SDCardFileName;
                m_ListImageAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Appends a received page to the loaded items and takes over its paging fields, so the next
     * request continues from this PageIndex. Redrawing the list also recomputes m_nCountList
     * through getCount.
     */
    public void SetListImageData(Data_ImageVDMView dvobj)
    {
        m_isDataProcessing = false;
        m_ListImageData.m_List.addAll(dvobj.m_List);
        m_ListImageData.PageIndex = dvobj.PageIndex;
        m_ListImageData.PageSize = dvobj.PageSize;
        m_ListImageData.TotalRecordCount = dvobj.TotalRecordCount;
        m_nCount = m_ListImageData.m_List.size();

        m_ListImageAdapter.notifyDataSetChanged();
        m_ViewLoad.setVisibility(View.GONE);
    }

    public class ListImageAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;

        public ListImageAdapter(Context context)
        {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            int nSize = getSize();
            // Two records per row, rounded up: 5 records give 5 / 2 = 2, and since 4 < 5 one row
            // is added, 3 in all.
            int nCount = nSize / 2;
            if (nCount * 2 < nSize)
            {
                nCount++;
            }

            // Side effect read by the scroll listener to spot the footer.
            m_nCountList = nCount;

            return nCount;
        }

        public int getSize()
        {
            return m_ListImageData.m_List.size();
        }

        @Override
        public Object getItem(int position) 
        {
            // Returns the position itself, since each row shows two records.
            return position;
        }
 
        @Override
        public long getItemId(int position) 
        {
            return position;
        }
 
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ListViewHolder holder;

            if (convertView == null) 
            {
                holder = new ListViewHolder();  
                
                convertView = mInflater.inflate(R.layout.x_img_ext_storage, null);   
                
                holder._icon = (ImageView)convertView.findViewById(R.id.tv_st_s_m_icon);
                holder._name = (TextView)convertView.findViewById(R.id.tv_st_s_m_name);
                holder._icon2 = (ImageView)convertView.findViewById(R.id.tv_st_s_m_icon_2);
                holder._name2 = (TextView)convertView.findViewById(R.id.tv_st_s_m_name_2);
                
                convertView.setTag(holder);  
            } 
            else 
            {  
                holder = (ListViewHolder)convertView.getTag();  
            }

            // Row p shows records 2p and 2p+1: for row 2, nSection is 6, so records 4 and 5.
            int nSection = (position + 1) * 2;
            int nFirst = nSection-2;
            int nSecond = nSection-1;
            ImageVDM item = m_ListImageData.m_List.get(nFirst);
            SetItem1Data(item,holder);

            // An odd record count leaves the right cell of the last row empty; it is reset so a
            // recycled view shows the placeholder and keeps no old click.
            if(nSecond < getSize())
            {
                ImageVDM item2 = m_ListImageData.m_List.get(nSecond);
                SetItem2Data(item2, holder);
            }
            else
            {
                holder._icon2.setImageResource(R.drawable.no_img_w);
                holder._icon2.setOnClickListener(null);
                holder._name2.setText("");
            }

            return convertView;
        }

        private void SetItem1Data(ImageVDM item,ListViewHolder holder )
        {
            // Copied into a final local so the click listener can use it.
            final String strId = item.Id;
            String str_name = item.ProductName + " " + item.ProductWeight +getString(R.string.nm_unit_k);
            holder._name.setText(str_name);

            holder._icon.setAdjustViewBounds(true);
            holder._icon.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // The bitmap is read once from the stored file and kept on the item, so recycled rows
            // reuse it instead of reading the file again.
            if(item.m_BitMap==null && item.SDCardFileName!=null)
            {
                item.m_BitMap = xGUIUtil.LoadBitmapFile(item.SDCardFileName, 2);
            }
            if(item.SDCardFileName!=null)
            {
                holder._icon.setImageBitmap(item.m_BitMap);
                // Tapping the picture opens the detail page for this item through the parent
                // Storage fragment.
                holder._icon.setOnClickListener(new View.OnClickListener() 
                {
                    @Override
                    public void onClick(View v)
                    {
                        xParams objData = new xParams();
                        objData.setID(strId);
                        ((MainActivity)getActivity()).m_Storage.SetCurrentItem(Storage.FG_Detail,objData);
                    }
                });
            }
            else
            {
                // A recycled row must not keep another item's picture and click.
                holder._icon.setImageDrawable(null);
                holder._icon.setOnClickListener(null);
            }
        }
        private void SetItem2Data(ImageVDM item,ListViewHolder holder )
        {
            final String strId = item.Id;
            String str_name = item.ProductName + " " + item.ProductWeight +getString(R.string.nm_unit_k);
            holder._name2.setText(str_name);

            holder._icon2.setAdjustViewBounds(true);
            holder._icon2.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // Loaded once and cached on the item, as in the left cell.
            if(item.m_BitMap==null && item.SDCardFileName!=null)
            {
                item.m_BitMap = xGUIUtil.LoadBitmapFile(item.SDCardFileName, 2);
            }

            if(item.SDCardFileName!=null)
            {
                holder._icon2.setImageBitmap(item.m_BitMap);
                holder._icon2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        xParams objData = new xParams();
                        objData.setID(strId);
                        ((MainActivity)getActivity()).m_Storage.SetCurrentItem(Storage.FG_Detail,objData);
                    }
                });
            }
            else
            {
                holder._icon2.setImageDrawable(null);
                holder._icon2.setOnClickListener(null);
            }
        }
    }


    /**
     * Views of one row, kept in the row's tag so recycled rows skip findViewById.
     */
    public final class ListViewHolder
    {
        public ImageView _icon;
        public TextView _name;
        public ImageView _icon2;
        public TextView _name2;
    }

    /**
     * Static, with a weak reference, so pending replies do not keep a closed fragment alive; each
     * branch checks that the fragment still exists.
     */
    private static class Handler_Storage extends Handler
    {
        private final WeakReference<Storage_Main> mFg;
        public Handler_Storage(Storage_Main fg)
        {
            mFg = new WeakReference<Storage_Main>(fg);
        }

        @Override
        public void handleMessage(android.os.Message msg)
        {
            Storage_Main fg = mFg.get();
            Object obj = msg.obj;

            if(msg.what== MsgType.ID_USR_TP_DATA_DATA_OBJ.Value())
            {
                if(obj!=null&&fg!=null)
                {
                    Data_ImageVDMView dvobj = (Data_ImageVDMView)obj;
                    fg.SetListImageData(dvobj);
                }
            }
            else if(msg.what== MsgType.ID_USR_TP_DATA_IMG_OBJ.Value())
            {
                if(obj!=null&&fg!=null)
                {
                    ImageVDM didobj = (ImageVDM)obj;
                    fg.SetListImageData(didobj);
                }
            }
            else if(msg.what== MsgType.ID_USR_DATA_EMPTY.Value())
            {
                // An empty reply leaves the list as it is but ends the pending state, so a later
                // scroll can try again.
                if(fg!=null)
                {
                    fg.m_ViewLoad.setVisibility(View.GONE);
                    fg.m_isDataProcessing = false;
                }
            }
            // Whatever the message type, the progress bar is hidden once a reply arrives.
            if(fg!=null)
                fg.m_pgbX.setVisibility(View.GONE);
        }
    }
}
