/*
 * Loads orders awaiting confirmation for the logged-in account from a SOAP web service on
 * background threads and reports results through SendMessage, choosing the request ids from
 * IJHelper's login type and id. GetPageSource fetches one page, optionally through the
 * supplier-process-status method, and fills a Data_OrderConfirmView with a summary view and the
 * order list by reflection. It sends that view, then lets CatchImg download, save and announce
 * each order's product image on another thread. GetPageSourceAllSUM asks for no items and sends
 * only the summary view. A failed call, an empty reply or a parse error ends in the empty-data
 * message.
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
import x.project.IJewel.Ass.xType_Login;
import x.project.IJewel.Data.DataMsgServer;
import x.project.IJewel.Data.ImageVDM;
import x.project.IJewel.Data.xMsgType.MsgType;
import x.project.IJewel.Gallery.xBitmapUtils;
import x.project.IJewel.IJHelper;

public class DataServer_Order_TBCF extends DataMsgServer {
	
	static final String TAG = "DataServer_Order_TBCF ";
	private xBitmapUtils	m_xBitmapUtils			= new xBitmapUtils ();	
	
	public DataServer_Order_TBCF (Handler p_handlerMsg, Context p_context) {
		this.m_handlerMsg = p_handlerMsg;
		this.m_context = p_context;
	}
	
	// GetOrder_TobeconfirmedPageSource	
	public void GetPageSource (int p_nPageIndex, 
							   int p_nPageSize, 
							   boolean IsSupplierProcessStatus) {
		
		final int p_nPageIndexLocal = p_nPageIndex;
		final int p_nPageSizeLocal = p_nPageSize;
		final boolean IsSupplierProcessStatusLocal = IsSupplierProcessStatus;
		
		Thread thread = new Thread (
									new Runnable () {
										public void run () {
											
											GetOrder_TobeconfirmedPageSource (p_nPageIndexLocal, p_nPageSizeLocal, IsSupplierProcessStatusLocal);
										}
									});
		
		thread.start ();
	}
	
	public void GetPageSourceAllSUM () {
		
		Thread thread = new Thread (
									new Runnable () {
										public void run () {
											
											GetOrder_TobeconfirmedPageSourceAllSUM ();
										}
									});
		
		thread.start ();
	}	
	
	private void GetOrder_TobeconfirmedPageSourceAllSUM () {
		// Uses the same service method as the paged query; only the page arguments and the parsing
		// differ.
		String strMethodName = "GetOrder_TobeconfirmedPageSource";
		
		String soapAction = xHelper.GetWebServiceSoapAction (strMethodName);

		SoapObject soapObject = new SoapObject ("http://tempuri.org/", strMethodName);

		// A SAL login sends its id as sellerId and -1 as supplierId, and a FAC login does the
		// reverse. For example, a FAC login with id 7 sends sellerId -1 and supplierId 7.
		if (IJHelper.m_nLoginType == xType_Login.SAL) {
			soapObject.addProperty ("sellerId", IJHelper.m_nLoignId);
			soapObject.addProperty ("supplierId", -1);
		} else if (IJHelper.m_nLoginType == xType_Login.FAC) {
			soapObject.addProperty ("sellerId", -1);
			soapObject.addProperty ("supplierId", IJHelper.m_nLoignId);
		} else {
			// Any other login type gets the empty-data message, and no request is sent.
			SendMessage (MsgType.ID_USR_DATA_EMPTY, null);
			return;
		}
		
		// Page 0 with size 0 is requested, and only OrderSubscriptionView is read from the reply;
		// the paging fields and DataSource are ignored.
		soapObject.addProperty ("pageIndex", 0);		
		soapObject.addProperty ("pageSize", 0);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope (SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;

		envelope.dotNet = true;
		envelope.implicitTypes = true;

		envelope.setOutputSoapObject (soapObject);

		HttpTransportSE trans = new HttpTransportSE("http://wcf.service.example:1698/Mobile/MobileSrv.svc");

		trans.debug = true;
		try {
			// A failed call is only printed. bodyIn then stays null or holds a fault, which the
			// check below turns into the empty-data message.
			trans.call (soapAction, envelope);
		} catch (Exception e) {
			e.printStackTrace ();
		}
		
		SoapObject result = null;
		SoapObject result_1;
		Object result_1_1;
		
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
			Data_OrderConfirmView data_OrderConfirmView = new Data_OrderConfirmView ();
			
			result_1 = (SoapObject) result.getProperty (0);
			try {
				// In ksoap2, getProperty by name throws when the property is missing. The catch
				// below then sends the empty-data message, so the null check only covers a property
				// that exists with a null value.
				result_1_1 = result_1.getProperty ("OrderSubscriptionView");						
				if (result_1_1 != null) {
					SoapObject soaposView = (SoapObject) result_1_1;
					// SetBaseInfo writes into the view object already held by
					// data_OrderConfirmView rather than creating one.
					SetBaseInfo (soaposView, data_OrderConfirmView.m_OrderSubscriptionView);
				}
				// This sends the summary view itself rather than its container, so the same
				// message type carries a different object here than in GetPageSource.
				SendMessage (MsgType.ID_USR_TP_DATA_DATA_OBJ, data_OrderConfirmView.m_OrderSubscriptionView);
				
			} catch (Exception e) {
				e.printStackTrace ();
				SendMessage (MsgType.ID_USR_DATA_EMPTY, null);
			}
			
		}
		
		
	}
	
	private void GetOrder_TobeconfirmedPageSource (int p_nPageIndex, 
												   int p_nPageSize, 
												   boolean IsSupplierProcessStatus) {
		String strMethodName = "GetOrder_TobeconfirmedPageSource";		
		// The flag only switches the service method; the arguments and the parsing stay the same.
		if (IsSupplierProcessStatus) {
			strMethodName = "GetOrder_TobeconfirmedPageSourceForSupplierProcessStatus";	
		}
		
		String soapAction = xHelper.GetWebServiceSoapAction (strMethodName);

		SoapObject soapObject = new SoapObject ("http://tempuri.org/", strMethodName);

		if (IJHelper.m_nLoginType == xType_Login.SAL) {
			soapObject.addProperty ("sellerId", IJHelper.m_nLoignId);
			soapObject.addProperty ("supplierId", -1);
		} else if (IJHelper.m_nLoginType == xType_Login.FAC) {
			soapObject.addProperty ("sellerId", -1);
			soapObject.addProperty ("supplierId", IJHelper.m_nLoignId);
		} else {
			SendMessage (MsgType.ID_USR_DATA_EMPTY, null);
			return;
		}
		
		soapObject.addProperty ("pageIndex", p_nPageIndex);		
		soapObject.addProperty ("pageSize", p_nPageSize);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope (SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;

		envelope.dotNet = true;
		envelope.implicitTypes = true;

		envelope.setOutputSoapObject (soapObject);

		HttpTransportSE trans = new HttpTransportSE("http://wcf.service.example:1698/Mobile/MobileSrv.svc");

		trans.debug = true;
		try {
			trans.call (soapAction, envelope);
		} catch (Exception e) {
			e.printStackTrace ();
		}
		
		SoapObject result = null;
		SoapObject result_1;
		SoapObject result_1_1;
		Object result_1_1_1;
		
		Object objresult = envelope.bodyIn;		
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
			Data_OrderConfirmView data_OrderConfirmView = new Data_OrderConfirmView ();
			
			result_1 = (SoapObject) result.getProperty (0);
			// The page result is the reply's first property; if its own first child has no
			// properties, the page is empty and nothing else is read.
			result_1_1 = ((SoapObject) result_1.getProperty (0));
			if (result_1_1.getPropertyCount () == 0) {
				SendMessage (MsgType.ID_USR_DATA_EMPTY, null);
			} else {			
				data_OrderConfirmView.PageIndex = result_1.getProperty ("PageIndex").toString ();
				data_OrderConfirmView.PageSize = result_1.getProperty ("PageSize").toString ();
				data_OrderConfirmView.TotalRecordCount = result_1.getProperty ("TotalRecordCount").toString ();			
							
				try {
					// The summary and the list share one try block, so a failure in either sends
					// the empty-data message instead of a partial result. A missing
					// OrderSubscriptionView also skips the list.
					result_1_1_1 = result_1.getProperty ("OrderSubscriptionView");						
					if (result_1_1_1 != null) {
						SoapObject soaposView = (SoapObject) result_1_1_1;
						SetBaseInfo (soaposView, data_OrderConfirmView.m_OrderSubscriptionView);
					}
					
					SetListInfo ((SoapObject) result_1.getProperty ("DataSource"), OrderConfirmView.class, data_OrderConfirmView);
					SendMessage (MsgType.ID_USR_TP_DATA_DATA_OBJ, data_OrderConfirmView);
							
					CatchImg (data_OrderConfirmView);
					
				} catch (Exception e) {
					e.printStackTrace ();
					SendMessage (MsgType.ID_USR_DATA_EMPTY, null);
				}
												
			}
		}
		
		
	}
	
	private void CatchImg (final Data_OrderConfirmView dataView) {
		Thread thread = new Thread (
				new Runnable () {
					public void run () {
						List<String> keyList = dataView.GetListKey ();
						for (String key : keyList) {
							OrderConfirmView ii = (OrderConfirmView) dataView.Get (key);
							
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
			
			String strFileName = "PIC_" + id;
			boolean IsSendMsg = true;		
			URL url = new URL ("http://wcf.service.example:1698/Mobile/GetProductImage.ashx?id=" + imgid);
			connection = (HttpURLConnection) url.openConnection ();
			connection.setDoInput (true);
			connection.connect ();
			input = connection.getInputStream ();
			
			// The body is only read when IsImageFileExist reports no file for this name and server
			// content length; otherwise the existing file is announced without decoding.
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
							  Class<? extends Object> p_Cla, Data_OrderConfirmView dataView) throws Exception {		
		// Fields are read once and reused for every item. Each child of p_soapObj must be a
		// SoapObject, and p_Cla needs a no-argument constructor. The synthetic outer-instance
		// field and names containing m_ are never filled.
		if (p_soapObj != null) {
			Field fs[] = p_Cla.getDeclaredFields ();
			for (int itemIndex = 0; itemIndex < p_soapObj.getPropertyCount (); itemIndex++) {
				SoapObject soapItem = (SoapObject) p_soapObj.getProperty (itemIndex);
				
				if (soapItem != null) {	
					Object objItem = p_Cla.newInstance ();								
					for (int i = 0; i < fs.length; i++) {			
						String strShuXing = fs[i].getName ();
						if (strShuXing.indexOf ("this$") >= 0 || strShuXing.indexOf ("m_") >= 0) {
							continue;
						}
						
						// getProperty by name throws for a missing property, so each field not
						// skipped above needs a matching property in every item, or the whole page
						// fails.
						Object value = soapItem.getProperty (strShuXing);
						if (value != null) {
							String strVal = value.toString ();
							if (value.toString ().trim ().compareToIgnoreCase ("anyType{}") == 0) {
								strVal = "";
							}
							fs[i].setAccessible (true);
							if (fs[i].getType ().getCanonicalName ().compareToIgnoreCase (boolean.class.getCanonicalName ()) == 0) {
								// Only boolean, String and int fields are set. A boolean is true
								// only for the text true in any case, so True gives true and 1
								// gives false.
								fs[i].set (objItem, strVal.compareToIgnoreCase ("true") == 0);
							} else 
							if (fs[i].getType ().getCanonicalName ().compareToIgnoreCase (String.class.getCanonicalName ()) == 0) {					        							
								fs[i].set (objItem, xParseFormat.ParseFloat2STR (strVal));
							} else
							if (fs[i].getType ().getCanonicalName ().compareToIgnoreCase (int.class.getCanonicalName ()) == 0) {					        							
								// Integer.parseInt needs plain integer text: "12" gives 12, while
								// "" (from anyType{}) or "12.5" throws, and the caller then sends
								// the empty-data message.
								fs[i].set (objItem, Integer.parseInt (strVal));
							}
						}
					}
					
					OrderConfirmView obj = (OrderConfirmView) objItem;
					// Orders are keyed by getOrderId; what a repeated id does is up to
					// Data_OrderConfirmView.Add.
					dataView.Add (obj.getOrderId (), obj);
				}
			}
		}
	}
	
	// Fills the fields of p_Obj from SOAP properties with matching names
	private void SetBaseInfo (SoapObject p_soapObj, Object p_Obj) throws Exception {		
		// Unlike SetListInfo, this does not skip names containing m_. Every declared field except
		// the synthetic outer-instance one is looked up, and a missing property throws to the
		// caller.
		if (p_soapObj != null) {
			Class<? extends Object> cla = p_Obj.getClass ();
			Field fs[] = cla.getDeclaredFields ();
			
			for (int i = 0; i < fs.length; i++) {			
				String strShuXing = fs[i].getName ();
				if (strShuXing.indexOf ("this$") >= 0) {
					continue;
				}
				
				Object value = p_soapObj.getProperty (strShuXing);
				if (value != null) {
					// ksoap2 prints an empty element as anyType{}, which is stored as an empty
					// string; an int field then fails in parseInt.
					String strVal = value.toString ();
					if (value.toString ().trim ().compareToIgnoreCase ("anyType{}") == 0) {
						strVal = "";
					}
					fs[i].setAccessible (true);
					if (fs[i].getType ().getCanonicalName ().compareToIgnoreCase (boolean.class.getCanonicalName ()) == 0) {
						fs[i].set (p_Obj, strVal.compareToIgnoreCase ("true") == 0);
					} else 
					if (fs[i].getType ().getCanonicalName ().compareToIgnoreCase (String.class.getCanonicalName ()) == 0) {					        							
						fs[i].set (p_Obj, xParseFormat.ParseFloat2STR (strVal));
					} else
					if (fs[i].getType ().getCanonicalName ().compareToIgnoreCase (int.class.getCanonicalName ()) == 0) {					        							
						fs[i].set (p_Obj, Integer.parseInt (strVal));
					}
				}
				
			}
		}
	}
	
}
