/*
 * Runs shopping-cart and favorites operations against a SOAP web service on background threads and
 * reports each outcome through SendMessage, inherited from DataMsgServer. Every public method
 * starts a new thread that calls either SSOP (add or remove) or GetSource (paged listing). Both
 * build a ksoap2 envelope, call the service and inspect bodyIn. Add/remove results become OK or
 * EXIST messages carrying an xParams; listings arrive as one Data_ImageVDMView. For favorites
 * listings, CatchImg then downloads and caches each item's image on another thread and posts one
 * image message per item.
 */
package x.project.IJewel.WCF.ShopcartStorage;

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
import x.project.IJewel.Ass.xParams;
import x.project.IJewel.Ass.xRegEx;
import x.project.IJewel.Ass.xType_OP;
import x.project.IJewel.Data.DataMsgServer;
import x.project.IJewel.Data.Data_ImageVDMView;
import x.project.IJewel.Data.ImageVDM;
import x.project.IJewel.Data.xGetListClass;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.Gallery.xBitmapUtils;
import x.project.IJewel.IJHelper;

public class DataServer_ShopcartStorage extends DataMsgServer {
	static final String TAG = "DataServer_ShopcartStorage ";
	
	/**
	 * One instance serves every image download started by this object; it reads streams and picks
	 * the sample size.
	 */
	private xBitmapUtils m_xBitmapUtils = new xBitmapUtils();
	
	/**
	 * Fills the inherited handler and context fields; the worker threads later post their results
	 * through SendMessage.
	 */
	public DataServer_ShopcartStorage(Handler p_handlerMsg,Context p_context){
		m_handlerMsg = p_handlerMsg;
		m_context = p_context;
	}
	
	//region remove
	public void RemoveShopcart(final String p_strID, final String p_strBy ,final int p_nPos){
		// The SOAP call runs off the caller's thread; p_nPos is passed through so the result
		// message's xParams carries the list position.
		Thread thread = new Thread(new Runnable() {
		@Override
		public void run() {
			SSOP(xType_OP.RemoveShopcart,p_strID,p_strBy,p_nPos);
		}
		});
		thread.start(); 			
	} 
	public void RemoveStorage(final String p_strID, final String p_strBy){
		Thread thread = new Thread(new Runnable() {
		@Override
		public void run() {
			// The three-argument overload is used, so the result message carries position -1.
			SSOP(xType_OP.RemoveStorage,p_strID,p_strBy);
		}
		});
		thread.start(); 			
	} 
	//endregion
	//region Add
	public void AddToShopcart(final String p_strID, final String p_strBy){
		Thread thread = new Thread(new Runnable() {
		@Override
		public void run() {
			SSOP(xType_OP.AddShopcart,p_strID,p_strBy);
		}
		});
		thread.start(); 			
	} 
	public void AddToStorage(final String p_strID, final String p_strBy){
		Thread thread = new Thread(new Runnable() {
		@Override
		public void run() {
			SSOP(xType_OP.AddStorage,p_strID,p_strBy);
		}
		});
		thread.start(); 			
	} 
	//endregion
	
	//region executing
	private void SSOP(xType_OP p_Type,String p_strID, String p_strBy){
		SSOP(p_Type, p_strID, p_strBy,-1);
	}
	/**
	 * Maps the four add/remove operation types to service method names; any other type returns
	 * before any network work and sends no message.
	 */
	private void SSOP(xType_OP p_Type,String p_strID, String p_strBy,int p_nPos){
		String strMethodName;
		String strMethodName_AddShopcart ="AddProductToShoppingCar";
		String strMethodName_AddStorage ="AddProductToFavorite";
		String strMethodName_RemoveShopcart ="RemoveProductFromShoppingCar";
		String strMethodName_RemoveStorage ="RemoveProductFromFavorite";
		
		if (p_Type ==xType_OP.AddShopcart)strMethodName=strMethodName_AddShopcart;
		else 
		if (p_Type ==xType_OP.AddStorage)strMethodName=strMethodName_AddStorage;
		else 
		if (p_Type ==xType_OP.RemoveShopcart)strMethodName=strMethodName_RemoveShopcart;
		else 
		if (p_Type ==xType_OP.RemoveStorage)strMethodName=strMethodName_RemoveStorage;
		else return;
		
		// The SOAP action header value is built by xHelper from the same method name used in the
		// request body.
		String soapAction =xHelper.GetWebServiceSoapAction(strMethodName);
		   
		// Set SOAP parameters
		SoapObject rpc = new SoapObject("http://tempuri.org/", strMethodName);
		rpc.addProperty("productId", p_strID);			
		// The acting user is always the logged-in name from IJHelper; the caller's p_strBy is not
		// sent.
		rpc.addProperty("actionBy", IJHelper.m_strLoginName);
		   // Create envelope
		   SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		   envelope.bodyOut = rpc;
		   envelope.dotNet = true;
		   envelope.implicitTypes = true;  
		   envelope.setOutputSoapObject(rpc);
		   // Make the soap call
		   HttpTransportSE trans = new HttpTransportSE("http://wcf.service.example:1698/Shop/MobileSrv.svc");
		   // With debug on, ksoap2 keeps the raw request and response text on the transport
		   // object.
		   trans.debug = true;

		   try {
		   // A failed call is only printed; bodyIn then stays unset or holds a fault, and the
		   // checks below send no message.
		   trans.call(soapAction, envelope);			  

		  } catch (Exception e) {
		   e.printStackTrace();
		  }

		  Object objresult = envelope.bodyIn;
		  if (objresult == null){
		   return;
		  }else{
		   String strClaName =objresult.getClass().getSimpleName();
		   // Checking the simple class name skips SoapFault and primitive bodies, so only
		   // structured replies are read.
		   if(strClaName.compareToIgnoreCase("SoapObject")==0){
		    SoapObject result = (SoapObject) objresult;
		    if(result!=null && result.getPropertyCount()>0){
		     SoapObject resultItem=null;
		      // The first property of the reply is read as the result structure holding the
		      // IsSucessed flag.
		      resultItem = (SoapObject) result.getProperty(0);
		     
		    Object obj= resultItem.getProperty("IsSucessed"); 
		    xParams para=new xParams();
		    para.setID(p_strID);
		    para.setPos(p_nPos);
		    para.setObj(p_Type);   
		    if (obj != null){
				   // The flag is compared case-insensitively, so "True" counts as success; values
				   // other than true or false send no message.
				   if (obj.toString().compareToIgnoreCase("true") == 0){
					   SendMessage(xMsgType.MsgType.ID_USR_DATA_OK,para);
					   
					   // Only cart operations raise the shared changed flag; favorites changes
					   // leave it untouched.
					   if (p_Type==xType_OP.AddShopcart||p_Type==xType_OP.RemoveShopcart){
					    IJHelper.m_IsShopcartChanged=true;
					   }
				   }
				   if (obj.toString().compareToIgnoreCase("false") == 0){
					   // A "false" reply is reported as an EXIST message with the same xParams as
					   // the success case.
					   SendMessage(xMsgType.MsgType.ID_USR_DATA_EXIST,para);
				   }
			  }
		    }
		   }
		  }
		}
	//endregion

	
	//region get
	public void GetShopcartPageSource(final int p_nPageIndex,final int p_nPageSize){
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				GetSource(xType_OP.GetShopcart,p_nPageIndex,p_nPageSize);
			}
		});
		thread.start();		
	}
	public void GetStoragePageSource(final int p_nPageIndex,final int p_nPageSize){
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				GetSource(xType_OP.GetStorage,p_nPageIndex,p_nPageSize);
			}
		});
		thread.start();	
	}
	/**
	 * Lists one page of the cart or favorites for the logged-in seller id; the outcome is either
	 * one data message or an EMPTY message.
	 */
	private void GetSource(xType_OP p_Type, int p_nPageIndex,int p_nPageSize){
		String strMethodName;
		String strMethodName_getShopcart ="GetSellerShoppingCar";
		String strMethodName_getStorage ="GetSellerFavorite";
		
		strMethodName="";
		if (p_Type ==xType_OP.GetShopcart)strMethodName=strMethodName_getShopcart;
		else 
		if (p_Type ==xType_OP.GetStorage)strMethodName=strMethodName_getStorage;

		String soapAction =xHelper.GetWebServiceSoapAction(strMethodName);
		   
		// Set SOAP parameters
		SoapObject rpc = new SoapObject("http://tempuri.org/", strMethodName);
		rpc.addProperty("sellerId", IJHelper.m_nLoignId);			
		rpc.addProperty("pageIndex", p_nPageIndex);
		rpc.addProperty("pageSize", p_nPageSize);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		   envelope.bodyOut = rpc;
		   envelope.dotNet = true;
		   envelope.implicitTypes = true;  
		   envelope.setOutputSoapObject(rpc);
		   HttpTransportSE trans = new HttpTransportSE("http://wcf.service.example:1698/Shop/MobileSrv.svc");
		   trans.debug = true;
		try {
		    trans.call(soapAction, envelope);			  
		} catch (Exception e) {e.printStackTrace();}
		Object objresult = envelope.bodyIn;
		// stays null unless the response body is a SoapObject
		SoapObject result = null;
		// result stays null when the body is missing, is not a SoapObject, or has no properties;
		// all three cases end in an EMPTY message.
		if (objresult == null){}else{
		   String strClaName =objresult.getClass().getSimpleName();
		   if(strClaName.compareToIgnoreCase("SoapObject")==0){
		    result = (SoapObject) objresult;
		    if(result!=null && result.getPropertyCount()>0){
		      //ok
		     }else{result = null;}
		   }
		  }
		   
		  
		  
		  if(result!=null){
			  xGetListClass xl = new xGetListClass();
		   Data_ImageVDMView d_ImageView = new Data_ImageVDMView();
			
		   SoapObject resultItem=null;
		   // Expected shape: reply, then a page object whose first property holds the item list
		   // and whose named properties hold the paging numbers.
		   resultItem = (SoapObject) result.getProperty(0);         
		   
		    int tempSize = ((SoapObject)(resultItem.getProperty(0))).getPropertyCount();  
		    // A page with zero items sends EMPTY without reading the paging fields.
		    if (tempSize==0){
		    	SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY,null);
		    }else{
			    // Paging values are kept as the strings the service returned.
			    d_ImageView.PageIndex = resultItem.getProperty("PageIndex").toString();
			    d_ImageView.PageSize =resultItem.getProperty("PageSize").toString();
			    d_ImageView.TotalRecordCount =resultItem.getProperty("TotalRecordCount").toString();
			    Class<ImageVDM> cla = ImageVDM.class;
			     try {
			      @SuppressWarnings("unchecked")
				  ArrayList<ImageVDM> ld = (ArrayList<ImageVDM>)xl.doing(resultItem, cla, "ProductImageView");
				   d_ImageView.m_List = ld;
				   SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ,d_ImageView);
				   // Only favorites listings prefetch images, and only after the list message has
				   // been sent.
				   if (p_Type==xType_OP.GetStorage)CatchImg(ld);
			      
			     } catch (Exception e) {e.printStackTrace(); SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY,null);}
		    }
		  }else{SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY,null);}
		}
	//endregion
	
	//region dealing with image
	private void CatchImg(final List<ImageVDM> pList){
		 // A single thread downloads the whole list one image at a time, so a slow image delays
		 // the ones after it.
		 Thread thread = new Thread(new Runnable() {
			  @Override
			  public void run() {
				  for (ImageVDM image:pList){
					  getBitmapFromURL(image.Id,image.CaptialImageUrl);
				  }
			  }
		     });
		 thread.start();	 	
	}

		/**
		 * Caches the image under "PIC_" plus the id, for example id 42 gives PIC_42. URLs rejected
		 * by xRegEx produce no message.
		 */
		private void getBitmapFromURL( String id, String src) {
			InputStream input = null;
		    HttpURLConnection connection = null;
			try {
				  String strFileName = "PIC_" + id;
				  boolean IsSendMsg=true;
				  
				  if (xRegEx.MatchURL(src)){
				  //connect
				  URL url = new URL(src);					
				  connection = (HttpURLConnection) url.openConnection();
				  connection.setDoInput(true);
				  connection.connect();
				  //input stream
				  input = connection.getInputStream();
				  // The image is decoded and saved only when xGUIUtil finds no cached file for
				  // this name and content length; otherwise the message is sent for the existing
				  // file.
				  if (!xGUIUtil.IsImageFileExist(strFileName,connection.getContentLength())){
				      byte[] data = m_xBitmapUtils.readStream(input);
					  BitmapFactory.Options opt=new BitmapFactory.Options();
				      opt.inJustDecodeBounds = true; 
				      // A bounds-only decode fills opt with the image size and allocates no
				      // pixels, which the sample-size calculation needs.
				      BitmapFactory.decodeByteArray(data, 0, data.length,opt);
					  //decode					        
					  BitmapFactory.decodeByteArray(data, 0, data.length,opt);
					  BitmapFactory.Options optnew = new BitmapFactory.Options();
					  // The factor comes from the full size and IJHelper's target size; a factor
					  // of 2 halves each side, so about a quarter of the pixels.
					  optnew.inSampleSize =m_xBitmapUtils.calculateInSampleSize(opt, IJHelper.m_ImageWidth, IJHelper.m_ImageHeight);
						//decoding
						optnew.inJustDecodeBounds = false;
						optnew.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;
						// decodeByteArray returns null for bytes it cannot decode; then no message
						// is sent.
						Bitmap myBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, optnew);
						if (myBitmap!=null){					  
						    xGUIUtil.CompressAndSaveBitmapToSDCard(myBitmap, strFileName, 100,data.length);
						    // Only the saved file is handed on, so the bitmap's pixel memory is
						    // released right after saving.
						    myBitmap.recycle();
						}else IsSendMsg=false;
				  }
				  if (IsSendMsg){
					  ImageVDM didobj = new ImageVDM();
					  didobj.Id =id;
					  didobj.SDCardFileName=strFileName;
					  // The message carries just the id and cached file name, and receivers must
					  // load the file themselves.
					  SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ,didobj);
				  }
				  }
			} catch (Exception e) {
				  // Any network, decode or save failure is only printed, and no image message is
				  // sent.
				  e.printStackTrace();		           
			} finally{
				 // The stream is closed and the connection dropped on every path, including after
				 // exceptions.
				 if (input != null) 
		              try { input.close(); }catch (IOException e) { e.printStackTrace(); }
				 if (connection != null)  connection.disconnect();
		    }
		}



	//endregion
}
