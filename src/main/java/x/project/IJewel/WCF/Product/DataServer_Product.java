/*
 * Fetches product catalog data from a SOAP web service on background threads. Results go to the
 * handler through SendMessage, which is inherited from DataMsgServer. Each public method starts a
 * new thread that builds a ksoap2 request and calls the service. The thread then maps the response
 * SoapObject into data objects with xGetListClass and posts them under a message type. After a
 * product page is posted, a second thread works through the page's images one by one. It downloads
 * each image, decodes it downsampled to the IJHelper image size, saves it as "PIC_" + id unless
 * IsImageFileExist reports it present, and posts one image message per picture.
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

import org.json.JSONStringer;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import x.project.IJewel.Ass.xGUIUtil;
import x.project.IJewel.Ass.xHelper;
import x.project.IJewel.Ass.xRegEx;
import x.project.IJewel.Data.DataMsgServer;
import x.project.IJewel.Data.Data_Category;
import x.project.IJewel.Data.Data_ImageVDMView;
import x.project.IJewel.Data.ImageVDM;
import x.project.IJewel.Data.xGetListClass;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.Gallery.xBitmapUtils;
import x.project.IJewel.IJHelper;
import x.project.IJewel.WCF.Request.ProductNavigationContext;

public class DataServer_Product extends DataMsgServer {
	
	static final String TAG = "DataServer_Product ";
	
	/**
	 * Every image download started by this instance shares this helper, which reads streams and
	 * computes sample sizes.
	 */
	private xBitmapUtils m_xBitmapUtils = new xBitmapUtils();
	
	/**
	 * Stores the handler and context in fields inherited from DataMsgServer, which SendMessage
	 * uses to deliver results.
	 */
	public DataServer_Product(Handler p_handlerMsg,Context p_context){
		m_handlerMsg = p_handlerMsg;
		m_context = p_context;
	}
	
	/**
	 * Returns at once; the category list arrives later as an ID_USR_TP_DATA_ARR message from the
	 * worker thread.
	 */
	public void GetAllTopCategoryList(){
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				GetCategoryList();
			}});
		thread.start();
	}
	/**
	 * Runs on the worker thread. Exceptions from the call are printed and processing continues
	 * with whatever the envelope's bodyIn holds.
	 */
	private void GetCategoryList(){

		String strMethodName = "GetAllTopCategoryList";
		String soapAction = xHelper.GetWebServiceSoapAction(strMethodName);
		SoapObject soapObject = new SoapObject("http://tempuri.org/", strMethodName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;  
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);
		HttpTransportSE trans = new HttpTransportSE("http://wcf.service.example:1698/Store/MobileSrv.svc");
		trans.debug = true;
        try {  
            trans.call(soapAction, envelope);  
        } catch (Exception e) {  
            e.printStackTrace();
        }  
        SoapObject result=null;
        Object objresult = envelope.bodyIn;
        // Only a response whose runtime class is named SoapObject is used; any other body leaves
        // result null and nothing is posted.
        if(objresult!=null && objresult.getClass().getSimpleName().compareToIgnoreCase("SoapObject") == 0 ){
        	result = (SoapObject)objresult;
            // An empty response ends the method without sending any message, unlike the page
            // query, which reports ID_USR_DATA_EMPTY.
            if(result!=null &&  result.getPropertyCount()<=0){return;}
        }
        if(result!=null){
            xGetListClass xl = new xGetListClass();
            Class cla = Data_Category.class;
            try {
				@SuppressWarnings("unchecked")
				ArrayList<Data_Category> ld = (ArrayList<Data_Category>)xl.doing(result, cla,"SimpleData");
				SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_ARR, ld);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}
	/**
	 * Both page entry points share GetProductPageSource and differ only in the bFAC flag: this one
	 * queries the general product page, GetPageSource_FAC the supplier operation.
	 */
	public void GetPageSource(final ProductNavigationContext pnc, final int p_nPageIndex, final int p_nPageSize){
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
                GetProductPageSource(pnc, p_nPageIndex, p_nPageSize,false);
			}});
		thread.start();
	}
	public void GetPageSource_FAC(final ProductNavigationContext pnc, final int p_nPageIndex, final int p_nPageSize){
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				GetProductPageSource(pnc, p_nPageIndex,p_nPageSize,true);
			}});
		thread.start();
	}
	/**
	 * Builds a JSON filter from the navigation context and page arguments, sends it as the string
	 * property "filterValue", and posts either ID_USR_DATA_EMPTY or a Data_ImageVDMView holding
	 * paging values and items.
	 */
	private void GetProductPageSource(final ProductNavigationContext pnc, final int p_nPageIndex, 
			final int p_nPageSize,boolean bFAC){
		String strMethodName = "GetProductPageSource";
		if(bFAC) strMethodName = "GetProductPageSourceForSupplier";
		String soapAction = xHelper.GetWebServiceSoapAction(strMethodName);
		SoapObject soapObject = new SoapObject("http://tempuri.org/", strMethodName);
		// "ALL" means no category filter; it is replaced by null on the caller's own context
		// object, so the change remains after this call returns.
		if("ALL".equals(pnc.getCategoryId())){
		    pnc.setCategoryId(null);
		}
		JSONStringer paras = null;
		try {
			// Example: page 2 with size 20 and category "ALL" gives an object with PageSize 20,
			// PageIndex 2 and a null CategoryId, followed by the other filter values from pnc.
			paras = new JSONStringer().object()
                  .key("PageSize").value(p_nPageSize)
                  .key("PageIndex").value(p_nPageIndex)
                  .key("CategoryId").value(pnc.getCategoryId())
                  .key("ProductTagId").value(pnc.getProductTagId())
                  .key("MaterialItemId").value(pnc.getMaterialItemId())
                  .key("MaterialId").value(pnc.getMaterialId())
                  .key("StartWeight").value(pnc.getStartWeight())
                  .key("EndWeight").value(pnc.getEndWeight())
                  .key("ProductOptionType").value(pnc.getProductOptionType())
                  .key("ProductInlayID").value(pnc.getProductInlayID())
                  .key("SameID").value(pnc.getSameID())
                  .endObject();
		} catch (Exception e) {
			e.printStackTrace();
		} 
        soapObject.addProperty("filterValue", paras.toString());
        if(bFAC){
        	// Supplier queries also send the logged-in id from IJHelper.m_nLoignId as an Integer
        	// property.
        	soapObject.addProperty("supplierId", Integer.valueOf(IJHelper.m_nLoignId));
        }    
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;  
		envelope.dotNet = true;
		// implicitTypes stops ksoap2 from writing xsi:type attributes on the added properties.
		envelope.implicitTypes = true;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE trans = new HttpTransportSE("http://wcf.service.example:1698/Store/MobileSrv.svc");
		trans.debug = true;
	    try {  
	        trans.call(soapAction, envelope);  
	    } catch (Exception e) {  
	        e.printStackTrace();
	    }  
	    Object objresult = envelope.bodyIn;
	    SoapObject result=null;
	    if(objresult!=null){
	    	String strClaName = objresult.getClass().getSimpleName();
	    	if(strClaName.compareToIgnoreCase("SoapObject") == 0 ){
	    		result = (SoapObject)objresult;
	            // An empty response is treated like a missing one, so both lead to
	            // ID_USR_DATA_EMPTY below.
	            if(result==null || result.getPropertyCount()<=0){
	            	result = null;
	            }
	    	}
	    }
	    if(result==null){
			SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY,null);
		}else{
	        xGetListClass xl = new xGetListClass();
	        Data_ImageVDMView d_ImageView = new Data_ImageVDMView();
	        // The page object is the response's first property, and its own first property holds
	        // the items; zero items there is also reported as empty.
	        SoapObject result_1 = (SoapObject)result.getProperty(0);
	        if(((SoapObject)result_1.getProperty(0)).getPropertyCount()==0){
       	     SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY,null);
            }else{
	    	    // Paging values are kept as the strings the service returned and are not parsed
	    	    // into numbers.
	    	    d_ImageView.PageIndex =result_1.getProperty("PageIndex").toString();
	    	    d_ImageView.PageSize =result_1.getProperty("PageSize").toString();
	    	    d_ImageView.TotalRecordCount = result_1.getProperty("TotalRecordCount").toString();
	            Class cla = ImageVDM.class;
	            try {
					@SuppressWarnings("unchecked")
					ArrayList<ImageVDM> ld = (ArrayList<ImageVDM>)xl.doing(result_1, cla,"ProductImageView");
					d_ImageView.m_List = ld;
					// The list is posted before image loading starts, so the receiver gets the
					// items first and the image messages, keyed by item Id, afterwards.
					SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ, d_ImageView);
					CatchImg(ld);
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
	    }	
	}
	/**
	 * Downloads run one after another on a single new thread, so images arrive in list order; each
	 * failure is caught inside getBitmapFromURL and the loop continues.
	 */
	private void CatchImg(final List<ImageVDM> pList){
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				for(ImageVDM ii : pList){
					getBitmapFromURL(ii.Id,ii.CaptialImageUrl);
				}
			}});
		thread.start();
	}
	private void getBitmapFromURL(String id,String src) {
        HttpURLConnection connection = null;
        InputStream input = null;
		try {
			String strFileName = "PIC_" + id;
			boolean IsSendMsg = true;
			// Sources rejected by xRegEx.MatchURL are skipped without any message.
			if (xRegEx.MatchURL(src)) {
				URL url = new URL(src);
				connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.connect();
				input = connection.getInputStream();
				// IsImageFileExist receives the file name and the server's Content-Length; when it
				// reports true, the bytes are not read but the image message is still sent.
				if(!xGUIUtil.IsImageFileExist(strFileName, connection.getContentLength())){
					byte[] data = m_xBitmapUtils.readStream(input);
					BitmapFactory.Options opt = new BitmapFactory.Options();
					// This first decode reads only the dimensions into opt, so the sample size can
					// be chosen before any pixels are allocated.
					opt.inJustDecodeBounds = true;
					BitmapFactory.decodeByteArray(data, 0, data.length,opt);
					BitmapFactory.Options optnew = new BitmapFactory.Options();
					// An inSampleSize of 2 halves width and height, so a 2000x1600 image would
					// decode to 1000x800.
					optnew.inSampleSize = m_xBitmapUtils.calculateInSampleSize(opt, IJHelper.m_ImageWidth, IJHelper.m_ImageHeight);
					optnew.inJustDecodeBounds = false;
					optnew.inPreferredConfig = Bitmap.Config.ARGB_8888;
					Bitmap myBitmap = BitmapFactory.decodeByteArray(data, 0, data.length,optnew);
					// A null bitmap means the bytes could not be decoded, so no file is written
					// and no message is sent for this item.
					if(myBitmap!=null){
						xGUIUtil.CompressAndSaveBitmapToSDCard(myBitmap, strFileName,100,data.length);
						// recycle frees the pixel memory at once, since the bitmap is not used
						// after saving.
						myBitmap.recycle();
					}else{ IsSendMsg = false; }					
				}		
				if(IsSendMsg){
					ImageVDM didobj = new ImageVDM();
					didobj.Id = id;
					didobj.SDCardFileName = strFileName;
					SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ, didobj);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream and the connection are released whether the download succeeded or threw.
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
}
