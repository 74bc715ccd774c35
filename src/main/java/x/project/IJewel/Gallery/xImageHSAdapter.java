/*
 * Adapter that shows each xImageVDM in an x_gallery_view_scale layout with a "position/total"
 * label. It uses the position argument directly and keeps no record of the last position. Bitmaps
 * load once from the item's file name, passing 2 where the gallery adapters pass 1, and stay
 * cached on the item. getItem returns the list element itself.
 */
package x.project.IJewel.Gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import x.project.IJewel.Ass.xGUIUtil;
import x.project.IJewel.R;

public class xImageHSAdapter extends BaseAdapter
{
	public static final String TAG = "xHorizontalScrollViewAdapter ";
	private LayoutInflater mInflater;
	private List<xImageVDM> m_List;

	public xImageHSAdapter(Context context, List<xImageVDM> m_List)
	{
		mInflater = LayoutInflater.from(context);
		this.m_List = m_List;
	}

	@Override
	public int getCount()
	{
		return m_List.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Throws for a position outside 0 to getCount() - 1.
		return m_List.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		xImageViewHolder holder;
		if (convertView == null) {
			holder = new xImageViewHolder();
			// Inflating against the parent without attaching lets the root take layout parameters
			// from the parent.
			convertView = mInflater.inflate(R.layout.x_gallery_view_scale, parent, false);

			holder._img = (xScaleImageViewS) convertView.findViewById(R.id.x_gallery_img);
			holder._index = (TextView) convertView.findViewById(R.id.x_gallery_index);

			convertView.setTag(holder);
		} else {
			holder = (xImageViewHolder) convertView.getTag();
		}

		xImageVDM item = m_List.get(position);
		// One-based label, so position 4 of 9 items reads "5/9".
		holder._index.setText(String.valueOf(position + 1) + "/" + String.valueOf(getCount()));
		if (item.m_BitMap == null && (item.m_SDCardFileName != null)) {
			// Cached on the shared item, so the file is read at most once while loading succeeds.
			item.m_BitMap = xGUIUtil.LoadBitmapFile(item.m_SDCardFileName, 2);
		}

		// Prints the file name, possibly null, on every view request.
		System.out.println(TAG + item.m_SDCardFileName);
		// When no bitmap exists, a reused view keeps its previous image and tag.
		if (item.m_BitMap != null) {
			holder._img.setImageBitmap(item.m_BitMap);
			holder._index.setTag(item.m_SDCardFileName);
		}
		return convertView;
	}
}
