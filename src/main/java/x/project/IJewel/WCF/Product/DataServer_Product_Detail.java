/*
 * Loads full product details by id from a SOAP service on background threads, using the OEM
 * operation when the factory flag is set, and posts them through SendMessage from DataMsgServer.
 * ParseData gets the raw response from LoadResult and fills a Data_Product by reflection.
 * SetBaseInfo copies scalar fields whose names match response properties, converting them by field
 * type. SetListInfo and SetListInfo_SpecInlay build one object per list item with string fields,
 * and the second also fills a nested Inlay. After the product message, a separate thread downloads
 * each product image, saves it unless IsImageFileExist reports it present, and posts an ImageIDM
 * tagged with the product id.
 */
package x.project.IJewel.WCF.Product;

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
import x.project.IJewel.Data.DataMsgServer;
import x.project.IJewel.Data.ImageIDM;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.Gallery.xBitmapUtils;
import x.project.IJewel.IJHelper;

public class DataServer_Product_Detail extends DataMsgServer{
	
	static final String TAG = "DataServer_Product_Detail ";
	
    private xBitmapUtils m_xBitmapUtils = new xBitmapUtils();
	
	/**
	 * Handler and context go into the inherited fields that SendMessage relies on.
	 */
	public DataServer_Product_Detail(Handler p_handlerMsg,Context p_context){
		m_handlerMsg = p_handlerMsg;
		m_context = p_context;
	}
	
	/**
	 * isFactory selects the GetProductById_OEM operation instead of GetProductById; the product
	 * arrives later as an ID_USR_TP_DATA_DATA_OBJ message.
	 */
	public void GetProductById(final String p_strID,final boolean isFactory){
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				ParseData(p_strID,isFactory);
			}});
		thread.start();
	}
	/**
	 * All ids are fetched in sequence on one thread, so each one produces its own messages in list
	 * order.
	 */
	public void GetProductByIds(final List<String> p_ListObj,final boolean isFactory){
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				for(String strid:p_ListObj){
					ParseData(strid,isFactory);
				}
			}});
		thread.start();
	}
	/**
	 * An id that is blank after trimming is skipped without any message.
	 */
	private void ParseData(String p_strID,boolean isFactory){
		if(p_strID.trim().length()!=0){
		    Data_Product data_Product = new Data_Product();
		    SoapObject result = LoadResult(p_strID,isFactory);
		    if(result==null){
			    SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY,null);
		    }else{
			    // The product is the response's first property; the named sub-objects read below
			    // hold its lists.
			    SoapObject result_1 = (SoapObject)result.getProperty(0);
			    // All five mapping steps share one try, so an exception in one leaves the later
			    // lists unfilled while the product is still posted afterwards.
			    try{
			        SetBaseInfo(result_1,data_Product.m_BaseInfo);
			        SetListInfo((SoapObject)result_1.getProperty("ProductImageList"),ProductImageVDM.class,data_Product.m_ProductImageList);
			    	SetListInfo_SpecInlay((SoapObject)result_1.getProperty("ProductInlaySettingList"),ProductInlaySettingVDM.class,data_Product.m_ProductInlaySettingList);
			        SetListInfo((SoapObject)result_1.getProperty("ProductTagList"),ProductTagVDM.class,data_Product.m_ProductTagList);
			        SetListInfo((SoapObject)result_1.getProperty("ProductWeightALl"),ProductWeightVDM.class,data_Product.m_ProductWeightList);
			    }catch(Exception e){
				    e.printStackTrace();
			    }
			    SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ, data_Product);
			    // Image loading starts only after the product message, and the base info id tags
			    // each image message.
			    CatchImg(data_Product.m_ProductImageList,data_Product.m_BaseInfo.getId());
		    }
		}
	}
	/**
	 * Each element is cast to ProductImageVDM, so the list must hold only that type; downloads run
	 * in sequence on one new thread.
	 */
	private void CatchImg(final List<Object> pList,final String strProductId){
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				for(Object ii:pList){
					ProductImageVDM pii = (ProductImageVDM)ii;
					getBitmapFromURL(pii.getId(),pii.getDownloadUrl(),strProductId);
				}
			}});
		thread.start();
	}
	private void getBitmapFromURL(String id,String src,String pid) {
        HttpURLConnection connection = null;
        InputStream input = null;
		try {
			String strFileName = "PIC_" + id;
			boolean IsSendMsg = true;
			if (xRegEx.MatchURL(src)) {
				URL url = new URL(src);
				connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.connect();
				input = connection.getInputStream();
				// IsImageFileExist receives the file name and the server's Content-Length; when it
				// reports true, the download is skipped but the message is still sent.
				if (!xGUIUtil.IsImageFileExist(strFileName, connection.getContentLength())) {
					byte[] data = m_xBitmapUtils.readStream(input);
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inJustDecodeBounds = true;
					// This decode reads only the dimensions, so the sample size can be chosen
					// before pixels are allocated.
					BitmapFactory.decodeByteArray(data, 0, data.length, opt);
					BitmapFactory.Options optnew = new BitmapFactory.Options();
					optnew.inSampleSize = m_xBitmapUtils.calculateInSampleSize(opt, IJHelper.m_ImageWidth,IJHelper.m_ImageHeight);
					optnew.inJustDecodeBounds = false;
					optnew.inPreferredConfig = Bitmap.Config.ARGB_8888;
					Bitmap myBitmap = BitmapFactory.decodeByteArray(data, 0,data.length, optnew);				
					// A bitmap that fails to decode writes no file and suppresses the message for
					// this image.
					if(myBitmap!=null){
						xGUIUtil.CompressAndSaveBitmapToSDCard(myBitmap, strFileName,100,data.length);
						myBitmap.recycle();
					}else{ IsSendMsg = false;}					
				}
				if(IsSendMsg){
					ImageIDM didobj = new ImageIDM();
			        didobj.Id = id;
					// PId lets the receiver match the image to its product as well as to the image
					// entry.
					didobj.PId = pid;
					didobj.m_SDCardFileName = strFileName;
					SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ, didobj);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
	/**
	 * Each child of p_soapObj becomes a new p_Cla instance, so p_Cla needs a no-argument
	 * constructor reachable by newInstance. Declared fields whose names contain "this$" (the
	 * synthetic outer reference of inner classes) or "m_" are skipped. Every other field is read
	 * from the same-named item property and set as a String, so those fields must be String-typed.
	 */
	private void SetListInfo(SoapObject p_soapObj,Class<? extends Object> p_Cla,List<Object> p_List) throws Exception{
		if(p_soapObj!=null){
            Field[] fs = p_Cla.getDeclaredFields();
    		for(int itemIndex=0;itemIndex<p_soapObj.getPropertyCount();itemIndex++   ){
    			SoapObject soapItem = (SoapObject)p_soapObj.getProperty(itemIndex);
    			if(soapItem!=null){
    				Object objItem = p_Cla.newInstance();
    				for(int i=0;i<fs.length;i++){
    		    	    String strShuXing = fs[i].getName();
    		    	    if(strShuXing.indexOf("this$")<0 && strShuXing.indexOf("m_")<0 ){
    		    	    	Object value = soapItem.getProperty(strShuXing);
    		    	    	if (value != null){
    		    	    	   String strVal = value.toString();
    		    	    	   // ksoap2 renders an empty element as "anyType{}", and it is stored
    		    	    	   // as an empty string instead.
    		    	    	   if(value.toString().trim().compareToIgnoreCase("anyType{}")==0){
    		    	    		   strVal = "";
    		    	         	}
    		    	    	   // setAccessible lets private fields be written.
    		    	    	   fs[i].setAccessible(true);
    		    	    	   fs[i].set(objItem, strVal);
    		    	        }
    		    	    }
    			    }
    				// Items are appended, so any existing contents of the list remain.
    				p_List.add(objItem);
    			}
    		}
		}
	}
	/**
	 * Same mapping as SetListInfo, except that a field whose name contains "m_Inlay" is filled
	 * from the item's "Inlay" sub-object through SetBaseInfo, and other "m_" fields are not
	 * excluded.
	 */
	private void SetListInfo_SpecInlay(SoapObject p_soapObj,Class<? extends Object> p_Cla,List<Object> p_List) throws Exception{
		if(p_soapObj!=null){
            Field[] fs = p_Cla.getDeclaredFields();
    		for(int itemIndex=0;itemIndex<p_soapObj.getPropertyCount();itemIndex++   ){
    			SoapObject soapItem = (SoapObject)p_soapObj.getProperty(itemIndex);
    			if(soapItem!=null){
    				Object objItem = p_Cla.newInstance();
    				for(int i=0;i<fs.length;i++){
    		    	    String strShuXing = fs[i].getName();
    		    	    if(strShuXing.indexOf("this$")<0 ){
    		    	    	if(strShuXing.indexOf("m_Inlay")>=0){
    		    	    		SoapObject soapItemInlay = (SoapObject)soapItem.getProperty("Inlay");
    		    	    		Inlay inlayobj = new Inlay();
    		    	    		// When the sub-object is null, SetBaseInfo leaves inlayobj
    		    	    		// unchanged, so an unfilled Inlay is still assigned.
    		    	    		SetBaseInfo(soapItemInlay,inlayobj);
    		    	    		fs[i].setAccessible(true);
     		    	    	    fs[i].set(objItem, inlayobj);
    		    	    	}else{
        		    	    	Object value = soapItem.getProperty(strShuXing);
        		    	    	if (value != null){
        		    	    	   String strVal = value.toString();
        		    	    	   if(value.toString().trim().compareToIgnoreCase("anyType{}")==0){
        		    	    		   strVal = "";
        		    	         	}
        		    	    	   fs[i].setAccessible(true);
        		    	    	   fs[i].set(objItem, strVal);
        		    	        }
    		    	    	}
    		    	    }
    			    }
    				p_List.add(objItem);
    			}
    		}
		}
	}
	/**
	 * Copies same-named properties of p_soapObj onto the declared fields of p_Obj, skipping outer
	 * references and names starting with "__". Boolean fields become true only for "true" in any
	 * case, String fields pass through xParseFormat.ParseFloat2STR, and int fields go through
	 * Integer.parseInt. Fields of other types are left unset, and a null p_soapObj leaves p_Obj
	 * unchanged.
	 */
	private void SetBaseInfo(SoapObject p_soapObj,Object p_Obj) throws Exception{
		if(p_soapObj!=null){
		    Class<? extends Object> cla = p_Obj.getClass();
    	    Field[] fs = cla.getDeclaredFields();
    	    for(int i=0;i<fs.length;i++){
    	    	String strShuXing = fs[i].getName();
    	    	if(strShuXing.indexOf("this$")<0 && strShuXing.indexOf("__")!=0 ){
    	    	    Object value = p_soapObj.getProperty(strShuXing);
    	    	    if (value != null){
    	    	       String strVal = value.toString();
    	    	       if(value.toString().trim().compareToIgnoreCase("anyType{}")==0){
    	    		     strVal = "";
    	    	       }
    	    	       fs[i].setAccessible(true);
    	    	       // Types are compared by canonical name, so "boolean" matches only the
    	    	       // primitive and not Boolean; for example "True" gives true and "1" gives
    	    	       // false.
    	    	       if(fs[i].getType().getCanonicalName().compareToIgnoreCase(Boolean.TYPE.getCanonicalName())==0){
    	    	    	   fs[i].set(p_Obj, strVal.compareToIgnoreCase("true") == 0);
                       }else if(fs[i].getType().getCanonicalName().compareToIgnoreCase(String.class.getCanonicalName())==0){
                    	   fs[i].set(p_Obj, xParseFormat.ParseFloat2STR(strVal));
                       }else if(fs[i].getType().getCanonicalName().compareToIgnoreCase(Integer.TYPE.getCanonicalName())==0){
                    	   fs[i].set(p_Obj, Integer.parseInt(strVal));
                       }
    	    	    }
    	    	}
    	    }
		}
	}
	/**
	 * Chooses the operation by isFactory and sends the id as property "id". Returns the response
	 * body only when it is a non-empty SoapObject, otherwise null, which ParseData reports as
	 * ID_USR_DATA_EMPTY.
	 */
	private SoapObject LoadResult(String p_strID,boolean isFactory){
		String strMethodName = "";
		if(isFactory){
		    strMethodName = "GetProductById_OEM";
		}else{
			strMethodName = "GetProductById";
		}
		String soapAction = xHelper.GetWebServiceSoapAction(strMethodName);
		SoapObject soapObject = new SoapObject("http://tempuri.org/", strMethodName);
        soapObject.addProperty("id", p_strID);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = soapObject;  
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.setOutputSoapObject(soapObject);
        HttpTransportSE trans = new HttpTransportSE("http://wcf.service.example:1698/Store/MobileSrv.svc");
        trans.debug = true;
        // A failed call is only printed, and the method continues with whatever the envelope's
        // bodyIn holds.
        try {  
            trans.call(soapAction, envelope);  
        } catch (Exception e) {  
            e.printStackTrace();
        }  

        SoapObject result=null;
        Object objresult = envelope.bodyIn;
        if(objresult!=null && objresult.getClass().getSimpleName().compareToIgnoreCase("SoapObject") == 0 ){
        	result = (SoapObject)objresult;
            if(result!=null &&  result.getPropertyCount()<=0){
            	result = null;
            }
        }
        return result;
	}
}
