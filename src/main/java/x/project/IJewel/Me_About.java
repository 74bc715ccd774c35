/*
 * Shows the About page: two images filled from downloaded files, a map thumbnail that opens a
 * zoomable full view, and a return button. onCreateView wires the listeners and starts
 * DataServer_About.GetImgSource with a Handler_About. Each reply carries an ImageVDM, which
 * SetImage routes by its Id to the text or factory ImageView. The scrolling content and the zoom
 * view are shown one at a time: tapping the map hides the content and shows the zoom view, and
 * tapping the zoom view switches back.
 */
package x.project.IJewel;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import x.project.IJewel.Ass.xGUIUtil;
import x.project.IJewel.Data.ImageVDM;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.Gallery.xScaleImageView;
import x.project.IJewel.WCF.About.DataServer_About;

public class Me_About extends Fragment
{
	static final String TAG = "Me_About ";

	View m_ViewContainer = null;
	private View m_SCV_About;
	private ImageView m_Img_about_text;
	private ImageView m_Img_about_factory;
	private View m_Img_about_map;
	private Button m_btnReturn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		m_ViewContainer = inflater.inflate(R.layout.me_about, container, false);
		m_SCV_About = m_ViewContainer.findViewById(R.id.rl_about);

		m_Img_about_text = (ImageView) m_ViewContainer.findViewById(R.id.img_about_text);
		m_Img_about_factory = (ImageView) m_ViewContainer.findViewById(R.id.img_about_factory);

		m_Img_about_map = m_ViewContainer.findViewById(R.id.img_about_map);
		
		m_xScaleImageView_About_Img = (xScaleImageView) m_ViewContainer.findViewById(R.id.xScaleImageView_About_Img);
		m_btnReturn = (Button) m_ViewContainer.findViewById(R.id.btn_return);
		
		// Return shows MainActivity's tab bar again and sends the Me pager back to its navigation
		// page through MainActivity.m_Me, which Me sets in onCreateView.
		m_btnReturn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				((MainActivity) getActivity()).ShowTabbar(View.VISIBLE);
				((MainActivity) getActivity()).m_Me.SetCurrentItem(Me.FG_Nav, null);
			}
		});
		
		m_Img_about_map.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				m_SCV_About.setVisibility(View.GONE);
				// The map bitmap is decoded from resources again on each tap.
				m_xScaleImageView_About_Img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.about_map));
				m_xScaleImageView_About_Img.setVisibility(View.VISIBLE);
				AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(getActivity(), R.anim.ximgshow);
				m_xScaleImageView_About_Img.setAnimation(animation);
				animation.start();

			}
		});
		
		m_xScaleImageView_About_Img.SetOnclickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				m_SCV_About.setVisibility(View.VISIBLE);
				m_xScaleImageView_About_Img.setVisibility(View.GONE);
			}
		});
		
		m_xScaleImageView_About_Img.SetAllowDoubleTap(true);

		// 初始化图片
		Handler_About m_Handler_About = new Handler_About(this);
		DataServer_About ds = new DataServer_About(m_Handler_About, null);
		ds.GetImgSource();

		return m_ViewContainer;
	}
	/**
	 * Declared here but assigned in onCreateView, so it is null until that runs.
	 */
	private xScaleImageView m_xScaleImageView_About_Img;
	private void SetImage(ImageVDM vdmImg)
	{
		// The bitmap comes from the file path in SDCardFileName; Ids other than these two are
		// ignored.
		if("about_text".equals(vdmImg.Id))
		{
			m_Img_about_text.setImageBitmap(xGUIUtil.LoadBitmapFile(vdmImg.SDCardFileName, 1)); 
		}
		else if("about_factory".equals(vdmImg.Id))
		{
			m_Img_about_factory.setImageBitmap(xGUIUtil.LoadBitmapFile(vdmImg.SDCardFileName, 1)); 
		}
	}
	// ////////////////////////////////////////////////////////////////////////////
	// NESTED CLASSES
	private static class Handler_About extends Handler
	{
		private final WeakReference<Me_About> mFg;

		public Handler_About(Me_About fg)
		{
			mFg = new WeakReference<Me_About>(fg);
		}

		@Override
		public void handleMessage(Message msg)
		{
			Me_About fg = mFg.get();
			// Only image-object messages are handled; any other what value is ignored.
			if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ.Value())
			{
				Object obj = msg.obj;
				if (obj != null && fg != null)
				{
					ImageVDM didobj = (ImageVDM) obj;
					fg.SetImage(didobj);
				}
			}
		}
	}
}
