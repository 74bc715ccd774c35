/*
 * Fetches the About page's two pictures over HTTP on one background thread, one after the other,
 * and stores each as a file named PIC_ plus its id. getBitmapFromURL skips the download and decode
 * when a file of the reported length is already cached; otherwise it decodes the bytes at a
 * reduced sample size and saves them. In both cases it then posts an ImageVDM naming the file to
 * the handler. A picture that fails to load or decode sends no message, and the loop goes on with
 * the next id.
 */
package x.project.IJewel.WCF.About;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import x.project.IJewel.Ass.xGUIUtil;
import x.project.IJewel.Ass.xHelper;
import x.project.IJewel.Data.DataMsgServer;
import x.project.IJewel.Data.ImageVDM;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.Gallery.xBitmapUtils;
import x.project.IJewel.IJHelper;

/**
 * Loads the About page's pictures from the service's image handler and caches them like the
 * product pictures.
 */
public class DataServer_About extends DataMsgServer{
	
	static final String  TAG = "DataServer_About ";
	private xBitmapUtils m_xBitmapUtils = new xBitmapUtils();
	// 关于页面的图片id: 文字介绍, 工厂
	private String[] m_strImgIDs = {"about_text", "about_factory"};

	/**
	 * Only stores the handler and context; nothing is fetched until GetImgSource.
	 */
	public DataServer_About(final Handler p_handlerMsg,Context p_context) {
		m_handlerMsg = p_handlerMsg;	
		m_context = p_context;
	}
	
	/**
	 * One ID_USR_TP_DATA_IMG_OBJ message per picture, with the picture id as ImageVDM.Id.
	 */
	public void GetImgSource() 
	{
		// Each call starts a new thread; ids are fetched in array order, and each failure is
		// caught inside getBitmapFromURL, so the other picture still loads.
		Thread thread=new Thread(new Runnable(){
			@Override
			public void run() {
				for (String strImgID : m_strImgIDs)
				{
					getBitmapFromURL(strImgID);
				}
			}
		});
		thread.start();		
	}
	
    private void getBitmapFromURL(String id) {
    	InputStream input = null;
    	HttpURLConnection connection = null;
        try {        	
        	String strFileName = "PIC_" + id;
        	boolean IsSendMsg = true;
            URL url = new URL(xHelper.WebService_URL_IMG_PRE + id);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            // A cached file of the same length is used again without decoding.
            if(!xGUIUtil.IsImageFileExist(strFileName,connection.getContentLength()))
            {
	            byte[] data = m_xBitmapUtils.readStream(input);
	            
	            BitmapFactory.Options opt = new BitmapFactory.Options();
	            // A bounds-only pass reads the picture's size without allocating pixels, for the
	            // sample size.
	            opt.inJustDecodeBounds = true;
	            BitmapFactory.decodeByteArray(data, 0, data.length, opt);

	            BitmapFactory.Options optnew = new BitmapFactory.Options();
	            optnew.inSampleSize = m_xBitmapUtils.calculateInSampleSize(opt, IJHelper.m_ImageWidth, IJHelper.m_ImageHeight);
	            optnew.inJustDecodeBounds = false;
	            optnew.inPreferredConfig = Bitmap.Config.ARGB_8888;
            
	            Bitmap myBitmap = BitmapFactory.decodeByteArray(data, 0, data.length,optnew);
	            if(myBitmap != null)
	            {
					// Saves at quality 100, passing the downloaded byte count, the length
					// IsImageFileExist later compares with a response's content length.
					xGUIUtil.CompressAndSaveBitmapToSDCard(myBitmap,
							strFileName,
							100,
							data.length);
					
					myBitmap.recycle();
	            }
	            else
	            {
	            	// Nothing was saved, so no message names the file.
	            	IsSendMsg = false;
	            }
            }
            if(IsSendMsg)
            {
				ImageVDM didobj = new ImageVDM();
				didobj.Id=id;
				didobj.SDCardFileName = strFileName;
				// The message carries only the id and file name; the receiver loads the bitmap
				// from the file.
				SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ,didobj);
            }   
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally{
        	// Closed and disconnected whether the picture loaded or not.
        	if(input != null)
        	{
        		try {
					input.close();
				} 
        		catch (IOException e) {e.printStackTrace();}
        	}
        	if(connection != null)
        	{
        		connection.disconnect();
        	}
        }
    }
}
