/*
 * Fetches one page of order history from a SOAP web service, then downloads each order's product
 * image. GetPageSource starts a thread that builds the request from the shared login state in
 * IJHelper, maps each returned item onto an OrderHistoryView by reflection in SetListInfo, and
 * posts the filled Data_OrderHistoryView through SendMessage. Only after that message does
 * CatchImg start a second thread. That thread walks the same view's keys and calls
 * getBitmapFromURL for each item, which caches the image as a file and posts an ImageVDM naming
 * it. Every outcome, failure included, reaches the caller only as a message.
 */
package x.project.IJewel.WCF.Order;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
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

public class DataServer_Order_History extends DataMsgServer {

	static final String TAG = "DataServer_Order_History ";
	
	/**
	 * Used only by getBitmapFromURL on the image thread, to read the network stream and to pick
	 * the decode sample size.
	 */
	private xBitmapUtils m_xBitmapUtils = new xBitmapUtils();

	public DataServer_Order_History(Handler p_handlerMsg, Context p_context) {
		m_handlerMsg = p_handlerMsg;
		m_context = p_context;

	}
	
	

	// ---------------------------------------------------------------------

	/** 线程-请求数据 */
	public void GetPageSource(final int p_nPageIndex, final int p_nPageSize) {
		// Runs the whole request off the calling thread, so the caller learns the outcome only
		// from the posted message; each call gets its own thread, so results of overlapping calls
		// can arrive in any order.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				GetOrder_HistoryPageSource(p_nPageIndex, p_nPageSize);
			}
		});
		thread.start();
	}

	private void GetOrder_HistoryPageSource(int p_nPageIndex, int p_nPageSize) {
		// 访问WCF 获取 HistoryList 资源

		String strMethodName = "GetOrder_HistoryPageSource";
		String soapAction = xHelper.GetWebServiceSoapAction(strMethodName);
		SoapObject soapObject = new SoapObject("http://tempuri.org/",strMethodName);

		// The one login id is sent as seller or supplier depending on login type, with -1 in the
		// other slot; e.g. a FAC login with id 7 sends sellerId -1 and supplierId 7. Any other
		// login type ends here with an empty-data message and no network call.
		if (IJHelper.m_nLoginType == xType_Login.SAL) {
			soapObject.addProperty("sellerId", IJHelper.m_nLoignId);
			soapObject.addProperty("supplierId", -1);
		} else if (IJHelper.m_nLoginType == xType_Login.FAC) {
			soapObject.addProperty("sellerId", -1);
			soapObject.addProperty("supplierId", IJHelper.m_nLoignId);
		} else {
			SendMessage(MsgType.ID_USR_DATA_EMPTY, null);
			return;
		}

		
		soapObject.addProperty("pageIndex", p_nPageIndex);
		soapObject.addProperty("pageSize", p_nPageSize);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);// SoapEnvelope.VER11 
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.implicitTypes = true;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE trans = new HttpTransportSE("http://wcf.jewelry.example:1698/Shop/MobileSrv.svc");
		trans.debug = true;
		// Call errors are only printed; whether anything usable came back is decided solely by the
		// bodyIn check below.
		try {
			trans.call(soapAction, envelope);
		} catch (Exception e) {
			e.printStackTrace();
		}

		SoapObject result = null;
		Object objresult = envelope.bodyIn;
		// The body is accepted only when its runtime class is named SoapObject and it has at least
		// one property; any other body is treated as no data.
		if (objresult != null
				&& objresult.getClass().getSimpleName()
						.compareToIgnoreCase("SoapObject") == 0) {
			result = ((SoapObject) objresult);
			if (result == null || result.getPropertyCount() <= 0) {
				result = null;
			}
		}

		if (result == null) {
			SendMessage(MsgType.ID_USR_DATA_EMPTY, null);
		} else {
			Data_OrderHistoryView 
			data_OrderHistoryView = new Data_OrderHistoryView();
			// The response nests one level: the first property holds the paged result, whose own
			// first property is checked for emptiness before PageIndex, PageSize, TotalRecordCount
			// and DataSource are read by name.
			SoapObject
					innerResult = (SoapObject) result.getProperty(0);
			
			 SoapObject so = (SoapObject)innerResult.getProperty(0);
			 if(so.getPropertyCount()==0)
			 {
				 SendMessage(MsgType.ID_USR_DATA_EMPTY, null);
			 }
			 else
			 {
				// Paging values are kept as the strings the service returned.
				data_OrderHistoryView.PageIndex = innerResult.getProperty("PageIndex").toString();
				data_OrderHistoryView.PageSize =innerResult.getProperty("PageSize").toString();
				data_OrderHistoryView.TotalRecordCount =innerResult.getProperty("TotalRecordCount").toString();
				try {
							// The data message goes out before CatchImg starts, so receivers get
							// the list before any image message for it; a mapping failure sends
							// the empty-data message instead and loads no images.
							SetListInfo((SoapObject) innerResult.getProperty("DataSource"),
									OrderHistoryView.class,data_OrderHistoryView);
							// 获取图片信息
							SendMessage(MsgType.ID_USR_TP_DATA_DATA_OBJ, data_OrderHistoryView);
							CatchImg(data_OrderHistoryView);
						
				} catch (Exception e) {
					e.printStackTrace();
					SendMessage(MsgType.ID_USR_DATA_EMPTY, null);
				}
			 }
		}
	}
	
	

	// ---------------------------------------------------------------------
	// 载入图片资源
	private void CatchImg(final Data_OrderHistoryView dataView) {
		
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Keys come from the view filled by SetListInfo; items are fetched one after
				// another on this single thread, so one slow image delays the rest.
				List<String> keyList = dataView.GetListKey();
				for (String key : keyList) {
					OrderHistoryView ii = (OrderHistoryView) dataView.Get(key);
					// A non-blank ImgID takes priority over the capital image id; e.g. an ImgID of
					// " " trims to empty, so the capital id is used.
					String strImgID = ii.getCapitalImageID();
					if(ii.ImgID.trim().length()>0)
					{
						strImgID = ii.ImgID;
					}
					getBitmapFromURL(ii.getProductId(), strImgID);
					}
				}
		});
		thread.start();
		
	}

	
	// ---------------------------------------------------------------------
	// 读取数据流
	private void getBitmapFromURL(String id, String imgid) {
		InputStream input = null;
		URL url;
		HttpURLConnection connection = null;
		try {

			// The cache name comes from the product id, not the image id, so items with the same
			// product id share one file.
			String strFileName = "PIC_" + id;
			boolean IsSendMsg = true;

			url = new URL("http://wcf.jewelry.example:1698/Shop/GetProductImage.ashx?id=" + imgid);

			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();

			// 代开一个字节流
			input = connection.getInputStream();

			// Download and decode are skipped when xGUIUtil.IsImageFileExist accepts this name and
			// the reported content length; the message below is still sent in that case.
			if (!xGUIUtil.IsImageFileExist(strFileName,
					connection.getContentLength())) {
				// 读取网络流
				byte[] data;
				data = m_xBitmapUtils.readStream(input);
				
				final Options opt = new Options();
				// The first pass fills only the image dimensions into opt without allocating
				// pixels; calculateInSampleSize turns them into the subsampling factor for the
				// second pass, measured against IJHelper's image width and height.
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, opt);

				Options optnew = new Options();
				optnew.inSampleSize = m_xBitmapUtils.calculateInSampleSize(opt,
						IJHelper.m_ImageWidth, IJHelper.m_ImageHeight);

				optnew.inJustDecodeBounds = false;
				optnew.inPreferredConfig = Config.ARGB_8888;

				Bitmap myBitmap = BitmapFactory.decodeByteArray(data, 0,
						data.length, optnew);
				// A null bitmap means the bytes could not be decoded; no file is written and no
				// message is sent for this item.
				if (myBitmap != null) {
					xGUIUtil.CompressAndSaveBitmapToSDCard(myBitmap,
							strFileName, 100, data.length);

					// The pixels are released once saved, and only the file name travels in the
					// message.
					myBitmap.recycle();
				} else {
					IsSendMsg = false;
				}
			}

			if (IsSendMsg) {
				ImageVDM didobj = new ImageVDM();
				didobj.Id = id;
				didobj.SDCardFileName = strFileName;
				SendMessage(MsgType.ID_USR_TP_DATA_IMG_OBJ, didobj);
			}
		} catch (Exception e) {
			// An error here drops only this item, apart from the printed trace; the loop in
			// CatchImg goes on to the next item.
			e.printStackTrace();
		} finally {
			// Stream and connection are released on every path, including after an error.
			if (input != null)
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			if (connection != null)
				connection.disconnect();
		}
	}
	// ---------------------------------------------------------------------

	// 设置数据源列表
	private void SetListInfo(SoapObject p_soapObj,
			Class<? extends Object> p_Cla, Data_OrderHistoryView dataView) throws Exception 
	{
		// A null DataSource leaves the view empty without error.
		if (p_soapObj != null) 
		{
			// The field list is read once and reused for every item; each item gets a fresh
			// instance from the no-argument constructor.
			Field[] fs = p_Cla.getDeclaredFields();
			for(int itemIndex=0;itemIndex<p_soapObj.getPropertyCount();itemIndex++)
			{
				SoapObject soapItem = (SoapObject) p_soapObj.getProperty(itemIndex);
				if (soapItem != null) {

					Object objItem = p_Cla.newInstance();
					for (int i = 0; i < fs.length; i++) {
						String strShuXing = fs[i].getName();
						// Fields whose names contain this$ or m_ anywhere are not mapped; every
						// other field is looked up in the item by its exact name.
						if (strShuXing.indexOf("this$") >= 0
								|| strShuXing.indexOf("m_") >= 0) {
						} else {
							Object value = soapItem.getProperty(strShuXing);
							if (value != null) {
								String strVal = value.toString();
								// Empty elements, which print as anyType{}, become empty strings.
								if (value.toString().trim()
										.compareToIgnoreCase("anyType{}") == 0) {
									strVal = "";
								}

								fs[i].setAccessible(true);
								// Only boolean, String and int fields are set, and any other type
								// keeps its default; a boolean is true only for a case-insensitive
								// true, e.g. "True" gives true and "1" gives false.
								if (fs[i]
										.getType()
										.getCanonicalName()
										.compareToIgnoreCase(
												boolean.class.getCanonicalName()) == 0) {
									fs[i].set(objItem,
											(strVal.compareToIgnoreCase("true") == 0));
								} else if (fs[i]
										.getType()
										.getCanonicalName()
										.compareToIgnoreCase(
												String.class.getCanonicalName()) == 0) {
									
									// 对浮点数单独处理
									fs[i].set(objItem,xParseFormat.ParseFloat2STR(strVal));
								} else if (fs[i]
										.getType()
										.getCanonicalName()
										.compareToIgnoreCase(
												int.class.getCanonicalName()) == 0) {
									fs[i].set(objItem, xParseFormat
											.ParseInt(strVal));
								}
							}
						}
					}
					
					OrderHistoryView obj = (OrderHistoryView)objItem;
					// Items are stored under their getId value, the keys that CatchImg later
					// iterates.
					dataView.Add(obj.getId(),obj);
					}
			}
		}
	}

}
