/*
 * Gallery adapter like xImageAdapter, but its views inflate x_gallery_view_scale, whose image is
 * an xScaleImageViewS that xGalleryS can pan and zoom. Each call records the position in mPos,
 * which xGalleryS.onFling reads to find the current index. Bitmaps are read once from
 * m_SDCardFileName and cached in the list item.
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

public class xImageAdapterS extends BaseAdapter {
	static final String TAG = "xImageAdapterS ";
	private List<xImageVDM> m_List;
	private LayoutInflater mInflater;

	/**
	 * Updated by getItem, getItemId and getView, so it holds the most recently requested position.
	 */
	private int mPos;

	public xImageAdapterS(Context context, List<xImageVDM> p_ListData) {
		mInflater = LayoutInflater.from(context);
		m_List = p_ListData;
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
		// Returns the position, not the xImageVDM at it.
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
		if (convertView == null) {
			holder = new xImageViewHolder();
			convertView = mInflater.inflate(R.layout.x_gallery_view_scale, null);

			// The holder's ImageView field stores the scaling view, so setImageBitmap below
			// reaches its override.
			holder._img = (xScaleImageViewS) convertView
					.findViewById(R.id.x_gallery_img);
			holder._index = (TextView) convertView
					.findViewById(R.id.x_gallery_index);

			convertView.setTag(holder);
		} else {
			holder = (xImageViewHolder) convertView.getTag();
		}

		xImageVDM item = m_List.get(mPos);
		// Shows a one-based index, for example "1/5" for position 0.
		holder._index.setText(String.valueOf(mPos + 1) + "/"
				+ String.valueOf(getCount()));
		if (item.m_BitMap == null && (item.m_SDCardFileName != null)) {
			// Loads only when the item has no bitmap yet and has a file name; the result is kept
			// on the item.
			item.m_BitMap = xGUIUtil.LoadBitmapFile(item.m_SDCardFileName, 1);			
		}

		// Without a bitmap, a recycled view still shows its previous image.
		if (item.m_BitMap != null) {
			holder._img.setImageBitmap(item.m_BitMap);
			holder._index.setTag(item.m_SDCardFileName);
		}
		return convertView;
	}
}
