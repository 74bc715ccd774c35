/*
 * Fetches one page of all orders from the SOAP web service on a background thread and maps the
 * rows into a Data_OrderView by reflection. GetPageSource starts GetOrder_AllPageSource, which
 * sends the page request for the current seller or supplier login. SetListInfo turns each returned
 * item into an OrderView. The filled view is posted through SendMessage, and then CatchImg fetches
 * each row's image on a second thread, posting one message per image.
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

public class DataServer_Order_Collect extends DataMsgServer
{
	static final String TAG = "DataServer_Order_Collect ";
	/**
	 * Used by getBitmapFromURL to read the image stream and to pick the decode sample size.
	 */
	private xBitmapUtils m_xBitmapUtils = new xBitmapUtils();

	/**
	 * Stores the handler and context in fields inherited from DataMsgServer; nothing is requested
	 * until GetPageSource is called.
	 */
	public DataServer_Order_Collect(Handler p_handlerMsg, Context p_context)
	{

		this.m_handlerMsg = p_handlerMsg;
		this.m_context = p_context;
	}

	/**
	 * Returns at once; each call starts a separate thread, so replies to overlapping calls can
	 * arrive in any order.
	 */
	public void GetPageSource(final int p_nPageIndex, final int p_nPageSize)
	{
		Thread t = new Thread(new Runnable()
			{
				public void run()
				{
					GetOrder_AllPageSource(p_nPageIndex, p_nPageSize);
				}
			});
		t.start();
	}

	/**
	 * A SAL login sends its id as sellerId with supplierId -1, and a FAC login the reverse, e.g.
	 * SAL with id 8 sends sellerId 8 and supplierId -1.
	 */
	private void GetOrder_AllPageSource(int p_nPageIndex, int p_nPageSize)
	{
		String strMethodName = "GetOrder_AllPageSource";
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
			// Other login types get an empty-data message, and no request is sent.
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
			// Transport errors are only printed, and the reply is then judged by the content of
			// bodyIn.
			trans.call(soapAction, envelope);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		Object objresult = envelope.bodyIn;
		SoapObject result = null;
		// A null body, a body that is not a SoapObject, or one without properties is reported as
		// ID_USR_DATA_EMPTY.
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
			final Data_OrderView data_OrderView = new Data_OrderView();
			SoapObject resultData = (SoapObject) result.getProperty(0);
			// The first child of the wrapper is used for the emptiness test; the rows are then
			// read by the name DataSource.
			SoapObject datasource = (SoapObject) resultData.getProperty(0);
			if (0 == datasource.getPropertyCount())
			{
				SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
			}
			else
			{
				// Paging values stay as the server's text.
				data_OrderView.PageIndex = resultData.getProperty("PageIndex").toString();
				data_OrderView.PageSize = resultData.getProperty("PageSize").toString();
				data_OrderView.TotalRecordCount = resultData.getProperty("TotalRecordCount")
						.toString();
				try
				{
					SoapObject soapList = (SoapObject) resultData.getProperty("DataSource");
					SetListInfo(soapList, x.project.IJewel.WCF.Order.OrderView.class,
							data_OrderView);
					// The data message goes out before image loading starts, so the list can be
					// shown before any image message arrives.
					SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ, data_OrderView);
					CatchImg(data_OrderView);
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
	 * One background thread fetches images row by row, passing getCapitalImageUrl as the id query
	 * value of the image request.
	 */
	private void CatchImg(final Data_OrderView dataView)
	{
		Thread t = new Thread(new Runnable()
			{
				public void run()
				{
					List<String> keyList = dataView.GetListKey();
					for (String key : keyList)
					{
						OrderView ii = (OrderView) dataView.Get(key);
						getBitmapFromURL(ii.getProductId(), ii.getCapitalImageUrl());
					}
				}
			});
		t.start();
	}

	/**
	 * Caches each image as "PIC_" plus the product id and skips the download when xGUIUtil reports
	 * that the file exists for the served content length. It sends an image message for cached and
	 * newly saved files, but none after a failed decode or a caught exception.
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
				// Decodes only the dimensions into opt, so the sample size is known before a full
				// bitmap is allocated.
				opt.inJustDecodeBounds = true;
				// 获取图片的原始长宽
				BitmapFactory.decodeByteArray(data, 0, data.length, opt);
				// 第二次解析

				BitmapFactory.Options optnew = new BitmapFactory.Options();
				// With a factor of 4, BitmapFactory returns a quarter of the width and height.
				optnew.inSampleSize = m_xBitmapUtils.calculateInSampleSize(opt, IJHelper.m_ImageWidth,
						IJHelper.m_ImageHeight);
				optnew.inJustDecodeBounds = false;
				optnew.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888; // 显示的颜色要求最高
				Bitmap myBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, optnew);
				if (null != myBitmap)
				{
					xGUIUtil.CompressAndSaveBitmapToSDCard(myBitmap, strFileName, 100, data.length);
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
			// Runs on every path, so the stream and connection are closed even when the cached
			// file made reading unnecessary.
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
	 * Creates one OrderView per item by reflection, setting boolean, String and int fields whose
	 * names match item properties and skipping names that contain this$ or m_. Values printed as
	 * anyType{} become an empty string first. Boolean fields are true only for the text true in
	 * any case. Int fields use Integer.parseInt, so "42" becomes 42.
	 */
	private void SetListInfo(SoapObject p_soapObj, Class<? extends Object> p_Cla, Data_OrderView dataView) throws Exception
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
						if (strShuXing.indexOf("this$") < 0 && 0 > strShuXing.indexOf("m_"))
						{
							Object value = soapItem.getProperty(strShuXing);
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
									fs[i].set(objItem, Integer.parseInt(strVal));
								}
							}
						}
					}
					// Rows are stored in the view under getId.
					OrderView obj = (OrderView) objItem;
					dataView.Add(obj.getId(), obj);
				}

			}
		}
	}
}
