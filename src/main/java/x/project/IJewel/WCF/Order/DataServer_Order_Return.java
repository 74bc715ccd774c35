/*
 * Fetches one page of a seller's goods-return records from a SOAP web service and reports results
 * through SendMessage. GetPageSource starts a worker thread that makes the call, fills a
 * Data_GoodsReturnView by reflection and sends it. CatchImg then starts a second thread that
 * downloads each item's product image in turn, saves it through xGUIUtil and sends one image
 * message per file. A failed call, an empty page or a parse error ends in the empty-data message.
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
import x.project.IJewel.Data.xMsgType.MsgType;
import x.project.IJewel.Gallery.xBitmapUtils;
import x.project.IJewel.IJHelper;

public class DataServer_Order_Return extends DataMsgServer {
	
	static final String TAG = "DataServer_Order_Return ";
	private xBitmapUtils	m_xBitmapUtils			= new xBitmapUtils ();	
	
	public DataServer_Order_Return (Handler p_handlerMsg, Context p_context) {
		this.m_handlerMsg = p_handlerMsg;
		this.m_context = p_context;
	}
	
	// GetOrder_GoodsReturnPageSource
	
	public void GetPageSource (int p_nSellerId,
			 				   int p_nPageIndex,
			 				   int p_nPageSize) {
		
		final int p_nSellerIdLocal = p_nSellerId;
		final int p_nPageIndexLocal = p_nPageIndex;
		final int p_nPageSizeLocal = p_nPageSize;
		
		Thread thread = new Thread (
									new Runnable () {
										public void run () {
											
											GetOrder_GoodsReturnPageSource (p_nSellerIdLocal,
																			p_nPageIndexLocal, 
																			p_nPageSizeLocal);
										}
									});
		
		thread.start ();
	}
	
	private void GetOrder_GoodsReturnPageSource (int p_nSellerId,
			 				   				 	 int p_nPageIndex,
			 				   				 	 int p_nPageSize) {
		String strMethodName = "GetOrder_GoodsReturnPageSource";
		
		String soapAction = xHelper.GetWebServiceSoapAction (strMethodName);

		SoapObject soapObject = new SoapObject ("http://tempuri.org/", strMethodName);

		soapObject.addProperty ("sellerId", 	p_nSellerId);
		soapObject.addProperty ("pageIndex", 	p_nPageIndex);		
		soapObject.addProperty ("pageSize", 	p_nPageSize);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope (SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;

		// dotNet makes ksoap2 shape the request the way a .NET service expects, and implicitTypes
		// leaves out the xsi:type attribute on each property.
		envelope.dotNet = true;
		envelope.implicitTypes = true;

		envelope.setOutputSoapObject (soapObject);

		HttpTransportSE trans = new HttpTransportSE("http://wcf.service.example:1698/Mobile/MobileSrv.svc");

		trans.debug = true;
		try {
			// A failed call is only printed. bodyIn then stays null or holds a fault, and the
			// check below turns either into the empty-data message.
			trans.call (soapAction, envelope);
		} catch (Exception e) {
			e.printStackTrace ();
		}
		
		SoapObject result = null;
		SoapObject result_1;
		SoapObject result_1_1;		
		
		Object objresult = envelope.bodyIn;		
		// Matching the simple class name rejects a SoapFault body, and a reply with no properties
		// also leaves result null.
		if (objresult != null && objresult.getClass ().getSimpleName ().compareToIgnoreCase ("SoapObject") == 0) {
			result = (SoapObject) objresult;
			if (result != null && result.getPropertyCount () > 0) {
				
			} else {
				result = null;
			}
		}
		
		if (result == null) {
			SendMessage (MsgType.ID_USR_DATA_EMPTY, null);
		} else {
			Data_GoodsReturnView data_GoodsReturnView = new Data_GoodsReturnView ();
			
			// The page result is the reply's first property; if its own first child has no
			// properties, the page is empty.
			result_1 = (SoapObject) result.getProperty (0);
			result_1_1 = ((SoapObject) result_1.getProperty (0));
			if (result_1_1.getPropertyCount () == 0) {
				SendMessage (MsgType.ID_USR_DATA_EMPTY, null);			
			} else {
							
				data_GoodsReturnView.PageIndex = result_1.getProperty ("PageIndex").toString ();
				data_GoodsReturnView.PageSize = result_1.getProperty ("PageSize").toString ();
				data_GoodsReturnView.TotalRecordCount = result_1.getProperty ("TotalRecordCount").toString ();			
							
				try {						
					// The list message is sent only after every item has been added. If one item
					// fails to parse, the empty-data message is sent instead of the list.
					SetListInfo ((SoapObject) result_1.getProperty ("DataSource"), GoodsReturnView.class, data_GoodsReturnView);
					SendMessage (MsgType.ID_USR_TP_DATA_DATA_OBJ, data_GoodsReturnView);
							
					// Image downloads begin only after the list message is sent, and CatchImg
					// returns without waiting for them.
					CatchImg (data_GoodsReturnView);
					
				} catch (Exception e) {
					e.printStackTrace ();			
					SendMessage (MsgType.ID_USR_DATA_EMPTY, null);
				}
				
			}
		}
		
		
	}
	
	private void CatchImg (final Data_GoodsReturnView dataView) {
		Thread thread = new Thread (
				new Runnable () {
					public void run () {
						List<String> keyList = dataView.GetListKey ();
						for (String key : keyList) {
							GoodsReturnView ii = (GoodsReturnView) dataView.Get (key);
							
							String strImgID = ii.getCapitalImageID ();							
							// A non-blank ImgID wins over the capital image id. For example, ImgID
							// "  " trims to length 0, so the capital id is used. ImgID must be
							// non-null here.
							if (ii.ImgID.trim ().length () > 0) {
								strImgID = ii.ImgID;
							}
							
							getBitmapFromURL (ii.getProductId (), strImgID);
						}
					}
				});
		thread.start();
	}
	
	private void getBitmapFromURL (String id, String imgid) {
		InputStream input = null;
		HttpURLConnection connection = null;
		try {
			
			// Product 42 is cached as PIC_42, so the file name follows the product id while the
			// download uses imgid.
			String strFileName = "PIC_" + id;
			boolean IsSendMsg = true;		
			URL url = new URL ("http://wcf.service.example:1698/Mobile/GetProductImage.ashx?id=" + imgid);
			connection = (HttpURLConnection) url.openConnection ();
			connection.setDoInput (true);
			connection.connect ();
			input = connection.getInputStream ();
			
			// The body is only read when IsImageFileExist reports no file for this name and server
			// content length; otherwise nothing is decoded and the existing file is announced.
			if (xGUIUtil.IsImageFileExist (strFileName, connection.getContentLength ()) == false) {
				
				byte[] data = m_xBitmapUtils.readStream(input);
								
				BitmapFactory.Options opt = new BitmapFactory.Options ();
				// This pass only reads width and height into opt. calculateInSampleSize compares
				// them with the IJHelper target size to choose the factor for the real decode.
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray (data, 0, data.length, opt);
				
				BitmapFactory.Options optnew = new BitmapFactory.Options ();
				optnew.inSampleSize = m_xBitmapUtils.calculateInSampleSize (opt, IJHelper.m_ImageWidth, IJHelper.m_ImageHeight);
				optnew.inJustDecodeBounds = false;
				optnew.inPreferredConfig = Bitmap.Config.ARGB_8888;
				
				Bitmap myBitmap = BitmapFactory.decodeByteArray (data, 0, data.length, optnew);			
				if (myBitmap != null) {
					xGUIUtil.CompressAndSaveBitmapToSDCard (myBitmap, strFileName, 100, data.length);
					myBitmap.recycle ();		
				} else {
					// Data that BitmapFactory cannot decode is neither saved nor announced.
					IsSendMsg = false;
				}			
			}
			
			if (IsSendMsg) {
				ImageVDM didobj = new ImageVDM ();
				didobj.Id = id;
				didobj.SDCardFileName = strFileName;
				SendMessage (MsgType.ID_USR_TP_DATA_IMG_OBJ, didobj);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close ();
				} catch (IOException e) {
					e.printStackTrace ();
				}
			}
			if (connection != null) {
				connection.disconnect ();
			}
		}
	}

	// Function
	// Creates one p_Cla instance per SOAP item, filling fields whose names match SOAP properties
	private void SetListInfo (SoapObject p_soapObj, 
							  Class<? extends Object> p_Cla, Data_GoodsReturnView dataView) throws Exception {		
		// Fields are read once and reused for every item. Each child of p_soapObj must be a
		// SoapObject, and p_Cla needs a no-argument constructor.
		if (p_soapObj != null) {
			Field fs[] = p_Cla.getDeclaredFields ();
			for (int itemIndex = 0; itemIndex < p_soapObj.getPropertyCount (); itemIndex++) {
				SoapObject soapItem = (SoapObject) p_soapObj.getProperty (itemIndex);
				
				if (soapItem != null) {	
					Object objItem = p_Cla.newInstance ();								
					for (int i = 0; i < fs.length; i++) {			
						String strShuXing = fs[i].getName ();
						// The synthetic outer-instance field of an inner class, and any name
						// containing m_, are never filled.
						if (strShuXing.indexOf ("this$") >= 0 || strShuXing.indexOf ("m_") >= 0) {
							continue;
						}
						
						// getPropertySafely gives null for a missing property, so a field with no
						// matching property keeps its default value.
						Object value = soapItem.getPropertySafely (strShuXing, null);
						if (value != null) {
							String strVal = value.toString ();
							// ksoap2 prints an empty element as anyType{}, which is stored as an
							// empty string.
							if (value.toString ().trim ().compareToIgnoreCase ("anyType{}") == 0) {
								strVal = "";
							}
							fs[i].setAccessible (true);
							// Only boolean, String and int fields are set, and any other type
							// keeps its default. A boolean is true only for the text true in any
							// case, so True gives true and 1 gives false.
							if (fs[i].getType ().getCanonicalName ().compareToIgnoreCase (boolean.class.getCanonicalName ()) == 0) {
								fs[i].set (objItem, strVal.compareToIgnoreCase ("true") == 0);
							} else 
							if (fs[i].getType ().getCanonicalName ().compareToIgnoreCase (String.class.getCanonicalName ()) == 0) {					        							
								fs[i].set (objItem, xParseFormat.ParseFloat2STR (strVal));
							} else
							if (fs[i].getType ().getCanonicalName ().compareToIgnoreCase (int.class.getCanonicalName ()) == 0) {					        							
								// An empty or non-numeric value gives 0, so it cannot abort the
								// whole page.
								fs[i].set (objItem, xParseFormat.ParseInt (strVal));
							}
						}
					}
					
					GoodsReturnView obj = (GoodsReturnView) objItem;
					// Items are keyed by getId; what a repeated id does is up to
					// Data_GoodsReturnView.Add.
					dataView.Add (obj.getId (), obj);
				}
			}
		}
	}
	
}
