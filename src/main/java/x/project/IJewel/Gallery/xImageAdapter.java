/*
 * Gallery adapter that shows each xImageVDM in an x_gallery_view layout with a "position/total"
 * label. Bitmaps load lazily from m_SDCardFileName and are cached in the item, so each file is
 * read once. The last position passed in is kept as mPos, which xGallery reads through
 * getOwnposition to know its index.
 */
package x.project.IJewel.Gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import x.project.IJewel.Ass.xGUIUtil;
import x.project.IJewel.R;

public class xImageAdapter extends BaseAdapter {
	static final String TAG = "xImageAdapter ";
	private List<xImageVDM> m_List;
	private LayoutInflater mInflater;

	/**
	 * Overwritten by getItem, getItemId and getView, so it reflects the most recent call, not
	 * necessarily the selection.
	 */
	private int mPos;
	
	
	public xImageAdapter(Context context, List<xImageVDM> p_ListData)
	{
		mInflater = LayoutInflater.from(context);
		m_List = p_ListData;
	}

	public List<xImageVDM> GetData()
	{
		return m_List;
	}

	public void setOwnposition(int _pos) {
		mPos = _pos;
	}

	public int getOwnposition() {
		return mPos;
	}

	@Override
	public int getCount() {
		return m_List.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the list element.
		mPos = position;

		return position;
	}

	@Override
	public long getItemId(int position) {
		mPos = position;
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mPos = position;

		xImageViewHolder holder;
		// A new view gets a holder stored in its tag; a recycled view reuses that holder, skipping
		// the findViewById lookups.
		if (convertView == null) {
			holder = new xImageViewHolder();
			convertView = mInflater.inflate(R.layout.x_gallery_view, null);

			holder._img = (ImageView) convertView
					.findViewById(R.id.x_gallery_img);
			holder._index = (TextView) convertView
					.findViewById(R.id.x_gallery_index);

			convertView.setTag(holder);
		} else {
			holder = (xImageViewHolder) convertView.getTag();
		}

		xImageVDM item = m_List.get(mPos);
		// Positions start at 0, so position 2 of 10 items reads "3/10".
		holder._index.setText(String.valueOf(mPos + 1) + "/"
				+ String.valueOf(getCount()));
		// The bitmap is written back into the shared item, so later getView calls for that item
		// reuse it.
		if (item.m_BitMap == null && (item.m_SDCardFileName != null)) {
			item.m_BitMap = xGUIUtil.LoadBitmapFile(item.m_SDCardFileName, 1);			
		}

		// With no bitmap, a recycled view keeps the image and tag from whatever item it showed
		// before.
		if (item.m_BitMap != null) {
			holder._img.setImageBitmap(item.m_BitMap);
			holder._index.setTag(item.m_SDCardFileName);
		}
		return convertView;
	}
}
