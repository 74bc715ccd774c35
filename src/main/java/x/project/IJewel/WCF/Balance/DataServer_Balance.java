/*
 * Fetches account balances and paged running records from a SOAP web service on background threads
 * and reports each outcome to the caller's Handler through SendMessage. Each public method starts
 * a thread that builds the request, picks the seller or manufacturer method from the login type,
 * calls the service, checks the response shape and maps rows into view objects with GetListInfo. A
 * filled Data_BalanceView or Data_RunningView goes out as ID_USR_TP_DATA_DATA_OBJ; an empty
 * response, or one whose parsing fails inside the try, goes out as ID_USR_DATA_EMPTY. Login id and
 * type come from static state in IJHelper.
 */
package x.project.IJewel.WCF.Balance;

import android.content.Context;
import android.os.Handler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import x.project.IJewel.Ass.xHelper;
import x.project.IJewel.Ass.xParseFormat;
import x.project.IJewel.Ass.xType_Login;
import x.project.IJewel.Data.DataMsgServer;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.IJHelper;

/**
 * 账户管理服务器
 * 
 */
public class DataServer_Balance extends DataMsgServer 
{
	static final String TAG = "DataServer_Balance ";
	/**
	 * Keeps the Handler and Context in fields inherited from DataMsgServer; results come back to
	 * the caller only through SendMessage.
	 */
	public DataServer_Balance(Handler p_handlerMsg,Context p_context) 
	{
		m_handlerMsg = p_handlerMsg;
		m_context=p_context;
	}

	/**
	 * Returns at once and the balance list arrives later as a Handler message. Each call starts
	 * another thread, so repeated calls can deliver messages in any order.
	 */
	public void GetBalancePageSource() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				GetBalanceList();
			}
		});
		thread.start();
	}
	
	/**
	 * 获取账户流水数据
	 * @param recordType
	 * @param p_nPageIndex
	 * @param p_nPageSize
	 * @param p_SDate
	 * @param p_EDate
	 */
	public void GetRunningPageSource(final IORecordType recordType,final int p_nPageIndex,final int p_nPageSize,final String p_SDate,final String p_EDate) {
		// Same threading as GetBalancePageSource; page index, size and the date strings are
		// forwarded unchanged to the service.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				GetBalanceRunningList(recordType,p_nPageIndex,p_nPageSize,p_SDate,p_EDate);
			}
		});
		thread.start();
	}
	
	private void GetBalanceRunningList(
			IORecordType recordType,
			int p_nPageIndex,
			int p_nPageSize,
			String p_SDate,
			String p_EDate) 
	{
		// FAC logins use the manufacturer service method; every other login type falls back to the
		// seller method.
		String strMethodName="GetBalanceRunningListForSeller";
		if(IJHelper.m_nLoginType == xType_Login.FAC)
		{
			strMethodName="GetBalanceRunningListForManufacturer";
		}
		
		String soapAction = xHelper.GetWebServiceSoapAction(strMethodName);
		SoapObject soapObject = new SoapObject("http://tempuri.org/",strMethodName);
		soapObject.addProperty("Id",IJHelper.m_nLoignId);
		// Sends the enum's numeric code, e.g. Silver sends 3 and Money sends 99; recordType must
		// be non-null or the thread stops with an exception.
		soapObject.addProperty("RecordType",recordType.Value());
		soapObject.addProperty("pageIndex",p_nPageIndex);
		soapObject.addProperty("pageSize",p_nPageSize);		
		soapObject.addProperty("SDate",p_SDate);
		soapObject.addProperty("EDate",p_EDate);
			
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		// dotNet and implicitTypes shape the request encoding for a .NET service and leave out xsi
		// type attributes.
		envelope.dotNet = true;
		envelope.implicitTypes = true;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE trans = new HttpTransportSE("http://wcf.service.example:1698/Shop/MobileSrv.svc");
		trans.debug = true;
		try {
			// A failed call is only printed; execution continues and the checks below turn a null
			// or non-SoapObject body, such as a fault, into ID_USR_DATA_EMPTY.
			trans.call(soapAction, envelope);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SoapObject result = null;
		Object objresult = envelope.bodyIn;
		if (objresult != null) {
			// Compares the exact simple class name, so only a plain SoapObject passes; a response
			// with no properties is also treated as no data.
			String strClaName = objresult.getClass().getSimpleName();
			if (strClaName.compareToIgnoreCase("SoapObject") == 0) {
				result = (SoapObject) objresult;
				if (result != null) {
					if (result.getPropertyCount() <= 0) {
						result = null;
					}
				}
			}
		}
		if (result == null) {
			this.SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
		} else {
			Data_RunningView data_RunningView = new Data_RunningView();
			// The body's first property is the method result; its first child must be a non-empty
			// SoapObject, otherwise the result counts as empty.
			SoapObject result0 = (SoapObject) result.getProperty(0);
			SoapObject itemObj = null;
			if (result0 != null) {
				if (result0.getPropertyCount() > 0) {
					itemObj = (SoapObject) result0.getProperty(0);
				}
			}
			if (result0 != null && itemObj != null)
			{
				if (itemObj.getPropertyCount() != 0) {
					try {
						// Paging values are copied as text; any exception while reading them or
						// mapping rows is printed and reported as ID_USR_DATA_EMPTY instead of a
						// partial result.
						data_RunningView.PageIndex=result0.getProperty("PageIndex").toString();
						data_RunningView.PageSize=result0.getProperty("PageSize").toString();
						data_RunningView.TotalRecordCount= result0.getProperty("TotalRecordCount").toString();;
						
						// Rows sit under the DataSource child, one SoapObject per record.
						List<Object> list = GetListInfo((SoapObject) result0.getProperty("DataSource"),BalanceRunningView.class);
						if (list != null) {
							Iterator iter = list.iterator();
							while (iter.hasNext()) {
								BalanceRunningView item = (BalanceRunningView) iter
										.next();
								data_RunningView.m_List.add(item);
							}
						}
						SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ,data_RunningView);
					} catch (Exception e) {
						e.printStackTrace();
						SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
					}
				} else {
					SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
				}
			} else {
				SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
			}
		}
	}
	
	

	private void GetBalanceList() {
		
		// Same request and checking flow as GetBalanceRunningList, but with only the login id as
		// parameter and no paging.
		String strMethodName="GetBalanceListForSeller";
		if(IJHelper.m_nLoginType == xType_Login.FAC)
		{
			strMethodName="GetBalanceListForManufacturer";
		}
		
		String soapAction = xHelper.GetWebServiceSoapAction(strMethodName);
		SoapObject soapObject = new SoapObject("http://tempuri.org/",strMethodName);
		soapObject.addProperty("Id",IJHelper.m_nLoignId);
			
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.implicitTypes = true;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE trans = new HttpTransportSE("http://wcf.service.example:1698/Shop/MobileSrv.svc");
		trans.debug = true;
		try {
			trans.call(soapAction, envelope);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SoapObject result = null;
		Object objresult = envelope.bodyIn;
		if (objresult != null) {
			String strClaName = objresult.getClass().getSimpleName();
			if (strClaName.compareToIgnoreCase("SoapObject") == 0) {
				result = (SoapObject) objresult;
				if (result != null) {
					if (result.getPropertyCount() <= 0) {
						result = null;
					}
				}
			}
		}
		if (result == null) {
			this.SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
		} else {
			Data_BalanceView data_BalanceView = new Data_BalanceView();
			SoapObject result0 = (SoapObject) result.getProperty(0);
			SoapObject itemObj = null;
			if (result0 != null) {
				if (result0.getPropertyCount() > 0) {
					itemObj = (SoapObject) result0.getProperty(0);
				}
			}
			if (result0 != null && itemObj != null)
			{
				if (itemObj.getPropertyCount() != 0) {
					try {
						// Here the result element itself is the row container, so each of its
						// children becomes one BalanceView.
						List<Object> list = GetListInfo(result0,BalanceView.class);
						if (list != null) {
							Iterator iter = list.iterator();
							while (iter.hasNext()) {
								BalanceView item = (BalanceView) iter.next();
								data_BalanceView.m_List.add(item);
							}
						}
						SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ,data_BalanceView);
					} catch (Exception e) {
						e.printStackTrace();
						SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
					}
				} else {
					SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
				}
			} else {
				SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
			}
		}
	}
	
	
	/************************
	 * 成功获取业务数据
	 * @throws Exception 
	 ************************/
	private List<Object> GetListInfo(SoapObject p_soapObj,Class<? extends Object> p_Cla) throws Exception
	{
		// Maps each child SoapObject to a new instance of p_Cla built with its no-argument
		// constructor, keeping response order; a null container gives null and a container with no
		// children gives an empty list. Properties are matched to declared fields by exact name,
		// and a field without a matching property keeps its initializer.
		List<Object> list=null;

		if(p_soapObj==null)
		{
			return null;
		}

		list = new ArrayList<Object>();

		SoapObject itemObj=null;
		// 获得元数据信息，类结构。
		Field[] fs = p_Cla.getDeclaredFields();

		Object objItem=null;
		for (int itemIndex = 0; itemIndex < p_soapObj.getPropertyCount(); itemIndex++) {

			// Every child must be a SoapObject; a primitive child throws ClassCastException, which
			// the callers catch and report as empty.
			itemObj = (SoapObject) p_soapObj.getProperty(itemIndex);

			if (itemObj != null) {

				objItem = p_Cla.newInstance();

				// 根据元数据信息，根据xml数据。配置方法是固定的。
				for (int i = 0; i < fs.length; i++) {
					String strValue = "";
					String strShuXing = fs[i].getName();
					// Skips the synthetic outer-instance field and any field whose name contains
					// m_ anywhere, not only as a prefix.
					if (strShuXing.indexOf("this$") < 0&& strShuXing.indexOf("m_") < 0) {
						Object value = itemObj.getPropertySafely(strShuXing, null);
						if (value != null) {
							strValue = value.toString();
							// anyType{} is how ksoap2 prints an empty element, so an empty
							// OddValue element yields "" before formatting.
							if (value.toString().trim().compareToIgnoreCase("anyType{}") == 0) {
								strValue = "";
							}

							fs[i].setAccessible(true);
							
							// Only boolean, String and int fields are filled; boolean is true only
							// for the text true in any case, and fields of other types keep their
							// initial value.
							if (fs[i].getType()
									.getCanonicalName()
									.compareToIgnoreCase(boolean.class.getCanonicalName()) == 0) {
								fs[i].set(objItem, strValue.compareToIgnoreCase("true") == 0);
							}
							else if (fs[i].getType()
									.getCanonicalName()
									.compareToIgnoreCase(String.class.getCanonicalName()) == 0) {
								// Every String field, not only numeric ones, passes through
								// ParseFloat2STR before being stored.
								strValue=xParseFormat.ParseFloat2STR(strValue);
								fs[i].set(objItem, strValue);
							}
							else if (fs[i].getType()
									.getCanonicalName()
									.compareToIgnoreCase(int.class.getCanonicalName()) == 0) {
								fs[i].set(objItem, xParseFormat.ParseInt(strValue));
							} 
						}
					}
				}

				list.add(objItem);
			}
		}
		
		return list;
		
	}
}
