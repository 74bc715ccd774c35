/*
 * Fetches order data from a SOAP web service on background threads and reports each outcome only
 * through SendMessage, which is inherited from DataMsgServer. GetPageSource asks for one page of
 * orders. The reply is mapped by reflection into WaitingForDeliveryOrderView items held in a
 * Data_WaitingForDeliveryOrderView, and that object is sent as a data message. A further thread
 * then downloads each item's image, saves it through xGUIUtil and sends an image message per item.
 * GetIMPrice maps its reply into IMPriceView rows the same way, and empty, faulted or unmappable
 * replies produce ID_USR_DATA_EMPTY instead.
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
import java.util.ArrayList;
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

public class DataServer_Order_WFDL extends DataMsgServer
{
	final static String TAG = "DataServer_Order_WFDL ";
	/**
	 * One instance serves every image download in this object; readStream and
	 * calculateInSampleSize come from it.
	 */
	private xBitmapUtils m_xBitmapUtils = new xBitmapUtils();
	/**
	 * Stores the handler and context in fields inherited from DataMsgServer; nothing is fetched
	 * until GetPageSource or GetIMPrice is called.
	 */
	public DataServer_Order_WFDL(Handler p_handlerMsg, Context p_context)
	{
		m_handlerMsg = p_handlerMsg;
		m_context = p_context;
	}
	
	/**
	 * Returns at once and starts a new thread per call, so overlapping calls may answer in any
	 * order; results come back only as messages.
	 */
	public void GetPageSource(final int p_nSellerId, final int p_nPageIndex, final int p_nPageSize)
	{
		Thread thread = new Thread(new Runnable() 
		{				
			@Override
			public void run() 
			{
				GetOrder_WaitingForDeliveryPageSource(p_nSellerId, p_nPageIndex, p_nPageSize);
			}				
		});
		thread.start();			
	}
	
	/**
	 * Like GetPageSource, starts one thread per call and answers only through messages.
	 */
	public void GetIMPrice()
	{
		Thread thread = new Thread(new Runnable() 
		{				
			@Override
			public void run() 
			{
				GetIMPrice_Service();
			}				
		});
		thread.start();			
	}
	
	private void GetIMPrice_Service()
	{		
		String strMethodName = "GetIMPriceView";
		String soapAction = xHelper.GetWebServiceSoapAction(strMethodName);
		// The tempuri.org namespace and the dotNet flag make ksoap2 shape the request for a .NET
		// service; this method sends no parameters.
		SoapObject soapObject = new SoapObject("http://tempuri.org/", strMethodName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.implicitTypes = true;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE trans = new HttpTransportSE("http://wcf.jewel-shop.example:1698/ShopService/MobileSrv.svc");
		trans.debug = true;
		// A failed call is only logged; the reply checks below then decide, and a body that was
		// never filled leads to the empty message.
		try 
		{
			trans.call(soapAction, envelope);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
		Object objresult = envelope.bodyIn;
		SoapObject result = null;		
		if (objresult != null)
		{
			// Only a body whose class is named exactly SoapObject is used; a SoapFault body, for
			// example, fails this test and becomes an empty result.
			String strClaName = objresult.getClass().getSimpleName();		
			if (strClaName.compareToIgnoreCase("SoapObject") == 0)		
				result = (SoapObject) objresult;
		}		
		if ((result == null) || (result.getPropertyCount() <= 0))			
			result = null;
		
		if (result == null)
			 SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
		else
		{
			Data_IMPriceView data_IMPriceView = new Data_IMPriceView();
			// Property 0 of the body holds the item list, and its first item is tested so that a
			// list whose first entry has no fields counts as empty.
			SoapObject result_1 =  (SoapObject) result.getProperty(0);
		    SoapObject result_2 = null;
		    if ((result_1 != null) && (result_1.getPropertyCount() > 0))
		    	result_2 = (SoapObject) result_1.getProperty(0); 
		    
		    if ((result_1 == null) || (result_2 == null) || (result_2.getPropertyCount() == 0))
		    	SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);		    
			else
			{
				try
				{					
					// Each child of result_1 becomes one IMPriceView, and the rows keep the reply
					// order.
					List<Object> list = GetListInfo(result_1, IMPriceView.class);
					if (list != null)
					{						
						for (Object obj : list)
							data_IMPriceView.m_List.add((IMPriceView)obj);
					}
					SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ, data_IMPriceView);								
			    } 
				catch (Exception e)			
				{					
					e.printStackTrace();
					// A mapping failure, such as a child that is not a SoapObject, becomes the
					// empty message rather than a partial list.
					SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
				}
			}
		}		
	}
	
	/**
	 * Builds one p_Cla instance per child of p_soapObj by matching declared field names to the
	 * child's element names; p_Cla needs an accessible no-argument constructor for newInstance.
	 * Returns null for a null input and an empty list when there are no children.
	 */
	private List<Object> GetListInfo(SoapObject p_soapObj,
			Class<? extends Object> p_Cla) throws Exception
	{		
		if (p_soapObj == null)
			return null;
		
		List<Object> list = new ArrayList<Object>();		
		// Only fields declared on p_Cla itself are read, not inherited ones.
		Field[] fs = p_Cla.getDeclaredFields();		
		for (int itemIndex = 0; itemIndex < p_soapObj.getPropertyCount(); itemIndex++)
		{			
			SoapObject soapItem = (SoapObject) p_soapObj.getProperty(itemIndex);
			if (soapItem == null)
				continue;
			Object objItem = p_Cla.newInstance();
			for (int i = 0; i < fs.length; i++)
			{
				String strShuXing = fs[i].getName();
				// Skips any field whose name contains "this$" (the hidden outer-instance reference
				// of an inner class, such as this$0) or contains "m_".
				if ((strShuXing.indexOf("this$") >= 0) || (strShuXing.indexOf("m_") >= 0))
					continue;				
																			
				// A field with no matching element in the item keeps its default value.
				Object value = soapItem.getPropertySafely(strShuXing, null);
				if (value == null)
					continue;
				
				String strVal = value.toString();
				// An empty element arrives as the text "anyType{}"; it becomes "", which an
				// int field reads as 0.
				if (value.toString().trim().compareToIgnoreCase("anyType{}") == 0)
					strVal = ""; 
					
					fs[i].setAccessible(true);
					
					// Only boolean, String and int fields are written, and a field of any other
					// type keeps its default. A boolean is true only for the text "true" in any
					// letter case, so "1" gives false.
					if (fs[i]
							.getType()
							.getCanonicalName()
							.compareToIgnoreCase(boolean.class.getCanonicalName()) == 0)
						fs[i].set(objItem, (strVal.compareToIgnoreCase("true") == 0));
					else if (fs[i]
							.getType()
							.getCanonicalName()
							.compareToIgnoreCase(String.class.getCanonicalName()) == 0)
						fs[i].set(objItem, xParseFormat.ParseFloat2STR(strVal));
					else if (fs[i]
							.getType()
							.getCanonicalName()
							.compareToIgnoreCase(int.class.getCanonicalName()) == 0)
						fs[i].set(objItem, xParseFormat.ParseInt(strVal));
			}
			list.add(objItem);
		}
		return list;
	}
	
	/**
	 * Sends the seller id and paging values, then expects the body's first property to be a paging
	 * object with PageIndex, PageSize, TotalRecordCount and a DataSource list whose items become
	 * WaitingForDeliveryOrderView entries.
	 */
	private void GetOrder_WaitingForDeliveryPageSource(int p_nSellerId, int p_nPageIndex, int p_nPageSize) 
	{		
		String strMethodName = "GetOrder_WaitingForDeliveryPageSource";
		String soapAction = xHelper.GetWebServiceSoapAction(strMethodName);

		SoapObject soapObject = new SoapObject("http://tempuri.org/", strMethodName);		
		soapObject.addProperty("sellerId", p_nSellerId);
		soapObject.addProperty("pageIndex", p_nPageIndex);
		soapObject.addProperty("pageSize", p_nPageSize);
				
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.implicitTypes = true;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE trans = new HttpTransportSE("http://wcf.jewel-shop.example:1698/ShopService/MobileSrv.svc");
		trans.debug = true;
		try 
		{
			trans.call(soapAction, envelope);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
		Object objresult = envelope.bodyIn;
		SoapObject result = null;
		if (objresult != null)
		{
			// Same test as in GetIMPrice_Service, and a SoapObject body with no properties also
			// counts as no result.
			if (objresult.getClass().getSimpleName().compareToIgnoreCase("SoapObject") == 0)
			{
				result = (SoapObject) objresult;
				if (result.getPropertyCount() <= 0)
					result = null;
			}			
		}
		if (result == null)
			 SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
		else
		{
			Data_WaitingForDeliveryOrderView data_WaitingForDeliveryOrderView = new Data_WaitingForDeliveryOrderView();
			SoapObject result_1 =  (SoapObject) result.getProperty(0);
		    SoapObject result_2 =  (SoapObject) result_1.getProperty(0);
		    // An empty first child of the paging object is treated as no data before any paging
		    // text is read.
		    if (result_2.getPropertyCount() == 0)
		    	 SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
			else
			{
				// Paging values are kept as the reply's text, e.g. "1", without parsing.
				data_WaitingForDeliveryOrderView.PageIndex = result_1.getProperty("PageIndex").toString();
				data_WaitingForDeliveryOrderView.PageSize = result_1.getProperty("PageSize").toString();
				data_WaitingForDeliveryOrderView.TotalRecordCount = result_1.getProperty("TotalRecordCount").toString();
				try
				{
					SetListInfo((SoapObject) result_1.getProperty("DataSource"), WaitingForDeliveryOrderView.class, data_WaitingForDeliveryOrderView);
					// The list is sent before image fetching starts, so the receiver gets the
					// items before any image message for them; if SetListInfo throws, only the
					// empty message goes out and no images are fetched.
					SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ, data_WaitingForDeliveryOrderView);					
					CatchImg(data_WaitingForDeliveryOrderView);		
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
	 * Runs on its own thread so downloads don't hold up the service thread; items are fetched one
	 * after another in key order, with one image message per success.
	 */
	private void CatchImg(final Data_WaitingForDeliveryOrderView dataView)
	{
		Thread thread = new Thread(new Runnable() 
		{				
			@Override
			public void run() 
			{
				List<String> keyList = dataView.GetListKey();
				for (String key : keyList) 
				{
					WaitingForDeliveryOrderView ii  = (WaitingForDeliveryOrderView)dataView.Get(key);
					String strImgID = ii.getCapitalImageID();
					// An item's ImgID, when not blank, replaces CapitalImageID as the image to
					// request.
					if (ii.ImgID.trim().length() > 0)
						strImgID = ii.ImgID;
					getBitmapFromURL(ii.getProductId(), strImgID);	
				}
			}				
		});
		thread.start();		
	}
	
	/**
	 * Downloads image imgid and, unless an existing file matches, decodes and saves it as "PIC_" +
	 * id (id "42" gives PIC_42), then sends an ImageVDM naming that file. Errors are only logged,
	 * and no message is sent for them.
	 */
	private void getBitmapFromURL(String id, String imgid)
	{
		URL url = null;
		HttpURLConnection connection = null;
		InputStream input = null;
		try 
		{
			String strFileName = "PIC_" + id;
			boolean IsSendMsg = true;
			url = new URL(
					"http://wcf.jewel-shop.example:1698/ShopService/GetProductImage.ashx?id="
							+ imgid);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			input = connection.getInputStream();
			// The content length is passed so xGUIUtil.IsImageFileExist can judge the stored file;
			// when it reports one, the stream is not read and the message names the existing file.
			if (!xGUIUtil.IsImageFileExist(strFileName, connection.getContentLength()))
			{	
				 
				byte[] data = m_xBitmapUtils.readStream(input);
				final BitmapFactory.Options opt = new BitmapFactory.Options();
				//读取图片尺寸不读取到内存
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, opt);
				BitmapFactory.Options optnew = new BitmapFactory.Options();
				// The second pass decodes a subsampled bitmap sized from those bounds against
				// IJHelper's target width and height; a sample size of 2, for example, halves each
				// dimension.
				optnew.inSampleSize = m_xBitmapUtils.calculateInSampleSize(opt, IJHelper.m_ImageWidth, IJHelper.m_ImageHeight);
				optnew.inJustDecodeBounds = false;
				optnew.inPreferredConfig = Bitmap.Config.ARGB_8888;
				Bitmap myBitmap	= BitmapFactory.decodeByteArray(data, 0, data.length, optnew);
				if (myBitmap != null)
				{	
					// The bitmap is recycled right after saving because only the file name is
					// passed on.
					xGUIUtil.CompressAndSaveBitmapToSDCard(myBitmap, strFileName, 100, data.length);
					myBitmap.recycle();
				}
				else
					IsSendMsg = false;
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
			// Cleanup runs on every path, including after an exception.
			if (input != null) 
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
			if (connection != null) 
			{
				connection.disconnect();
			}
		}		
	}
		
	/**
	 * Uses the same field mapping as GetListInfo, but adds each item to dataView under its getId()
	 * value instead of returning a list; p_Cla must be WaitingForDeliveryOrderView or the cast
	 * below throws.
	 */
	private void SetListInfo(SoapObject p_soapObj,
			Class<? extends Object> p_Cla, Data_WaitingForDeliveryOrderView dataView) throws Exception
	{
		if (p_soapObj == null)
			return;		
		
		Field[] fs = p_Cla.getDeclaredFields();		
		for (int itemIndex = 0; itemIndex < p_soapObj.getPropertyCount(); itemIndex++)
		{
			SoapObject soapItem = (SoapObject) p_soapObj.getProperty(itemIndex);
			if (soapItem == null)
				continue;
			Object objItem = p_Cla.newInstance();
			for (int i = 0; i < fs.length; i++)
			{
				String strShuXing = fs[i].getName();
				if ((strShuXing.indexOf("this$") >= 0) || (strShuXing.indexOf("m_") >= 0))
					continue;				
																				
				Object value = soapItem.getPropertySafely(strShuXing, null);
				if (value == null)
					continue;
					
				String strVal = value.toString();
				if (value.toString().trim().compareToIgnoreCase("anyType{}") == 0)
					strVal = ""; 
					
					fs[i].setAccessible(true);
					
					if (fs[i]
							.getType()
							.getCanonicalName()
							.compareToIgnoreCase(boolean.class.getCanonicalName()) == 0)
						fs[i].set(objItem, (strVal
								.compareToIgnoreCase("true") == 0));
					else if (fs[i]
							.getType()
							.getCanonicalName()
							.compareToIgnoreCase(String.class.getCanonicalName()) == 0)
						fs[i].set(objItem, xParseFormat.ParseFloat2STR(strVal));
					else if (fs[i]
							.getType()
							.getCanonicalName()
							.compareToIgnoreCase(int.class.getCanonicalName()) == 0)
						fs[i].set(objItem, xParseFormat.ParseInt(strVal));
			}
			WaitingForDeliveryOrderView obj = (WaitingForDeliveryOrderView)objItem;
			// Data_View.Add ignores a key already present, so when one page repeats an Id, the
			// first item with that Id wins.
			dataView.Add(obj.getId(), obj);		
		}
	}	

}
