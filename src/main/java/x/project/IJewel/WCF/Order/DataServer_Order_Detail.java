/*
 * Loads one product's details from a SOAP web service, then stores its images, and reports each
 * stage through the inherited SendMessage. GetProductById starts a worker thread that runs
 * GetOrder_DetailView. That method picks the sale-order or factory-order method from
 * IJHelper.m_nLoginType, calls the service, and fills a Data_Product by reflection. SetBaseInfo
 * fills the base record and each inlay object, while SetListInfo and SetListInfo_SpecInlay fill
 * the three lists. Once the product message is posted, CatchImg starts a second thread that
 * downloads, downsamples and saves each listed image, and posts an image message for each one it
 * reports.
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
import x.project.IJewel.Ass.xRegEx;
import x.project.IJewel.Ass.xType_Login;
import x.project.IJewel.Data.DataMsgServer;
import x.project.IJewel.Data.ImageIDM;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.Gallery.xBitmapUtils;
import x.project.IJewel.IJHelper;
import x.project.IJewel.WCF.Product.Data_Product;
import x.project.IJewel.WCF.Product.Inlay;
import x.project.IJewel.WCF.Product.ProductImageVDM;
import x.project.IJewel.WCF.Product.ProductInlaySettingVDM;
import x.project.IJewel.WCF.Product.ProductTagVDM;

public class DataServer_Order_Detail extends DataMsgServer{
	
	static final String  TAG = "DataServer_Order_Detail ";
	/**
	 * Used only by the image threads that CatchImg starts, one per product request.
	 */
	private xBitmapUtils m_xBitmapUtils = new xBitmapUtils();
	

	/** 
	 * @brief :初始化函数
	 * @param p_handlerMsg 消息处理器
	 */
	public DataServer_Order_Detail(final Handler p_handlerMsg,Context p_context) {
		m_handlerMsg = p_handlerMsg;	
		m_context = p_context;
	}
	
	/**
	 * Returns at once. The SOAP call and parsing run on a new thread because Android does not
	 * allow network access on the main thread, and results arrive later as Handler messages.
	 */
	public void GetProductById(final String strId) 
	{
		Thread thread=new Thread(new Runnable(){
			@Override
			public void run() {
				GetOrder_DetailView(strId);
			}
		});
		thread.start();		
	}
	

	/// <summary>
	/// 得到产品View信息
	/// </summary>	
	private void GetOrder_DetailView(final String strId) 
	{
		 	// A null or blank id ends the request without any message, so the caller gets neither
		 	// data nor the empty-data message.
		 	if (strId == null || strId.trim().length() == 0) { return; }
	        String strMethodName = "GetProductById_SaleOrder";
	        // Factory logins use the factory-order method. Every other login type uses the
	        // sale-order method with the same id parameter.
	        if (IJHelper.m_nLoginType == xType_Login.FAC) {strMethodName = "GetProductById_FactoryOrder";}

	        String soapAction = xHelper.GetWebServiceSoapAction(strMethodName);
	        SoapObject soapObject = new SoapObject("http://tempuri.org/", strMethodName);
	        soapObject.addProperty("id", strId);

	        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.bodyOut = soapObject;
	        // dotNet and implicitTypes shape the request for a .NET service: parameters are
	        // namespace-qualified and carry no xsi:type attributes.
	        envelope.dotNet = true;
	        envelope.implicitTypes = true;
	        envelope.setOutputSoapObject(soapObject);
	        HttpTransportSE trans = new HttpTransportSE("http://wcf.jewelry-service.example:1698/Shop/MobileSrv.svc");
	        trans.debug = true;
	        try
	        {
	            // A failed call is only logged. The checks below still decide the outcome from
	            // whatever bodyIn holds.
	            trans.call(soapAction, envelope); 
	        }
	        catch (Exception e)
	        {
	        	e.printStackTrace();
	        }
	        Object objresult = envelope.bodyIn;
	        SoapObject result = null;
	        // Checking the simple class name stops a SoapFault, which ksoap2 also puts in bodyIn,
	        // from being treated as a result.
	        if (objresult != null && objresult.getClass().getSimpleName().compareToIgnoreCase("SoapObject") == 0) { result = (SoapObject)objresult; }
	        if (result != null && result.getPropertyCount() > 0)
	        {
	            Data_Product data_Product = new Data_Product();
	            // Property 0 of the response body is the method result, the product record whose
	            // children are read below.
	            SoapObject result_1 = (SoapObject)result.getProperty(0);
	            // All four fills share one try, so an exception skips the steps after it. For
	            // example, if the inlay list throws, the tag list stays empty, yet the partly
	            // filled product is still posted.
	            try {
	            	SetBaseInfo(result_1, data_Product.m_BaseInfo);
		            SetListInfo((SoapObject)result_1.getProperty("ProductImageList"), ProductImageVDM.class, data_Product.m_ProductImageList);
		            SetListInfo_SpecInlay((SoapObject)result_1.getProperty("ProductInlaySettingList"), ProductInlaySettingVDM.class, data_Product.m_ProductInlaySettingList);
		            SetListInfo((SoapObject)result_1.getProperty("ProductTagList"), ProductTagVDM.class, data_Product.m_ProductTagList);
				} catch (Exception e) {
					e.printStackTrace();
				}
	            SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ,data_Product);
	            // Images are fetched only after the product message is posted, so the text can be
	            // shown first. Each image message carries this product id.
	            CatchImg(data_Product.m_ProductImageList,data_Product.m_BaseInfo.getId());
	        }
	        else
	        {
	            SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
	        }			
	}
	
	/**
	 * Downloads run one after another on their own thread. Every list element must be a
	 * ProductImageVDM, or the cast throws and ends the loop.
	 */
	private void CatchImg(final List<Object> pList,final String strProductId)
	{
		Thread thread=new Thread(new Runnable(){
			@Override
			public void run() {
            for(Object ii:pList)
            {
				ProductImageVDM obj = (ProductImageVDM)ii;
                getBitmapFromURL(obj.getId(), obj.getDownloadUrl(),strProductId);
            }						
			}
		});
		thread.start();		
	}
	
    /**
     * Files are named PIC_ plus the image id, so a later request for the same id can find the
     * stored file. The message carries that file name, the image id and the product id pid.
     */
    private void getBitmapFromURL(String id,String src,String pid) {
    	InputStream input = null;
    	HttpURLConnection connection = null;
        try {        	
        	String strFileName = "PIC_" + id;
        	boolean IsSendMsg = true;
        	// Sources that xRegEx.MatchURL rejects are skipped with no connection and no message.
        	if(xRegEx.MatchURL(src))
        	{
	            URL url = new URL(src);
	            connection = (HttpURLConnection) url.openConnection();
	            connection.setDoInput(true);
	            connection.connect();
	            input = connection.getInputStream();
	            // The bytes are read and decoded only when IsImageFileExist reports no stored file
	            // for this name and content length. Otherwise the existing file is reported
	            // without reading the stream.
	            if(!xGUIUtil.IsImageFileExist(strFileName,connection.getContentLength()))
	            {
		            byte[] data = m_xBitmapUtils.readStream(input);
		            
		            BitmapFactory.Options opt = new BitmapFactory.Options();
		            // First pass: with inJustDecodeBounds set, only the width and height are read
		            // into opt, and no pixel memory is allocated.
		            opt.inJustDecodeBounds = true;
		            BitmapFactory.decodeByteArray(data, 0, data.length, opt);
    
		            BitmapFactory.Options optnew = new BitmapFactory.Options();
		            // inSampleSize shrinks each side by that factor. For example, a 2000x1500
		            // image decoded with 4 comes out at 500x375.
		            optnew.inSampleSize = m_xBitmapUtils.calculateInSampleSize(opt, IJHelper.m_ImageWidth, IJHelper.m_ImageHeight);
		            optnew.inJustDecodeBounds = false;
		            optnew.inPreferredConfig = Bitmap.Config.ARGB_8888;
	            
		            // decodeByteArray returns null for bytes it cannot decode. In that case
		            // nothing is saved and no message is sent.
		            Bitmap myBitmap = BitmapFactory.decodeByteArray(data, 0, data.length,optnew);
		            if(myBitmap != null)
		            {
						xGUIUtil.CompressAndSaveBitmapToSDCard(myBitmap,
								strFileName,
								100,
								data.length);
						// Frees the pixel memory right after saving, since only the file name is
						// passed on.
						myBitmap.recycle();
		            }
		            else
		            {
		            	IsSendMsg = false;
		            }
	            }
	        	if(IsSendMsg)
				{
					ImageIDM didobj = new ImageIDM();
					didobj.Id=id;
					didobj.PId = pid;
					didobj.m_SDCardFileName = strFileName;
					SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ,didobj);
				}            
        	}
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally{
        	// Runs on success and on every exception, so the stream is closed and the connection
        	// dropped in every case.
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
     * Builds one p_Cla object per child of p_soapObj through its no-argument constructor and
     * appends it to p_List. Fields are matched to properties by name and set to the property's
     * text, so each copied field must accept a String.
     */
    private void SetListInfo(SoapObject p_soapObj,Class<? extends Object> p_Cla,List<Object> p_List) throws Exception
    {
    	if(p_soapObj == null) { return;} 
    	Field[] fs=p_Cla.getDeclaredFields();  		
        for (int itemIndex = 0; itemIndex < p_soapObj.getPropertyCount(); itemIndex++)
        {
        	// Every child must itself be a SoapObject. A primitive child makes this cast throw and
        	// ends the whole fill.
        	SoapObject soapItem = (SoapObject)p_soapObj.getProperty(itemIndex);
        	if(soapItem==null) { continue;} 
        	
            Object objItem = p_Cla.newInstance();
        	for(int i=0;i<fs.length;i++)
        	{
        		String strShuXing = fs[i].getName();
        		if(strShuXing.indexOf("this$") >= 0 ) { continue; }
        		// this$ is the hidden outer-instance field of inner classes. m_ is matched
        		// anywhere in the name, not only at the start.
        		if(strShuXing.indexOf("m_") >= 0 ) { continue; }
        		Object value = soapItem.getProperty(strShuXing);  
        		if(value == null) { continue;} 
        		fs[i].setAccessible(true);  
        		fs[i].set(objItem, value.toString());
        	}
        	p_List.add(objItem);
        }    
    }

    /**
     * Works like SetListInfo, except that no m_ field is skipped. A field whose name contains
     * m_Inlay gets an Inlay filled from the item's Inlay child, and any other field is copied as
     * text.
     */
    private void SetListInfo_SpecInlay(SoapObject p_soapObj,Class<? extends Object> p_Cla,List<Object> p_List) throws Exception
    {
    	if(p_soapObj == null) { return;} 
    	Field[] fs=p_Cla.getDeclaredFields();  		
        for (int itemIndex = 0; itemIndex < p_soapObj.getPropertyCount(); itemIndex++)
        {
        	SoapObject soapItem = (SoapObject)p_soapObj.getProperty(itemIndex);
        	if(soapItem==null) { continue;} 
        	
            Object objItem = p_Cla.newInstance();
        	for(int i=0;i<fs.length;i++)
        	{
        		String strShuXing = fs[i].getName();
        		if(strShuXing.indexOf("this$") >= 0 ) { continue; }
        		if(strShuXing.indexOf("m_Inlay") >= 0 ) 
        		{
        			SoapObject soapItemInlay = (SoapObject)soapItem.getProperty("Inlay");
        			Inlay inlayobj = new Inlay();
        			// If the item has no Inlay child, SetBaseInfo returns at once, and the field
        			// gets an Inlay with default values.
        			SetBaseInfo(soapItemInlay, inlayobj);
            		fs[i].setAccessible(true);  
            		fs[i].set(objItem, inlayobj);        		
        		}
        		else
        		{
            		Object value = soapItem.getProperty(strShuXing);  
            		if(value == null) { continue;} 
            		fs[i].setAccessible(true);  
            		fs[i].set(objItem, value.toString());       			
        		}
        	}
        	p_List.add(objItem);
        }    
    }
 
    
    // Fills the fields of p_Obj from the same-named SOAP properties; fields starting with "__" are skipped
    private void SetBaseInfo(SoapObject p_soapObj, Object p_Obj) throws Exception
    {
    	// A null source leaves every field of p_Obj unchanged.
    	if(p_soapObj == null) { return;} 
    	Class<?> cla = p_Obj.getClass();    	
    	Field[] fs=cla.getDeclaredFields();  		
    	for(int i=0;i<fs.length;i++)
 		{
    		String strShuXing = fs[i].getName();
    		if(strShuXing.indexOf("this$") >= 0 ) { continue; }
    		if(strShuXing.indexOf("__") == 0 ) { continue; }
    		Object value = p_soapObj.getProperty(strShuXing);
    		if(value == null) { continue;} 	
    		
    		String strVal = value.toString();
    		// ksoap2 renders an empty element as anyType{}, so that text becomes an empty string
    		// before conversion.
    		if(value.toString().trim().compareToIgnoreCase("anyType{}") == 0) {strVal = "";}
    		fs[i].setAccessible(true);
			  
			// Fields are dispatched on the exact type name. boolean is true only for the text true
			// in any letter case: "TRUE" gives true and "1" gives false. Fields of other types,
			// such as long or Boolean, are not set.
			if (fs[i].getType().getCanonicalName().compareToIgnoreCase(boolean.class.getCanonicalName()) == 0) {
				fs[i].set(p_Obj, strVal.compareToIgnoreCase("true") == 0);} else 
			if (fs[i].getType().getCanonicalName().compareToIgnoreCase(String.class.getCanonicalName()) == 0) {
				// String fields go through xParseFormat.ParseFloat2STR rather than being copied as
				// read.
				fs[i].set(p_Obj, xParseFormat.ParseFloat2STR(strVal)); } else 
			if (fs[i].getType().getCanonicalName().compareToIgnoreCase(int.class.getCanonicalName()) == 0) { 
					// Integer.parseInt throws on empty or non-integer text such as "" or "3.0".
					// The exception ends this fill, leaves the remaining fields unset, and reaches
					// the caller's catch.
					fs[i].set(p_Obj, Integer.parseInt(strVal)); }			
    	}
    }
}
