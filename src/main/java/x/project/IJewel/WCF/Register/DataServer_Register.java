/*
 * Wraps calls to a SOAP web service that register sellers and suppliers, send a text message, and
 * fetch area and material-item lists. Each public method starts a background thread that runs a
 * private worker. The worker builds a ksoap2 request, calls the service, and reports the outcome
 * through the SendMessage overload inherited from DataMsgServer, which takes a message type and a
 * parsed payload. SetInfo and GetListInfo use reflection to copy SOAP properties into plain
 * objects, matching property names to field names. Calls run independently, and their results
 * arrive in no fixed order.
 */
package x.project.IJewel.WCF.Register;

import android.content.Context;
import android.os.Handler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONStringer;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import x.project.IJewel.Ass.xHelper;
import x.project.IJewel.Ass.xParseFormat;
import x.project.IJewel.Data.DataMsgServer;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.IJHelper;
import x.project.IJewel.WCF.Order.OrderActionResult;

/**
 * Holds no state of its own besides the inherited handler and context. Every request builds a
 * fresh envelope and transport, so several requests can run at once.
 */
public class DataServer_Register extends DataMsgServer {

	static final String TAG = "DataServer_Register ";

	/**
	 * Stores the handler and context in fields inherited from DataMsgServer. Nothing else is
	 * prepared, so any request can be started right after construction.
	 */
	public DataServer_Register(Handler p_handlerMsg, Context p_context)
	{
		m_handlerMsg = p_handlerMsg;
		m_context = p_context;
	}
	
	/**
	 * Returns at once. The SOAP call runs on a new thread so the network I/O stays off the
	 * caller's thread, and the outcome comes back only as a message.
	 */
	public void SendValidateCode(final String phoneNumber, final String msg)
	{
		Thread mythread=new Thread(new Runnable(){
		    public void run()
		    {
		    	SendMessage(phoneNumber, msg);
		    }
		});
		mythread.start();
	}
	/**
	 * This is a different overload from the inherited SendMessage(msgType, payload) used below to
	 * report results. It calls the service's SendMessage operation with the phone number and text.
	 */
	private void SendMessage(String phoneNumber, String msg)
	{
		String strMethodName = "SendMessage";
    	String soapAction = xHelper.GetWebServiceSoapAction(strMethodName);
    	final SoapObject soapObject = new SoapObject("http://tempuri.org/", strMethodName);
    	soapObject.addProperty("phoneNumber",phoneNumber);
    	soapObject.addProperty("msg", msg);
    	
    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    	envelope.bodyOut = soapObject;
    	// dotNet makes ksoap2 encode parameters the way .NET services expect, and implicitTypes
    	// leaves out the xsi:type attributes.
    	envelope.dotNet = true;
    	envelope.implicitTypes=true;
    	envelope.setOutputSoapObject(soapObject);
    	HttpTransportSE trans = new HttpTransportSE("http://wcf.jewelservice.example:1698/Store/MobileSrv.svc");
    	
    	// With debug on, the transport keeps the raw request and response text for inspection.
    	trans.debug = true;
    	
    	// A failed call is only logged. The outcome is then decided from bodyIn below, which in
    	// that case is normally not a SoapObject, so the failure branch runs.
    	try{
    		trans.call(soapAction, envelope);    		
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	
    	SoapObject result = null;
    	Object objresult = envelope.bodyIn;
    	if (objresult != null)
    	{
    		// Only a body whose class is named SoapObject counts. Any other body, such as a fault,
    		// leaves result null.
    		String strClaName = objresult.getClass().getSimpleName();
    		if (strClaName.compareToIgnoreCase("SoapObject") == 0)
    		{
    			result = (SoapObject)objresult;
    			// A SoapObject with no properties carries no return value, so it is reported as a
    			// failure and the method ends.
    			if (result == null || result.getPropertyCount() <= 0)
    			{
    				SendMessage(xMsgType.MsgType.ID_USR_DATA_FAIL, null);
    				return;
    			}
    		}
    	}
    	// Reached with result null when bodyIn was null or was not a SoapObject.
    	if (result == null)
    	{
    		SendMessage(xMsgType.MsgType.ID_USR_DATA_FAIL, null);
    	}
    	else
    	{
    		// Property 0 is the service's return value. Its child properties are copied into a
    		// SendMessageResult by field name.
    		SoapObject result_0 = (SoapObject)result.getProperty(0);
    		SendMessageResult smresult = new SendMessageResult();
    		// A mapping error is only logged, so the OK message may carry a partly filled result.
    		try {
				SetInfo(result_0, smresult);
			} catch (Exception e) {
				e.printStackTrace();
			} 
    		SendMessage(xMsgType.MsgType.ID_USR_DATA_OK, smresult);
    	} 
	}
	/**
	 * Fills only the fields that p_Obj's class declares itself, not inherited ones, from
	 * same-named properties of p_soapObj. Fields whose names contain this$ (the synthetic
	 * outer-instance reference) or m_ are skipped. Only primitive boolean, String and primitive
	 * int fields are written; boxed and other types keep their values. A null p_soapObj leaves
	 * p_Obj untouched.
	 */
	private void SetInfo(SoapObject p_soapObj, Object p_Obj) throws Exception
	{
		if (p_soapObj != null)
		{  
			final Class<? extends Object> cla = p_Obj.getClass(); 
			final Field[] fs = cla.getDeclaredFields(); 
			for(int i = 0; i < fs.length; i++) 
			{  
				String strShuXing = fs[i].getName();  
				if (strShuXing.indexOf("this$") >= 0
					|| strShuXing.indexOf("m_") >= 0) 
				{  
					continue;  
				}  
				// getPropertySafely returns the given default, null here, when no property has
				// that name, so an absent property leaves the field at its initial value.
				Object value = p_soapObj.getPropertySafely(strShuXing, null);
				if (value != null)
				{
					String strVal = value.toString();
					// ksoap2 renders an empty element as anyType{}, which is turned into an empty
					// string before conversion.
					if (value.toString().trim().compareToIgnoreCase("anyType{}") == 0)
    					strVal = "";
					fs[i].setAccessible(true);
					if (fs[i].getType().getCanonicalName().compareToIgnoreCase(boolean.class.getCanonicalName()) == 0)
					{
						// Only a case-insensitive "true" sets true. For example, "True" gives
						// true, while "1" or "" gives false.
						fs[i].set(p_Obj, strVal.compareToIgnoreCase("true") == 0);
					}	
					else if (fs[i].getType().getCanonicalName().compareToIgnoreCase(String.class.getCanonicalName()) == 0)
					{
						// String fields pass through xParseFormat.ParseFloat2STR instead of being
						// assigned raw, so any change to that helper alters every string field
						// read here.
						fs[i].set(p_Obj, xParseFormat.ParseFloat2STR(strVal));
					}	
					else if (fs[i].getType().getCanonicalName().compareToIgnoreCase(int.class.getCanonicalName()) == 0)
					{
						fs[i].set(p_Obj, xParseFormat.ParseInt(strVal));
					}	
				}
			}
		}
	}
	
    /**
     * Starts CreateSeller on a new thread and returns. The outcome arrives as ID_USR_DATA_OK with
     * an OrderActionResult, or as ID_USR_DATA_FAIL.
     */
    public void RegUser(final RegSeller regSeller)
    {
		Thread mythread=new Thread(new Runnable(){
		    public void run()
		    {
		    	CreateSeller(regSeller);
		    }
		});
		mythread.start();
    }
    private void CreateSeller(RegSeller regSeller)
    {
    	String strMethodName = "CreateSeller";
    	String soapAction = xHelper.GetWebServiceSoapAction(strMethodName);
    	final SoapObject soapObject = new SoapObject("http://tempuri.org/", strMethodName);
    	// All seller fields travel as one JSON string in the paras parameter, with keys emitted in
    	// the order written.
    	JSONStringer paras = null;
    	try {
			paras = new JSONStringer()
	    		.object()
	        		.key("LoginName").value(regSeller.getLoginName())
	        		.key("Password").value(regSeller.getPassword())
	        		.key("FullName").value(regSeller.getFullName())
	        		.key("ResponseSalesManId").value(regSeller.getResponseSalesManId())
	        		.key("AreaId").value(regSeller.getAreaId())
	        		.key("ShortCode").value(regSeller.getShortCode())
	        		.key("ShortName").value(regSeller.getShortName())
	        		.key("AddressDescription").value(regSeller.getAddressDescription())
	        		.key("CorpAccountBankName").value(regSeller.getCorpAccountBankName())
	        		.key("CorpAccountBankNo").value(regSeller.getCorpAccountBankNo())
	        		.key("MCorpAccountBankName").value(regSeller.getMCorpAccountBankName())
	        		.key("MCorpAccountBankNo").value(regSeller.getMCorpAccountBankNo())
	        		.key("Corporation").value(regSeller.getCorporation())
	        		.key("CorporationContactTelNo").value(regSeller.getCorporationContactTelNo())
	        		.key("MasterContactPerson").value(regSeller.getMasterContactPerson())
	        		.key("MasterContactTelNo").value(regSeller.getMasterContactTelNo())
	        		.key("MailAddress").value(regSeller.getMailAddress())
	        		.key("QQ").value(regSeller.getQQ())
		    	    .key("Remark").value(regSeller.getRemark())
		    	  .endObject();
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	// actionBy is read from the static IJHelper.m_strLoginName when the request is built, so
    	// whatever login name is stored at that moment is sent.
    	soapObject.addProperty("paras",paras.toString());
    	soapObject.addProperty("actionBy",IJHelper.m_strLoginName);
    	
    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    	envelope.bodyOut = soapObject;
    	envelope.dotNet = true;
    	envelope.implicitTypes=true;
    	envelope.setOutputSoapObject(soapObject);
    	HttpTransportSE trans = new HttpTransportSE("http://wcf.jewelservice.example:1698/Store/MobileSrv.svc");
    	
    	// With debug off, no request or response dump is kept.
    	trans.debug = false;
    	
    	try{
    		trans.call(soapAction, envelope);    		
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	
    	SoapObject result = null;
    	Object objresult = envelope.bodyIn;
    	if (objresult != null)
    	{
    		String strClaName = objresult.getClass().getSimpleName();
    		if (strClaName.compareToIgnoreCase("SoapObject") == 0)
    		{
    			result = (SoapObject)objresult;
    			// Unlike the list queries, an empty body here is reported as a failure, not as
    			// empty data.
    			if (result == null || result.getPropertyCount() <= 0)
    			{
    				SendMessage(xMsgType.MsgType.ID_USR_DATA_FAIL, null);
    				return;
    			}
    		}
    	}
    	if (result == null)
    	{
    		SendMessage(xMsgType.MsgType.ID_USR_DATA_FAIL, null);
    	}
    	else
    	{
    		// The return value is mapped into an OrderActionResult, the same type supplier
    		// registration uses.
    		SoapObject result_0 = (SoapObject)result.getProperty(0);
    		OrderActionResult oaresult = new OrderActionResult();
    		try {
				SetInfo(result_0, oaresult);
			} catch (Exception e) {
				e.printStackTrace();
			} 
    		SendMessage(xMsgType.MsgType.ID_USR_DATA_OK, oaresult);
    	} 
    }
    
    /**
     * Starts CreateSupplier on a new thread and returns, reporting through the same OK and FAIL
     * messages as RegUser.
     */
    public void RegFAC(final RegSupplier regSupplier)
    {
		Thread mythread=new Thread(new Runnable(){
		    public void run()
		    {
		    	CreateSupplier(regSupplier);
		    }
		});
		mythread.start();
    }
    private void CreateSupplier(RegSupplier regSupplier)
    {
    	String strMethodName = "CreateSupplier";
    	String soapAction = xHelper.GetWebServiceSoapAction(strMethodName);
    	final SoapObject soapObject = new SoapObject("http://tempuri.org/", strMethodName);
    	// Uses the same JSON keys as CreateSeller plus supplier-only keys. IsInlay and IsSimple
    	// are written as JSON booleans from the isX getters.
    	JSONStringer paras = null;
    	try {
			paras = new JSONStringer()
	    		.object()
	        		.key("LoginName").value(regSupplier.getLoginName())
	        		.key("Password").value(regSupplier.getPassword())
	        		.key("FullName").value(regSupplier.getFullName())
	        		.key("ResponseSalesManId").value(regSupplier.getResponseSalesManId())
	        		.key("AreaId").value(regSupplier.getAreaId())
	        		.key("ShortCode").value(regSupplier.getShortCode())
	        		.key("ShortName").value(regSupplier.getShortName())
	        		.key("AddressDescription").value(regSupplier.getAddressDescription())
	        		.key("CorpAccountBankName").value(regSupplier.getCorpAccountBankName())
	        		.key("CorpAccountBankNo").value(regSupplier.getCorpAccountBankNo())
	        		.key("MCorpAccountBankName").value(regSupplier.getMCorpAccountBankName())
	        		.key("MCorpAccountBankNo").value(regSupplier.getMCorpAccountBankNo())
	        		.key("Corporation").value(regSupplier.getCorporation())
	        		.key("CorporationContactTelNo").value(regSupplier.getCorporationContactTelNo())
	        		.key("MasterContactPerson").value(regSupplier.getMasterContactPerson())
	        		.key("MasterContactTelNo").value(regSupplier.getMasterContactTelNo())
	        		.key("MailAddress").value(regSupplier.getMailAddress())
	        		.key("QQ").value(regSupplier.getQQ())
	        		.key("Remark").value(regSupplier.getRemark())
	        		.key("LogisticalStationId").value(regSupplier.getLogisticalStationId())
	        		.key("AdeptDescription").value(regSupplier.getAdeptDescription())
	        		.key("IsInlay").value(regSupplier.isIsInlay())
	        		.key("IsSimple").value(regSupplier.isIsSimple())
	        		.key("HolidayDescription").value(regSupplier.getHolidayDescription())
	        		.key("WorkTimeDescription").value(regSupplier.getWorkTimeDescription())
		    	  .endObject();
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	// Drop the closing brace and append the MaterialItemIds array by hand
    	String strParam = paras.toString();
    	String strPre = strParam.substring(0, strParam.length() - 1);
    	String strItemIds = regSupplier.getMaterialItemIds();
    	// Each id is inserted verbatim and unquoted into the array. For example, ids "3,7" with
    	// paras ending "WorkTimeDescription":"w"} produce ..."w","MaterialItemIds":[3,7]}. An
    	// empty id string splits into one empty element and yields "MaterialItemIds":[].
    	String[] strItemIdsArr = strItemIds.split(","); 
    	String strTail = "";
    	if (strItemIdsArr.length > 0)
    	{
    		for (String str : strItemIdsArr)
    		{ 
    			// The first id opens the array together with its key, and each later id is added
    			// after a comma.
    			if (strTail != "")
    				strTail += "," + str;
    			else
    				strTail += ",\"MaterialItemIds\":[" + str;
    		}
    	}
    	if (strTail != "")
    	{
    		// Closes the array and puts back the closing brace of the object that was dropped
    		// above.
    		strTail += "]}";
    		
    	    strParam = strPre + strTail;
    	}
    	else
    	{
    		strParam = paras.toString();
    	}
    	
    	// The hand-built string, not paras, is what gets sent.
    	soapObject.addProperty("paras",strParam);
    	soapObject.addProperty("actionBy",IJHelper.m_strLoginName);
    	
    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    	envelope.bodyOut = soapObject;
    	envelope.dotNet = true;
    	envelope.implicitTypes=true;
    	envelope.setOutputSoapObject(soapObject);
    	HttpTransportSE trans = new HttpTransportSE("http://wcf.jewelservice.example:1698/Store/MobileSrv.svc");
    	
    	trans.debug = false;
    	
    	try{
    		trans.call(soapAction, envelope);    		
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	
    	SoapObject result = null;
    	Object objresult = envelope.bodyIn;
    	if (objresult != null)
    	{
    		String strClaName = objresult.getClass().getSimpleName();
    		if (strClaName.compareToIgnoreCase("SoapObject") == 0)
    		{
    			result = (SoapObject)objresult;
    			if (result == null || result.getPropertyCount() <= 0)
    			{
    				SendMessage(xMsgType.MsgType.ID_USR_DATA_FAIL, null);
    				return;
    			}
    		}
    	}
    	if (result == null)
    	{
    		SendMessage(xMsgType.MsgType.ID_USR_DATA_FAIL, null);
    	}
    	else
    	{
    		SoapObject result_0 = (SoapObject)result.getProperty(0);
    		OrderActionResult oaresult = new OrderActionResult();
    		try {
				SetInfo(result_0, oaresult);
			} catch (Exception e) {
				e.printStackTrace();
			} 
    		SendMessage(xMsgType.MsgType.ID_USR_DATA_OK, oaresult);
    	} 
    }

    /**
     * Starts the area-list request on a new thread. Results arrive as ID_USR_TP_DATA_DATA_OBJ with
     * a Data_AreaVDMView, or as ID_USR_DATA_EMPTY.
     */
    public void GetAreaListFSection()
	{
		Thread mythread=new Thread(new Runnable(){
		    public void run()
		    {
		    	GetAreaListFSection_Service();
		    }
		});
		mythread.start();
	}
	private void GetAreaListFSection_Service()
	{
		String strMethodName = "GetAreaListFSection";
    	String soapAction = xHelper.GetWebServiceSoapAction(strMethodName);
    	final SoapObject soapObject = new SoapObject("http://tempuri.org/", strMethodName);
    	
    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    	envelope.bodyOut = soapObject;
    	envelope.dotNet = true;
    	envelope.implicitTypes=true;
    	envelope.setOutputSoapObject(soapObject);
    	HttpTransportSE trans = new HttpTransportSE("http://wcf.jewelservice.example:1698/Store/MobileSrv.svc");
    	
    	trans.debug = true;
    	
    	try{
    		trans.call(soapAction, envelope);    		
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	
    	SoapObject result = null;
    	Object objresult = envelope.bodyIn;
    	if (objresult != null)
    	{
    		String strClaName = objresult.getClass().getSimpleName();
    		if (strClaName.compareToIgnoreCase("SoapObject") == 0)
    		{
    			result = (SoapObject)objresult;
    			// Unlike the create calls, a missing or empty body is reported as empty data
    			// rather than as failure.
    			if (result == null || result.getPropertyCount() <= 0)
    				result = null;
    		}
    	}
    	if (result == null)
    	{
    		SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
    	}
    	else
    	{ 
    		Data_AreaVDMView data_AreaVDMView = new Data_AreaVDMView();
    		// result_0 holds the list and result_1 its first entry. The list counts as empty when
    		// there is no first entry or that entry has no properties, even if later entries
    		// exist.
    		SoapObject result_0 = (SoapObject)result.getProperty(0);
    		SoapObject result_1 = null;
    		if (result_0 != null && result_0.getPropertyCount() > 0)
    			result_1 = (SoapObject)result_0.getProperty(0);
    		if (result_0 == null || result_1 == null || result_1.getPropertyCount() == 0)
    		{
    			SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
    			return;
    		}
    		try{
    			// Each child of result_0 becomes one AreaVDM. A mapping error sends
    			// ID_USR_DATA_EMPTY instead of a partial list.
    			List<Object> list = GetListInfo(result_0, AreaVDM.class);
    			if (list != null)
    			{  
    				for (Iterator<Object> iter = list.iterator(); iter.hasNext();) 
    				{
    					data_AreaVDMView.m_List.add((AreaVDM)iter.next());
    				}
    			} 
    			SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ, data_AreaVDMView);
    		}
    		catch(Exception ex)
    		{
    			ex.printStackTrace();
    			SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
    		}
    	}  
	}
	
	/**
	 * Follows the same flow as GetAreaListFSection but delivers a Data_MaterialItemView.
	 */
	public void GetMaterialItemList()
	{
		Thread mythread=new Thread(new Runnable(){
		    public void run()
		    {
		    	GetMaterialItemList_Service();
		    }
		});
		mythread.start();
	} 
	private void GetMaterialItemList_Service()
	{
		String strMethodName = "GetMaterialItemList";
    	String soapAction = xHelper.GetWebServiceSoapAction(strMethodName);
    	final SoapObject soapObject = new SoapObject("http://tempuri.org/", strMethodName);
    	
    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    	envelope.bodyOut = soapObject;
    	envelope.dotNet = true;
    	envelope.implicitTypes=true;
    	envelope.setOutputSoapObject(soapObject);
    	HttpTransportSE trans = new HttpTransportSE("http://wcf.jewelservice.example:1698/Store/MobileSrv.svc");
    	
    	trans.debug = true;
    	
    	try{
    		trans.call(soapAction, envelope);    		
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	
    	SoapObject result = null;
    	Object objresult = envelope.bodyIn;
    	if (objresult != null)
    	{
    		String strClaName = objresult.getClass().getSimpleName();
    		if (strClaName.compareToIgnoreCase("SoapObject") == 0)
    		{
    			result = (SoapObject)objresult;
    			if (result == null || result.getPropertyCount() <= 0)
    				result = null;
    		}
    	}
    	if (result == null)
    	{
    		SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
    	}
    	else
    	{ 
    		Data_MaterialItemView data_MaterialItemView = new Data_MaterialItemView();
    		SoapObject result_0 = (SoapObject)result.getProperty(0);
    		SoapObject result_1 = null;
    		if (result_0 != null && result_0.getPropertyCount() > 0)
    			result_1 = (SoapObject)result_0.getProperty(0);
    		if (result_0 == null || result_1 == null || result_1.getPropertyCount() == 0)
    		{
    			SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
    			return;
    		}
    		try{
    			List<Object> list = GetListInfo(result_0, MaterialItemView.class);
    			if (list != null)
    			{  
    				for (Iterator<Object> iter = list.iterator(); iter.hasNext();) 
    				{
    					MaterialItemView item = (MaterialItemView)iter.next();
    					data_MaterialItemView.m_List.add(item);
    					// Items are also indexed by Id. With duplicate Ids, the map keeps the last
    					// item while m_List keeps all of them.
    					data_MaterialItemView.m_HashList.put(item.Id, item);
    				}
    			} 
    			SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ, data_MaterialItemView);
    		}
    		catch(Exception ex)
    		{
    			ex.printStackTrace();
    			SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
    		}
    	}  
	} 
    
	/**
	 * Follows the same flow and messages as GetAreaListFSection, but sends p_nParentId as the
	 * parentId parameter.
	 */
	public void GetSubAreaList(final String p_nParentId)
    {
        Thread mythread=new Thread(new Runnable(){
            @Override
            public void run()
            {
            	GetSubAreaList_Service(p_nParentId);
            }
        }); 
        mythread.start();
    } 
    private void GetSubAreaList_Service(String p_nParentId)
    { 
    	String strMethodName = "GetSubAreaList";
    	String soapAction = xHelper.GetWebServiceSoapAction(strMethodName);
    	final SoapObject soapObject = new SoapObject("http://tempuri.org/", strMethodName);
    	soapObject.addProperty("parentId", p_nParentId);
    	
    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    	envelope.bodyOut = soapObject;
    	envelope.dotNet = true;
    	envelope.implicitTypes=true;
    	envelope.setOutputSoapObject(soapObject);
    	HttpTransportSE trans = new HttpTransportSE("http://wcf.jewelservice.example:1698/Store/MobileSrv.svc");
    	
    	trans.debug = true;
    	
    	try{
    		trans.call(soapAction, envelope);    		
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	
    	SoapObject result = null;
    	Object objresult = envelope.bodyIn;
    	if (objresult != null)
    	{
    		String strClaName = objresult.getClass().getSimpleName();
    		if (strClaName.compareToIgnoreCase("SoapObject") == 0)
    		{
    			result = (SoapObject)objresult;
    			if (result == null || result.getPropertyCount() <= 0)
    				result = null;
    		}
    	}
    	if (result == null)
    	{
    		SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
    	}
    	else
    	{ 
    		Data_AreaVDMView data_AreaVDMView = new Data_AreaVDMView();
    		SoapObject result_0 = (SoapObject)result.getProperty(0);
    		SoapObject result_1 = null;
    		if (result_0 != null && result_0.getPropertyCount() > 0)
    			result_1 = (SoapObject)result_0.getProperty(0);
    		if (result_0 == null || result_1 == null || result_1.getPropertyCount() == 0)
    		{
    			SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
    			return;
    		}
    		try {
    			List<Object> list = GetListInfo(result_0, AreaVDM.class);
    			if (list != null)
    			{  
    				for (Iterator<Object> iter = list.iterator(); iter.hasNext();) 
    				{
    					data_AreaVDMView.m_List.add((AreaVDM)iter.next());
    				}
    			} 
    			SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ, data_AreaVDMView);
    		} catch (Exception e) {
    			e.printStackTrace();
    			SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
    		}
    	}  
    }
    
	
	/**
	 * Builds one p_Cla instance per non-null child of p_soapObj and fills it with the same
	 * name-matching rules as SetInfo. Returns null only when p_soapObj is null; otherwise it
	 * returns a list that may be empty. p_Cla needs an accessible no-argument constructor because
	 * newInstance is used, and its exceptions propagate to the caller.
	 */
	private List<Object> GetListInfo(SoapObject p_soapObj, Class<? extends Object> p_Cla) throws Exception
	{
		List<Object> list = null;
		if (p_soapObj != null)
		{
			list = new ArrayList<Object>();
    		// The field list is read once and reused for every item.
    		final Field[] fs = p_Cla.getDeclaredFields(); 
    		for (int itemIndex = 0; itemIndex < p_soapObj.getPropertyCount(); itemIndex++)
    		{
				// Every child must be a SoapObject; the cast rejects any other child with
				// ClassCastException.
				SoapObject soapItem = (SoapObject)p_soapObj.getProperty(itemIndex); 
				if (soapItem != null)
				{
					Object objItem = p_Cla.newInstance();
					for(int i = 0; i < fs.length; i++) 
		    		{  
						String strShuXing = fs[i].getName();  
						if (strShuXing.indexOf("this$") >= 0
								|| strShuXing.indexOf("m_") >= 0) 
						{  
							continue;  
						}  
						Object value = soapItem.getPropertySafely(strShuXing, null);
						if (value != null)
						{ 
							String strVal = value.toString();
							if (value.toString().trim().compareToIgnoreCase("anyType{}") == 0)
		    					strVal = "";
							fs[i].setAccessible(true);
							if (fs[i].getType().getCanonicalName().compareToIgnoreCase(boolean.class.getCanonicalName()) == 0)
							{
								fs[i].set(objItem, strVal.compareToIgnoreCase("true") == 0);
							}	
							else if (fs[i].getType().getCanonicalName().compareToIgnoreCase(String.class.getCanonicalName()) == 0)
							{
								fs[i].set(objItem, xParseFormat.ParseFloat2STR(strVal));
							}	
							else if (fs[i].getType().getCanonicalName().compareToIgnoreCase(int.class.getCanonicalName()) == 0)
							{
								fs[i].set(objItem, xParseFormat.ParseInt(strVal));
							}	
						} 
		    		}
					// Items keep the order of the SOAP children.
					list.add(objItem);
				}  
    		}
		}
		return list;
	}

}
