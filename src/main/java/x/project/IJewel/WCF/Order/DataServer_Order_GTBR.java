/*
 * Fetches one page of GoodsTBReceivedView rows from the SOAP service, then stores a picture for
 * each row, and reports each stage through the inherited SendMessage. GetPageSource runs
 * GetOrder_GoodsTBReceivedPageSource on a worker thread. That method picks the filtered or
 * unfiltered service method, copies the page numbers, and lets SetListInfo turn each DataSource
 * item into a row keyed by id in a Data_GoodsTBReceivedView. Once that view is posted, CatchImg
 * starts a second thread that downloads each row's image by image id and saves it under the row's
 * product id.
 */
package x.project.IJewel.WCF.Order;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import x.project.IJewel.Ass.xGUIUtil;
import x.project.IJewel.Ass.xHelper;
import x.project.IJewel.Ass.xParseFormat;
import x.project.IJewel.Data.DataMsgServer;
import x.project.IJewel.Data.ImageVDM;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.Gallery.xBitmapUtils;
import x.project.IJewel.IJHelper;

public class DataServer_Order_GTBR extends DataMsgServer{
	
	static final String  TAG = "DataServer_Order_GTBR ";
	private xBitmapUtils m_xBitmapUtils = new xBitmapUtils();

	/** 
	 * @brief :初始化函数
	 * @param p_handlerMsg 消息处理器
	 */
	public DataServer_Order_GTBR(final Handler p_handlerMsg,Context p_context) {
		m_handlerMsg = p_handlerMsg;	
		m_context = p_context;
	}
	
	/**
	 * Returns at once. The paging values and filter are passed unchanged to the worker thread, and
	 * the result arrives as a Handler message.
	 */
	public void GetPageSource(final int p_nSellerId,final int p_nPageIndex,final int p_nPageSize,final String filter) 
	{
		Thread thread=new Thread(new Runnable(){
			@Override
			public void run() {
				GetOrder_GoodsTBReceivedPageSource(p_nSellerId,p_nPageIndex,p_nPageSize,filter);
			}
		});
		thread.start();		
	}
	
	private void GetOrder_GoodsTBReceivedPageSource(int p_nSellerId,int p_nPageIndex,int p_nPageSize,String filter) 
	{
	    String strMethodName = "GetOrder_GoodsTBReceivedPageSource";
	    boolean isFilterNull = true;
	    // Only a non-empty filter switches to the method ending in 2 and adds the filter
	    // parameter. Both null and "" call the unfiltered method with three parameters.
	    if (filter!=null && filter.length()>0)
	    {
	        isFilterNull = false;
	        strMethodName = "GetOrder_GoodsTBReceivedPageSource2";
	    }

	    String soapAction = xHelper.GetWebServiceSoapAction(strMethodName);
	    SoapObject soapObject = new SoapObject("http://tempuri.org/", strMethodName);
	    soapObject.addProperty("sellerId", p_nSellerId);
	    soapObject.addProperty("pageIndex", p_nPageIndex);
	    soapObject.addProperty("pageSize", p_nPageSize);

	    if (!isFilterNull)
	    {
	        soapObject.addProperty("filter", filter);
	    }

	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.bodyOut = soapObject;
	    envelope.dotNet = true;
	    envelope.implicitTypes = true;
	    envelope.setOutputSoapObject(soapObject);
	    HttpTransportSE trans = new HttpTransportSE("http://wcf.jewelry-service.example:1698/Shop/MobileSrv.svc");
	    trans.debug = true;
	    try
	    {
	        // A failed call is only logged. The checks below still choose between data and the
	        // empty-data message based on bodyIn.
	        trans.call(soapAction, envelope); 
	    }
	    catch (Exception e)
	    {
	    	e.printStackTrace();
	    }
	    Object objresult = envelope.bodyIn;
	    SoapObject result = null;
	    // Only a SoapObject body counts as a result, which excludes a SoapFault.
	    if (objresult != null && objresult.getClass().getSimpleName().compareToIgnoreCase("SoapObject") == 0) { result = (SoapObject)objresult; }
	    // Keeps the result only if it has at least one property, so a missing body and an empty
	    // body both reach the single empty-data branch.
	    if (result != null && result.getPropertyCount() > 0) { result = result; } else { result = null; }
	    //*****************************************************************************
	    if (result == null)
		{
	        SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
		}
		else
		{
			Data_GoodsTBReceivedView data_GoodsTBReceivedView = new Data_GoodsTBReceivedView();
	        // result_1 is the page object that holds the paging values and DataSource. If its
	        // first child has no properties, the page counts as empty.
	        SoapObject result_1 = (SoapObject)result.getProperty(0);
	        SoapObject result_2 = (SoapObject)result_1.getProperty(0);
	        if (result_2.getPropertyCount() == 0)
	        {
	            SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
	            return;
	        }
	        else
	        {
	            // Page values keep the service's text form, for example "1", "20" and "57".
	            data_GoodsTBReceivedView.PageIndex = result_1.getProperty("PageIndex").toString();
	            data_GoodsTBReceivedView.PageSize = result_1.getProperty("PageSize").toString();
	            data_GoodsTBReceivedView.TotalRecordCount = result_1.getProperty("TotalRecordCount").toString();
	            try {
		            SetListInfo((SoapObject)result_1.getProperty("DataSource"), GoodsTBReceivedView.class, data_GoodsTBReceivedView);
		            // The data message is sent only if filling the list did not throw; after a
		            // failure the empty-data message is sent instead.
		            SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ,data_GoodsTBReceivedView);
		            // Image loading starts only after the view is posted, so the list can appear
		            // before its pictures.
		            CatchImg(data_GoodsTBReceivedView);
				} catch (Exception e) {
					e.printStackTrace();
					SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
				}

	            return;
	        }
		}
	}
	
	/**
	 * Rows are walked in the order GetListKey returns. A non-blank ImgID overrides the capital
	 * image id. Files are keyed by product id, so rows for the same product share one file.
	 */
	private void CatchImg(final Data_GoodsTBReceivedView dataView)
	{
		Thread thread=new Thread(new Runnable(){
			@Override
			public void run() {
            List<String> keyList = dataView.GetListKey();
            for (String key : keyList)
            {
				GoodsTBReceivedView ii = (GoodsTBReceivedView)dataView.Get(key);
				String strImgID = ii.getCapitalImageID();
				if (ii.ImgID.trim().length() > 0)
				{
					strImgID = ii.ImgID;
				}

				getBitmapFromURL(ii.getProductId(), strImgID);
            }						
			}
		});
		thread.start();		
	}
	
    /**
     * The image URL is built from imgid alone, with no URL check, so every row makes a request.
     * The file is named PIC_ plus the product id passed as id.
     */
    private void getBitmapFromURL(String id,String imgid) {
    	InputStream input = null;
    	HttpURLConnection connection = null;
        try {        	
        	String strFileName = "PIC_" + id;
        	boolean IsSendMsg = true;
            URL url = new URL("http://wcf.jewelry-service.example:1698/Shop/GetProductImage.ashx?id=" + imgid);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            // The image is read and decoded only when no stored file matches this name and the
            // reported content length. Otherwise the stored file is reported at once.
            if(!xGUIUtil.IsImageFileExist(strFileName,connection.getContentLength()))
            {
	            byte[] data = m_xBitmapUtils.readStream(input);
	            
	            BitmapFactory.Options opt = new BitmapFactory.Options();
	            opt.inJustDecodeBounds = true;
	            // A bounds-only decode fills opt with the image size without allocating pixels, so
	            // the sample size can be chosen before the real decode.
	            BitmapFactory.decodeByteArray(data, 0, data.length, opt);

	            BitmapFactory.Options optnew = new BitmapFactory.Options();
	            // With inSampleSize 2, a 1600x1200 image decodes to 800x600, a quarter of the
	            // pixels.
	            optnew.inSampleSize = m_xBitmapUtils.calculateInSampleSize(opt, IJHelper.m_ImageWidth, IJHelper.m_ImageHeight);
	            optnew.inJustDecodeBounds = false;
	            optnew.inPreferredConfig = Bitmap.Config.ARGB_8888;
            
	            // A null result means the bytes could not be decoded, so nothing is saved and no
	            // message is sent.
	            Bitmap myBitmap = BitmapFactory.decodeByteArray(data, 0, data.length,optnew);
	            if(myBitmap != null)
	            {
					xGUIUtil.CompressAndSaveBitmapToSDCard(myBitmap,
							strFileName,
							100,
							data.length);
					
					// Frees the pixel memory as soon as the file is saved. Only the file name
					// travels in the message.
					myBitmap.recycle();
	            }
	            else
	            {
	            	IsSendMsg = false;
	            }
            }
            if(IsSendMsg)
            {
				ImageVDM didobj = new ImageVDM();
				didobj.Id=id;
				didobj.SDCardFileName = strFileName;
				SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ,didobj);
            }   
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally{
        	// Runs after success or any exception, so the stream and connection are always
        	// released.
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

    
    /**
     * Unlike a plain text copy, each value is converted by field type. Each finished row is added
     * to dataView under its getId() rather than appended to a list.
     */
    private void SetListInfo(SoapObject p_soapObj,Class<? extends Object> p_Cla,Data_GoodsTBReceivedView dataView) throws Exception
    {
    	if(p_soapObj == null) { return;} 
    	Field[] fs=p_Cla.getDeclaredFields();  		
        for (int itemIndex = 0; itemIndex < p_soapObj.getPropertyCount(); itemIndex++)
        {
        	// Every child must be a SoapObject. Any other child makes the cast throw, which sends
        	// the caller to its empty-data branch.
        	SoapObject soapItem = (SoapObject)p_soapObj.getProperty(itemIndex);
        	if(soapItem==null) { continue;} 
        	
            Object objItem = p_Cla.newInstance();
        	for(int i=0;i<fs.length;i++)
        	{
        		String strShuXing = fs[i].getName();
        		if(strShuXing.indexOf("this$") >= 0 ) { continue; }
        		// this$ marks the hidden outer-instance field of inner classes. m_ is matched
        		// anywhere in the name.
        		if(strShuXing.indexOf("m_") >= 0 ) { continue; }
        		// getPropertySafely returns null when the item lacks the property, so fields
        		// absent from the response keep their defaults.
        		Object value = soapItem.getPropertySafely(strShuXing, null);  
        		if(value == null) { continue;} 
        		
        		String strVal = value.toString();
        		// An empty SOAP element reads back as anyType{} and is stored as an empty string.
        		if(value.toString().trim().compareToIgnoreCase("anyType{}") == 0) {strVal = "";}
        		fs[i].setAccessible(true);
				  				
				// boolean fields are true only for "true" in any letter case. Fields of types
				// other than boolean, String and int, such as long or Boolean, are left unset.
				if (fs[i].getType().getCanonicalName().compareToIgnoreCase(boolean.class.getCanonicalName()) == 0) {
					fs[i].set(objItem, strVal.compareToIgnoreCase("true") == 0);
				} 
				else if (fs[i].getType().getCanonicalName().compareToIgnoreCase(String.class.getCanonicalName()) == 0) {
					fs[i].set(objItem, xParseFormat.ParseFloat2STR(strVal));
				}
				else if (fs[i].getType().getCanonicalName().compareToIgnoreCase(int.class.getCanonicalName()) == 0) { 
					// Empty or non-numeric text gives 0, so one field cannot end the fill.
					fs[i].set(objItem, xParseFormat.ParseInt(strVal));
				}
        	}
			// This cast requires p_Cla to be GoodsTBReceivedView or a subclass of it.
			GoodsTBReceivedView obj = (GoodsTBReceivedView)objItem;
			dataView.Add(obj.getId(),obj);
        }    
    }
 
}
