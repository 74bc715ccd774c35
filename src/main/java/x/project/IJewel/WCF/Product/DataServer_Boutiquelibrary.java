/*
 * Fetches one page of product entries from a SOAP web service on a background thread, converts the
 * reply into a page object and posts it as a message. A second thread then downloads each entry's
 * image, caches it as a file and posts one message per image. GetPageSource is the entry point:
 * GetSource builds and parses the request, CatchImg walks the list, and getBitmapFromURL handles a
 * single image. The constructor stores the Handler and Context in the inherited fields
 * m_handlerMsg and m_context. All downloads share one bitmap helper.
 */
package x.project.IJewel.WCF.Product;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import x.project.IJewel.Ass.xGUIUtil;
import x.project.IJewel.Ass.xHelper;
import x.project.IJewel.Data.DataMsgServer;
import x.project.IJewel.Data.Data_ImageVDMView;
import x.project.IJewel.Data.ImageVDM;
import x.project.IJewel.Data.xGetListClass;
import x.project.IJewel.Data.xMsgType.MsgType;
import x.project.IJewel.Gallery.xBitmapUtils;
import x.project.IJewel.IJHelper;

public class DataServer_Boutiquelibrary extends DataMsgServer {
	static final String TAG = "DataServer_Boutiquelibrary "; 
	
	private xBitmapUtils m_xBitmapUtils;  
	
	
    public DataServer_Boutiquelibrary(Handler p_handlerMsg,Context p_context)
    {
        m_xBitmapUtils  =  new xBitmapUtils();
     
        this.m_handlerMsg  = p_handlerMsg;
        m_context  = p_context;
    }
	// 获取下一页
	public void GetPageSource(final int p_nPageIndex,final int p_nPageSize)
	{
         // Returns right away; all network work and message posting happen on the new thread, so
         // the caller receives results only through messages.
         Thread  thread = new Thread(new Runnable() {
	            public void run() {
                	GetSource(p_nPageIndex,p_nPageSize);
	            }
         });
         thread.start();
	}
	
	private void GetSource(int p_nPageIndex,int p_nPageSize)
	{
		
  		String strMethodName  ="GetProductPageSourceBQL ";
  		String strSoapAction  = xHelper.GetWebServiceSoapAction(strMethodName);
  		String strNameSpace  = "http://tempuri.org/";

  		// pageIndex and pageSize are sent exactly as given, with no range check here.
  		SoapObject   request  = new SoapObject(strNameSpace,strMethodName);
  		request.addProperty("pageIndex",p_nPageIndex); 
  		request.addProperty("pageSize",p_nPageSize);  
  		
  		SoapSerializationEnvelope  envelope  = new SoapSerializationEnvelope(SoapEnvelope.VER11);
  		envelope.bodyOut = request;
  		// dotNet and implicitTypes shape the envelope for a .NET service, and the request is
  		// attached as the outgoing body.
  		envelope.dotNet = true;
  		envelope.implicitTypes = true;
  		envelope.setOutputSoapObject(request);
  		
  		 
  		HttpTransportSE   transport  = new HttpTransportSE("http://wcf.service.example:1698/Store/MobileSrv.svc");
  		transport.debug = true; 
   
  		try{     
  			// A failed call is only printed; execution continues to read bodyIn, which may then be
  			// null.
  			transport.call(strSoapAction,envelope);
  		} catch (Exception e) { 
	        e.printStackTrace(); 
  		}  
  
        SoapObject result=null; 
  		Object objresult  =envelope.bodyIn;
  		
  		// A null body ends the method silently, with no message sent.
  		if (objresult == null)
  		{
  			return;
  		}
  		String strClaName  = objresult.getClass().getSimpleName();
  		// Compares the simple class name instead of using instanceof, so any reply whose runtime
  		// class is not named SoapObject, subclasses included, ends the method with no message.
  		if(strClaName.compareToIgnoreCase("SoapObject")==0)
  		{
  		    result = (SoapObject)objresult;
  		}
  		else
  		{
  		   return;  
  		}

  		if ( (result != null) && (result.getPropertyCount()>0) ) {
  			xGetListClass xl = new xGetListClass();
  			Data_ImageVDMView  d_ImageView  = new Data_ImageVDMView ();
  			
	    	// Expected shape: the body's first property is the page object, and that object's
	    	// first property holds the entries; zero entries sends ID_USR_DATA_EMPTY instead of
	    	// page data.
	    	SoapObject  result_1 = (SoapObject)result.getProperty(0);
	    	
	    	int nCount  = ((SoapObject)result_1.getProperty(0)).getPropertyCount();
	    	if (nCount==0)
	    	{
	    		SendMessage(MsgType.ID_USR_DATA_EMPTY,null);
	    		return;
	    	}
			
	    	// The paging values are copied as strings via toString, matching the string fields of
	    	// the page object.
	    	d_ImageView.PageIndex = result_1.getProperty("PageIndex").toString();
	    	d_ImageView.PageSize = result_1.getProperty("PageSize").toString();
	    	d_ImageView.TotalRecordCount = result_1.getProperty("TotalRecordCount").toString();
	    	
	    	Class cla = x.project.IJewel.Data.ImageVDM.class;
	    	try{
			    ArrayList<ImageVDM>  ld  = (ArrayList<ImageVDM>)xl.doing(result_1, cla, "ProductBQLView");
			    d_ImageView.m_List = ld	;  
			    // The page is posted before image fetching starts, so the receiver gets the entry
			    // list first and the per-image messages afterwards.
			    SendMessage(MsgType.ID_USR_TP_DATA_DATA_OBJ,d_ImageView);
			    CatchImg(ld); 
	    	} catch (Exception e) { 
	            e.printStackTrace();
	    	}				
  		}
	}
	
	private void CatchImg(final List<ImageVDM >   pList)
	{
		   Thread  thread = new Thread(new Runnable() {
        	 // Images download one after another, in list order, on this single thread; an
        	 // exception for one image is caught inside getBitmapFromURL, so the loop moves on to
        	 // the next.
        	 public void run() {
                     for (ImageVDM ii : pList)
                     { 
			   	        getBitmapFromURL(ii.Id,ii.CaptialImageUrl);  
                     }
        	 }
            });
            thread.start();	 
	}
	
	
	private void getBitmapFromURL(final String id,String srcid) 
	{
		 InputStream input = null;
		 HttpURLConnection connection = null;
		 String strFileName = null;
		 try {
		
		     boolean IsSendMsg  = true;
		     // The cache name comes from the entry id, so id 42 gives PIC_42; the download itself
		     // uses the separate srcid value.
		     strFileName = "PIC_" + id;
		 	 URL url = new URL("http://wcf.service.example:1698/Store/GetProductImage.ashx?id="+srcid);
			 
			 connection = (HttpURLConnection) url.openConnection();
			 connection.setDoInput(true);
			 connection.connect(); 
			 input = connection.getInputStream();
			 // When the check passes, decoding is skipped but IsSendMsg stays true, so a message
			 // still points at the cached file.
			 if (!xGUIUtil.IsImageFileExist(strFileName,connection.getContentLength()))   //文件大小确定了文件内容
			 {
			    byte[] data = m_xBitmapUtils.readStream(input);  	 
			    
			 	BitmapFactory.Options  opt = new BitmapFactory.Options(); 
			 	// This pass reads only the dimensions into opt; calculateInSampleSize turns them
			 	// and the IJHelper target size into the sampling factor used for the real decode
			 	// below.
			 	opt.inJustDecodeBounds = true;
			 	BitmapFactory.decodeByteArray(data, 0, data.length,opt);	
			    			 			 	
			 	BitmapFactory.decodeByteArray(data, 0, data.length,opt);	
			 	BitmapFactory.Options  optnew = new BitmapFactory.Options(); 
			 	optnew.inSampleSize = m_xBitmapUtils.calculateInSampleSize(opt, IJHelper.m_ImageWidth, IJHelper.m_ImageHeight); 
			 	optnew.inJustDecodeBounds = false;
			 	optnew.inPreferredConfig = Bitmap.Config.ARGB_8888;
			 	
			 	Bitmap myBitmap = BitmapFactory.decodeByteArray(data, 0, data.length,optnew);			 	
		        // A null result means the bytes could not be decoded, so IsSendMsg is cleared and
		        // no message names a file that was never written.
		        if (myBitmap!=null)
		         { 
	                xGUIUtil.CompressAndSaveBitmapToSDCard(myBitmap,strFileName,100,data.length);
	                // Recycling right after saving frees the pixel memory before the next image in
	                // the loop is decoded.
	                myBitmap.recycle();  
		         } 
		        else
		        	IsSendMsg  =  false;
			 } 
			 
			 if (IsSendMsg)
			 {
			     ImageVDM  didobj  = new ImageVDM();
			     didobj.Id = id;
	    	     didobj.SDCardFileName = strFileName;
			     SendMessage(MsgType.ID_USR_TP_DATA_IMG_OBJ,didobj);
			 }
		} catch (Exception e) {
			   e.printStackTrace();
			 
		}
		finally
		{
			// This runs on every path, including exceptions, so the stream and connection are
			// released even when decoding or saving fails.
			if (input!=null)
			{
			     try {
					 input.close();
				} catch (IOException e) {
				            e.printStackTrace();
				
				}
			}
			if (connection!=null)
			   connection.disconnect(); 
		}
	}
	
}
