/*
 * Sends seller and supplier profile updates to a .NET SOAP service and fetches single seller or
 * supplier records from it, reporting each outcome as a message through SendMessage inherited from
 * DataMsgServer. Each public method only starts a new thread that runs its private worker, so
 * callers get results from a later message, not a return value. Every worker builds a SoapObject
 * in the tempuri.org namespace, calls the service with HttpTransportSE, and checks
 * envelope.bodyIn. The first property of a usable reply is copied by reflection in SetInfo into an
 * OrderActionResult, SellerVDM or SupplierVDM, which is posted with the matching message type;
 * missing or empty replies post a failure or empty message instead.
 */
package x.project.IJewel.WCF.Register;

import android.content.Context;
import android.os.Handler;

import java.lang.reflect.Field;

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

public class DataServer_MyInfo extends DataMsgServer {
	
	final static String TAG = "DataServer_MyInfo ";
	
	/**
	 * Keeps the handler and context in the fields inherited from DataMsgServer.
	 */
	public DataServer_MyInfo(Handler p_handlerMsg, Context p_context) {
		m_handlerMsg = p_handlerMsg;
		m_context = p_context;
	}

	/**
	 * Returns at once after starting the thread; each call gets its own thread, so several
	 * concurrent updates may report back in any order.
	 */
	public void UpdateSAL(final SellerVDM sellerVDM) {
		Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateSeller(sellerVDM);
            }
        });
        thread.start();
	}
	
	/**
	 * Serializes the seller into one JSON string, sends it with the login name as "actionBy", and
	 * turns the reply into an OrderActionResult that is sent with ID_USR_DATA_OK or replaced by
	 * ID_USR_DATA_FAIL.
	 */
	private void UpdateSeller(SellerVDM sellerVDM){
		String strMethodName = "UpdateSeller";
		String soapAction =xHelper.GetWebServiceSoapAction(strMethodName);
		SoapObject soapObject=new SoapObject("http://tempuri.org/",strMethodName);
		JSONStringer paras = null;  
		try {
			// UpdateAppUserId is taken from IJHelper.m_nLoignId, not from sellerVDM, so the
			// logged-in user is recorded as the updater.
			paras = new JSONStringer()
				.object()
					.key("LoginName").value(sellerVDM.getLoginName())
					.key("FullName").value(sellerVDM.getFullName())
					.key("ResponseSalesManId").value(sellerVDM.getResponseSalesManId())
					.key("AreaId").value(sellerVDM.getAreaId())
					.key("ShortCode").value(sellerVDM.getShortCode())
					.key("ShortName").value(sellerVDM.getShortName())
					.key("AddressDescription").value(sellerVDM.getAddressDescription())
					.key("CorpAccountBankName").value(sellerVDM.getCorpAccountBankName())
					.key("CorpAccountBankNo").value(sellerVDM.getCorpAccountBankNo())
					.key("MCorpAccountBankName").value(sellerVDM.getMCorpAccountBankName())
					.key("MCorpAccountBankNo").value(sellerVDM.getMCorpAccountBankNo())
					.key("Corporation").value(sellerVDM.getCorporation())
					.key("CorporationContactTelNo").value(sellerVDM.getCorporationContactTelNo())
					.key("MasterContactPerson").value(sellerVDM.getMasterContactPerson())
					.key("MasterContactTelNo").value(sellerVDM.getMasterContactTelNo())
					.key("MailAddress").value(sellerVDM.getMailAddress())
					.key("QQ").value(sellerVDM.getQQ())
					.key("Enabled").value(sellerVDM.isEnabled())
					.key("BizLicenceImage").value(sellerVDM.getBizLicenceImage())
					.key("BizLicenceImageExtendType").value(sellerVDM.getBizLicenceImageExtendType())
					.key("BizOrgCodeImage").value(sellerVDM.getBizOrgCodeImage())
					.key("BizOrgCodeImageExtendType").value(sellerVDM.getBizOrgCodeImageExtendType())
					.key("UpdateAppUserId").value(IJHelper.m_nLoignId)
				.endObject();			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		// The whole JSON object travels as a single string property, not as structured SOAP
		// fields.
		soapObject.addProperty("paras", paras.toString());// 参数1	
		soapObject.addProperty("actionBy", IJHelper.m_strLoginName);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);  
		envelope.bodyOut = soapObject;  
		envelope.dotNet = true; // 调用是.Net开发的WebService 
		envelope.implicitTypes = true;
	    envelope.setOutputSoapObject(soapObject);
		HttpTransportSE trans = new HttpTransportSE("http://wcf.jewelry.example:1698/Store/MobileSrv.svc");
		trans.debug = false;
		try {
			// A failed call is only printed and execution continues; the bodyIn check below then
			// decides between success and failure.
			trans.call(soapAction, envelope);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SoapObject result = null;		
		Object objresult = envelope.bodyIn;
		// The body is used only when its class simple name is SoapObject; any other body type
		// leaves result null and leads to ID_USR_DATA_FAIL.
		if (objresult != null && objresult.getClass().getSimpleName().compareToIgnoreCase("SoapObject") == 0) {
			result =  (SoapObject)objresult;
			if (result == null || result.getPropertyCount() <= 0) {
				SendMessage(xMsgType.MsgType.ID_USR_DATA_FAIL, null);	
				return;
			}
		}
		if (result == null){
			SendMessage(xMsgType.MsgType.ID_USR_DATA_FAIL, null);	
		}
		else{
			// The service's return value is property 0 of the response; SetInfo copies its named
			// children onto same-named OrderActionResult fields.
			SoapObject result_1 = (SoapObject)result.getProperty(0);				
			OrderActionResult oaresult = new OrderActionResult();
			try {
				SetInfo(result_1, oaresult);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent even when SetInfo threw partway, so oaresult may be only partly filled.
			SendMessage(xMsgType.MsgType.ID_USR_DATA_OK, oaresult);	
		}
	}
	
	/**
	 * Same threading pattern as UpdateSAL, for supplier updates.
	 */
	public void UpdateFAC(final SupplierVDM supplierVDM) {
		Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
            	UpdateSupplier(supplierVDM);
            }
        });
        thread.start();
	}
	
	/**
	 * Builds the supplier JSON, splices in a MaterialItemIds array by string editing, then sends
	 * and reads the reply exactly as UpdateSeller does.
	 */
	private void UpdateSupplier(SupplierVDM supplierVDM){
		String strMethodName = "UpdateSupplier";
		String soapAction =xHelper.GetWebServiceSoapAction(strMethodName);
		SoapObject soapObject=new SoapObject("http://tempuri.org/",strMethodName);
		JSONStringer paras = null;  
		try {
			//ResponseMerchandiserId 为空时取 "0"
			String strmserid = supplierVDM.getResponseMerchandiserId();
			if (strmserid ==null || strmserid.trim().length()==0 ){
				// This changes the caller's supplierVDM object itself, so the "0" stays on it
				// after the call.
				supplierVDM.setResponseMerchandiserId("0");
			}
			paras = new JSONStringer()
				.object()
					.key("FullName").value(supplierVDM.getFullName())
					.key("AreaId").value(supplierVDM.getAreaId())
					.key("AddressDescription").value(supplierVDM.getAddressDescription())
					.key("CorpAccountBankName").value(supplierVDM.getCorpAccountBankName())
					.key("CorpAccountBankNo").value(supplierVDM.getCorpAccountBankNo())
					.key("MCorpAccountBankName").value(supplierVDM.getMCorpAccountBankName())
					.key("MCorpAccountBankNo").value(supplierVDM.getMCorpAccountBankNo())
					.key("Corporation").value(supplierVDM.getCorporation())
					.key("CorporationContactTelNo").value(supplierVDM.getCorporationContactTelNo())
					.key("MasterContactPerson").value(supplierVDM.getMasterContactPerson())
					.key("MasterContactTelNo").value(supplierVDM.getMasterContactTelNo())
					.key("MailAddress").value(supplierVDM.getMailAddress())
					.key("QQ").value(supplierVDM.getQQ())
					.key("AdeptDescription").value(supplierVDM.getAdeptDescription())
					.key("IsInlay").value(supplierVDM.isIsInlay())
					.key("IsSimple").value(supplierVDM.isIsSimple())
					.key("HolidayDescription").value(supplierVDM.getHolidayDescription())
					.key("WorkTimeDescription").value(supplierVDM.getWorkTimeDescription())
					.key("ResponseMerchandiserId").value(supplierVDM.getResponseMerchandiserId())
					.key("UpdateAppUserId").value(IJHelper.m_nLoignId)
				.endObject();			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		String strParam = paras.toString();
		// Dropping the closing brace lets the array be appended inside the object; for example
		// {"FullName":"A"} with ids "3,5" becomes {"FullName":"A","MaterialItemIds":[3,5]}.
		String strPre = strParam.substring(0, strParam.length()-1);
		String strItemIds = supplierVDM.getMaterialItemIds();
		// Ids are inserted unquoted, so each piece must already be valid JSON value text. An empty
		// id string splits into one empty element and yields "MaterialItemIds":[].
		String[] strItemIdsArr = strItemIds.split(",");
		String strTail = "";
		
		// A string such as "," splits into zero elements, leaving strTail empty so the plain JSON
		// is sent without the array.
		if (strItemIdsArr.length>0){
			for (String str : strItemIdsArr) {
				// The first element opens the array together with its key; each later element is
				// added after a comma.
				if (strTail != ""){
					strTail += "," + str;
				}
				else{
					strTail +=  ",\"MaterialItemIds\":[" + str;
				}
			}
		}
		if (strTail != ""){
			// Closes both the array and the object whose brace was cut off in strPre.
			strTail += "]}";
			strParam = strPre + strTail;
		}
		else{
			strParam = paras.toString();
		}
		soapObject.addProperty("paras", strParam);// 参数1	
		soapObject.addProperty("actionBy", IJHelper.m_strLoginName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);  
		envelope.bodyOut = soapObject;  
		envelope.dotNet = true; // 调用是.Net开发的WebService 
		envelope.implicitTypes = true;
	    envelope.setOutputSoapObject(soapObject);
		HttpTransportSE trans = new HttpTransportSE("http://wcf.jewelry.example:1698/Store/MobileSrv.svc");
		trans.debug = false;
		try {
			trans.call(soapAction, envelope);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SoapObject result = null;		
		Object objresult = envelope.bodyIn;
		// Same acceptance rule as in UpdateSeller: only a non-empty SoapObject body counts as a
		// reply.
		if (objresult != null)
		{
			String strClaName = objresult.getClass().getSimpleName();
			if (strClaName.compareToIgnoreCase("SoapObject") == 0) {
				result =  (SoapObject)objresult;
				if (result == null || result.getPropertyCount() <= 0) {
					SendMessage(xMsgType.MsgType.ID_USR_DATA_FAIL, null);	
					return;
				}
			}
		}
		if (result == null){
			SendMessage(xMsgType.MsgType.ID_USR_DATA_FAIL, null);	
		}
		else{
			SoapObject result_1 = (SoapObject)result.getProperty(0);				
			OrderActionResult oaresult = new OrderActionResult();
			try {
				SetInfo(result_1, oaresult);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SendMessage(xMsgType.MsgType.ID_USR_DATA_OK, oaresult);	
		}
	}
	
	public void GetSupplierById(final String supplierId) {
		Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
            	GetSupplierInfo(supplierId);
            }
        });
        thread.start();
	}
	
	/**
	 * Sends the id as "id" and posts the filled SupplierVDM with ID_USR_TP_DATA_DATA_OBJ; a
	 * missing or empty reply posts ID_USR_DATA_EMPTY rather than the FAIL type used by the
	 * updates.
	 */
	private void GetSupplierInfo(String supplierId){
		String strMethodName = "GetSupplierById";
		String soapAction =xHelper.GetWebServiceSoapAction(strMethodName);
		SoapObject soapObject=new SoapObject("http://tempuri.org/",strMethodName);
		soapObject.addProperty("id", supplierId);// 参数1
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);  
		envelope.bodyOut = soapObject;  
		envelope.dotNet = true; // 调用是.Net开发的WebService 
		envelope.implicitTypes = true;
	    envelope.setOutputSoapObject(soapObject);
		HttpTransportSE trans = new HttpTransportSE("http://wcf.jewelry.example:1698/Store/MobileSrv.svc");
		trans.debug = false;
		try {
			trans.call(soapAction, envelope);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Object objresult = envelope.bodyIn;
		SoapObject result = null;
		if (objresult != null && objresult.getClass().getSimpleName().compareToIgnoreCase("SoapObject") == 0){
			result =  (SoapObject)objresult;
			// An empty reply is folded into the null case, so both reach the same EMPTY message.
			if (result == null || result.getPropertyCount() <= 0){
				result = null;				
			}
		}
		if (result == null){
			SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
		}
		else{
			SupplierVDM supplierVDM = new SupplierVDM();
			SoapObject result_1 = (SoapObject)result.getProperty(0);				
			try {
				SetInfo(result_1, supplierVDM);
				// SendMessage is inside the try, so if SetInfo throws, no message at all is sent
				// for this request.
				SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ, supplierVDM);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void GetSellerById(final String sellerId) {
		Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
            	GetSellerInfo(sellerId);
            }
        });
        thread.start();
	}
	
	/**
	 * Mirror of GetSupplierInfo, filling a SellerVDM from the "GetSellerById" reply.
	 */
	private void GetSellerInfo(String sellerId){
		String strMethodName = "GetSellerById";
		String soapAction =xHelper.GetWebServiceSoapAction(strMethodName);
		SoapObject soapObject=new SoapObject("http://tempuri.org/",strMethodName);
		soapObject.addProperty("id", sellerId);// 参数1
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);  
		envelope.bodyOut = soapObject;  
		envelope.dotNet = true; // 调用是.Net开发的WebService 
		envelope.implicitTypes = true;
	    envelope.setOutputSoapObject(soapObject);
		HttpTransportSE trans = new HttpTransportSE("http://wcf.jewelry.example:1698/Store/MobileSrv.svc");
		trans.debug = false;
		try {
			trans.call(soapAction, envelope);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Object objresult = envelope.bodyIn;
		SoapObject result = null;
		if (objresult != null && objresult.getClass().getSimpleName().compareToIgnoreCase("SoapObject") == 0){
			result =  (SoapObject)objresult;
			if (result == null || result.getPropertyCount() <= 0){
				result = null;				
			}
		}
		if (result == null){
			SendMessage(xMsgType.MsgType.ID_USR_DATA_EMPTY, null);
		}
		else{
			SellerVDM sellerVDM = new SellerVDM();
			SoapObject result_1 = (SoapObject)result.getProperty(0);
			try {
				SetInfo(result_1, sellerVDM);
				// As with suppliers, a mapping exception means the caller receives no message.
				SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ, sellerVDM);
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}
	}
		
	/**
	 * Walks the fields declared directly on p_Obj's class (not inherited ones), reads the SOAP
	 * property with the same name, and stores the converted text; a null p_soapObj leaves p_Obj
	 * unchanged.
	 */
	private void SetInfo(SoapObject p_soapObj, Object p_Obj) throws Exception{
		if (p_soapObj != null){
			Class<? extends Object> cla = p_Obj.getClass();
			 Field[] fs = cla.getDeclaredFields();
		        for(int i=0; i<fs.length; i++)
		        {
		            String strShuXing = fs[i].getName();
		            // "this$" names the synthetic outer-instance field of inner classes; names
		            // containing "m_" anywhere are skipped too, so such fields are never filled
		            // from the reply.
		            if (strShuXing.indexOf("this$") >= 0 || strShuXing.indexOf("m_") >= 0)
		            	continue;
		            Object value = p_soapObj.getProperty(strShuXing);       
		            // Properties absent from the reply leave the field at its current value.
		            if (value ==null)
		            	continue;
		            String strVal = value.toString();
		            // ksoap2 renders an empty .NET element as the text anyType{}, which is treated
		            // as an empty string.
		            if (value.toString().trim().compareToIgnoreCase("anyType{}") == 0)
		            	strVal = "";        
		            fs[i].setAccessible(true);
			          //给变量赋值
			        if (fs[i].getType().getCanonicalName().compareToIgnoreCase(boolean.class.getCanonicalName())==0){
				        fs[i].set(p_Obj, strVal.compareToIgnoreCase("true")==0);
			        }
			        else if (fs[i].getType().getCanonicalName().compareToIgnoreCase(String.class.getCanonicalName())==0){
				        // String fields are not stored raw but passed through
				        // xParseFormat.ParseFloat2STR.
				        fs[i].set(p_Obj, xParseFormat.ParseFloat2STR(strVal));
			        }
					else if (fs[i].getType().getCanonicalName().compareToIgnoreCase(int.class.getCanonicalName())==0){
						// An empty or non-numeric value throws NumberFormatException here, which
						// ends SetInfo and leaves the remaining fields unfilled.
						fs[i].set(p_Obj, Integer.parseInt(strVal));
			         }
		        }
		}
	}
	
	
}
