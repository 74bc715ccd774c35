/*
 * Fetches one page of confirmed orders from a SOAP web service on a background thread and turns
 * the reply into a Data_OrderConfirmView by reflection. GetPageSource starts
 * GetOrder_ConfirmedPageSource, which builds the request from the static login state in IJHelper.
 * SetBaseInfo fills the optional header object and SetListInfo fills the rows. The finished view
 * is posted through SendMessage, and then CatchImg starts a second thread that calls
 * getBitmapFromURL for each row. An unknown login type, an empty reply or a mapping exception ends
 * in ID_USR_DATA_EMPTY.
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
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.Gallery.xBitmapUtils;
import x.project.IJewel.IJHelper;

public class DataServer_Order_CFED extends DataMsgServer
{
	static final String TAG = "DataServer_Order_CFED ";
	/**
	 * Used by getBitmapFromURL to read the image stream and to pick the decode sample size.
	 */
	private xBitmapUtils m_xBitmapUtils = new xBitmapUtils();

	/**
	 * Stores the handler and context in fields inherited from DataMsgServer; no network work
	 * happens until GetPageSource is called.
	 */
	public DataServer_Order_CFED(Handler p_handlerMsg, Context p_context)
	{

		this.m_handlerMsg = p_handlerMsg;
		this.m_context = p_context;
	}

	/**
	 * Returns at once; each call starts its own thread, so overlapping calls can deliver their
	 * messages in any order.
	 */
	public void GetPageSource(final int p_nPageIndex, final int p_nPageSize)
	{
		Thread t = new Thread(new Runnable()
			{
				public void run()
				{
					GetOrder_ConfirmedPageSource(p_nPageIndex, p_nPageSize);
				}
			});
		t.start();
	}

	/**
	 * Runs on the worker thread. A SAL login sends its id as sellerId with supplierId -1, and a
	 * FAC login does the reverse, e.g. FAC with id 12 sends sellerId -1 and supplierId 12.
	 */
	private void GetOrder_ConfirmedPageSource(int p_nPageIndex, int p_nPageSize)
	{
		String strMethodName = "GetOrder_ConfirmedPageSource";
		String soapAction = xHelper.GetWebServiceSoapAction(strMethodName);
		SoapObject soapObject = new SoapObject("http://tempuri.org/", strMethodName);

		if (IJHelper.m_nLoginType == xType_Login.SAL)
		{
			soapObject.addProperty("sellerId", IJHelper.m_nLoignId);
			soapObject.addProperty("supplierId", -1);
		}
		else if (IJHelper.m_nLoginType == xType_Login.FAC)
		{
			soapObject.addProperty("sellerId", -1);
			soapObject.addProperty("supplierId", IJHelper.m_nLoignId);
		}
		else
		{
			// Any other login type gets an empty-data message, and no request is made.
			SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
			return;
		}

		soapObject.addProperty("pageIndex", p_nPageIndex);
		soapObject.addProperty("pageSize", p_nPageSize);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.implicitTypes = true;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE trans = new HttpTransportSE("http://wcf.jewelry.example:1698/Store/MobileSrv.svc");
		trans.debug = true;
		try
		{
			// Transport errors are only printed; the call is then judged by what bodyIn holds.
			trans.call(soapAction, envelope);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		Object objresult = envelope.bodyIn;
		SoapObject result = null;
		// Only a SoapObject with at least one property counts as a reply; a null body, or a body
		// of another class such as a fault, leads to ID_USR_DATA_EMPTY.
		if (null != objresult
				&& 0 == objresult.getClass().getSimpleName().compareToIgnoreCase("SoapObject"))
		{
			result = (SoapObject) objresult;
			if (null == result || result.getPropertyCount() <= 0)
			{
				result = null;
			}
		}
		if (null == result)
		{
			SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
		}
		else
		{
			final Data_OrderConfirmView data_OrderConfirmView = new Data_OrderConfirmView();
			SoapObject resultData = (SoapObject) result.getProperty(0);
			// The first child of the response wrapper is used for the emptiness test, while the
			// rows are later read by the name DataSource.
			SoapObject datasource = (SoapObject) resultData.getProperty(0);
			if (0 == datasource.getPropertyCount())
			{
				SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
			}
			else
			{
				// Paging values are kept as the server's text, not parsed into numbers.
				data_OrderConfirmView.PageIndex = resultData.getProperty("PageIndex").toString();
				data_OrderConfirmView.PageSize = resultData.getProperty("PageSize").toString();
				data_OrderConfirmView.TotalRecordCount = resultData.getProperty("TotalRecordCount")
						.toString();
				try
				{
					// The header block is optional: when OrderSubscriptionView is absent, the
					// nested object keeps its defaults and row mapping still runs.
					Object obj = resultData.getPropertySafely("OrderSubscriptionView", null);
					if (null != obj)
					{
						SoapObject soaposView = (SoapObject) obj;
						SetBaseInfo(soaposView, data_OrderConfirmView.m_OrderSubscriptionView);
					}
					SoapObject soapList = (SoapObject) resultData.getProperty("DataSource");
					SetListInfo(soapList,
							x.project.IJewel.WCF.Order.OrderConfirmView.class,
							data_OrderConfirmView);
					// The page is posted before any image work starts, so listeners get the rows
					// first and then one message per image that was cached or saved.
					SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ, data_OrderConfirmView);
					CatchImg(data_OrderConfirmView);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
				}
			}
		}
	}

	/**
	 * A single extra thread walks the rows in GetListKey order and fetches their images one at a
	 * time.
	 */
	private void CatchImg(final Data_OrderConfirmView dataView)
	{
		Thread t = new Thread(new Runnable()
			{
				public void run()
				{
					List<String> keyList = dataView.GetListKey();
					for (String key : keyList)
					{
						OrderConfirmView ii = (OrderConfirmView) dataView.Get(key);
						String strImgID = ii.getCapitalImageID();
						// A non-blank ImgID overrides the capital image id; e.g. an ImgID of "  "
						// trims to length 0, so getCapitalImageID is used.
						if (ii.ImgID.trim().length() > 0)
						{
							strImgID = ii.ImgID;
						}
						getBitmapFromURL(ii.getProductId(), strImgID);
					}
				}
			});
		t.start();
	}

	/**
	 * The cache file is "PIC_" plus the product id, so product 57 gives PIC_57. The download is
	 * skipped when xGUIUtil reports that the file exists for the served content length. A message
	 * is sent for both cached and newly saved images, but not when decoding fails or an exception
	 * is caught.
	 */
	private void getBitmapFromURL(String id, String imgid)
	{
		InputStream input = null;
		HttpURLConnection connection = null;
		try
		{
			String strFileName = "PIC_" + id;
			boolean IsSendMsg = true;
			URL url = new URL("http://wcf.jewelry.example:1698/Store/GetProductImage.ashx?id=" + imgid);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			input = connection.getInputStream();
			if (false == xGUIUtil.IsImageFileExist(strFileName, connection.getContentLength()))
			{
				byte data[] = m_xBitmapUtils.readStream(input);
				// 第一次解析
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// This pass only fills opt with the source width and height and returns no bitmap,
				// so the sample size can be chosen before any pixels are allocated.
				opt.inJustDecodeBounds = true;
				// 获取图片的原始长宽
				BitmapFactory.decodeByteArray(data, 0, data.length, opt);
				// 第二次解析

				BitmapFactory.Options optnew = new BitmapFactory.Options();
				// BitmapFactory shrinks by this factor in each dimension; e.g. 2 gives half the
				// width and height, which is a quarter of the pixels.
				optnew.inSampleSize = m_xBitmapUtils.calculateInSampleSize(opt, IJHelper.m_ImageWidth,
						IJHelper.m_ImageHeight);
				optnew.inJustDecodeBounds = false;
				optnew.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888; // 显示的颜色要求最高
				Bitmap myBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, optnew);
				if (null != myBitmap)
				{
					xGUIUtil.CompressAndSaveBitmapToSDCard(myBitmap, strFileName, 100, data.length);
					// The bitmap is needed only to write the file, so its pixel memory is freed at
					// once.
					myBitmap.recycle();
				}
				else
				{
					IsSendMsg = false;
				}
			}
			if (IsSendMsg)
			{
				ImageVDM didobj = new ImageVDM();
				didobj.Id = id;
				didobj.SDCardFileName = strFileName;
				SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_IMG_OBJ, didobj);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The stream and connection are released on every path, including when the file was
			// already cached and the stream was never read.
			if (null != input)
			{
				try
				{
					input.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (null != connection)
			{
				connection.disconnect();
			}
		}

	}

	/**
	 * Builds one p_Cla instance per SOAP item by reflection, matching each declared field by exact
	 * name to a child property of the item. Only boolean, String and int fields are set; fields of
	 * any other type keep their defaults.
	 */
	private void SetListInfo(SoapObject p_soapObj,
			Class<? extends Object> p_Cla,
			Data_OrderConfirmView dataView) throws Exception
	{
		if (null != p_soapObj)
		{
			// 获得字段/属性
			Field[] fs = p_Cla.getDeclaredFields();
			for (int itemIndex = 0; itemIndex < p_soapObj.getPropertyCount(); itemIndex++)
			{
				SoapObject soapItem = (SoapObject) p_soapObj.getProperty(itemIndex);
				if (null != soapItem)
				{
					Object objItem = p_Cla.newInstance();
					for (int i = 0; i < fs.length; i++)
					{
						String strShuXing = fs[i].getName();
						// Skips the synthetic outer-class reference, and any field whose name
						// contains m_ anywhere, not only as a prefix.
						if (strShuXing.indexOf("this$") < 0 && 0 > strShuXing.indexOf("m_"))
						{
							// A missing property yields null, and the field is left untouched.
							Object value = soapItem.getPropertySafely(strShuXing, null);
							if (null != value)
							{
								String strVal = value.toString();
								// ksoap2 prints an empty element as anyType{}, so that text is
								// turned into an empty string before conversion.
								if (0 == value.toString().trim().compareToIgnoreCase("anyType{}"))
								{
									strVal = "";
								}
								fs[i].setAccessible(true);
								if (0 == fs[i].getType().getCanonicalName()
										.compareToIgnoreCase(boolean.class.getCanonicalName()))
								{
									// Only the text true, in any letter case, gives true; empty or
									// other text gives false.
									fs[i].set(objItem, 0 == strVal.compareToIgnoreCase("true"));
								}
								else if (0 == fs[i].getType().getCanonicalName()
										.compareToIgnoreCase(String.class.getCanonicalName()))
								{
									fs[i].set(objItem, xParseFormat.ParseFloat2STR(strVal));
								}
								else if (0 == fs[i].getType().getCanonicalName()
										.compareToIgnoreCase(int.class.getCanonicalName()))
								{
									// Empty or non-numeric text gives 0, so one field cannot abort
									// the whole page.
									fs[i].set(objItem, xParseFormat.ParseInt(strVal));
								}
							}
						}
					}
					OrderConfirmView obj = (OrderConfirmView) objItem;
					// Rows are stored in the view under their order id.
					dataView.Add(obj.getOrderId(), obj);
				}

			}
		}
	}

	/**
	 * Fills the given object in place with the same per-field conversion as SetListInfo. Unlike
	 * SetListInfo, it takes the runtime class of p_Obj and does not skip m_ fields.
	 */
	private void SetBaseInfo(SoapObject p_soapObj, Object p_Obj) throws Exception
	{
		if (null != p_soapObj)
		{
			Class<? extends Object> cla = p_Obj.getClass();
			// 获得字段/属性
			Field[] fs = cla.getDeclaredFields();
			for (int i = 0; i < fs.length; i++)
			{
				String strShuXing = fs[i].getName();
				if (strShuXing.indexOf("this$") < 0)
				{
					Object value = p_soapObj.getPropertySafely(strShuXing, null);
					if (null != value)
					{
						String strVal = value.toString();
						if (0 == value.toString().trim().compareToIgnoreCase("anyType{}"))
						{
							strVal = "";
						}
						fs[i].setAccessible(true);
						if (0 == fs[i].getType().getCanonicalName()
								.compareToIgnoreCase(boolean.class.getCanonicalName()))
						{
							fs[i].set(p_Obj, 0 == strVal.compareToIgnoreCase("true"));
						}
						else if (0 == fs[i].getType().getCanonicalName()
								.compareToIgnoreCase(String.class.getCanonicalName()))
						{
							fs[i].set(p_Obj, xParseFormat.ParseFloat2STR(strVal));
						}
						else if (0 == fs[i].getType().getCanonicalName()
								.compareToIgnoreCase(int.class.getCanonicalName()))
						{
							fs[i].set(p_Obj, xParseFormat.ParseInt(strVal));
						}
					}
				}
			}
		}
	}
}
