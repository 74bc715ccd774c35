/*
 * Sends order create and cancel requests to a SOAP web service and reports each outcome as an
 * OrderActionResult. CreateOrder and CancelOrder each start a thread that builds the request and
 * calls the service. If a body comes back, SetInfo copies its first property onto a fresh
 * OrderActionResult by reflection. Success and failure are both posted with the same
 * ID_USR_DATA_OK message type, so the receiver can tell them apart only by the result's fields.
 */
package x.project.IJewel.WCF.Order;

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
import x.project.IJewel.Data.xMsgType.MsgType;
import x.project.IJewel.IJHelper;
import x.project.IJewel.WCF.Request.CreatePurchaseOrderParas;

public class DataServer_Order_Place  extends DataMsgServer{

	static final String TAG = "DataServer_Order_Place ";
	
	public DataServer_Order_Place(Handler p_handlerMsg, Context p_context) {
		m_handlerMsg = p_handlerMsg;
		m_context = p_context;
	}

	/** 线程-请求数据 */
	public void CreateOrder(final CreatePurchaseOrderParas p_ParamsObj) {
		// Each call runs on its own new thread, so results of overlapping calls can arrive in any
		// order.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				CreatePurchaseOrder(p_ParamsObj);
			}
		});
		thread.start();
	}
	
	//-----------------------------------------------------------
	public void CancelOrder(String purchaseOrderId, String actionBy,final String strKey) {
		final String p_purchaseOrderId = purchaseOrderId;
		final String p_actionBy = actionBy;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				CancelPurchaseOrder(p_purchaseOrderId,p_actionBy,strKey);
			}
		});
		thread.start();
	}

    //CancelPurchaseOrder(string purchaseOrderId, string actionBy);
	private void CancelPurchaseOrder( String purchaseOrderId, String actionBy,String strKey)
	{
			// -------------------------------
			String strMethodName = "CancelPurchaseOrder";
			String soapAction = xHelper.GetWebServiceSoapAction(strMethodName);
			SoapObject soapObject = new SoapObject("http://tempuri.org/",strMethodName);
			soapObject.addProperty("purchaseOrderId", purchaseOrderId);
			soapObject.addProperty("actionBy", actionBy);
			
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = soapObject;
			envelope.dotNet = true;
			envelope.implicitTypes = true;
			envelope.setOutputSoapObject(soapObject);
			HttpTransportSE trans = new HttpTransportSE("http://wcf.jewelry.example:1698/Shop/MobileSrv.svc");
			trans.debug = true;
			// Call errors are only printed; the bodyIn check below alone decides between a mapped
			// result and the empty one.
			try {
				trans.call(soapAction, envelope);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SoapObject result = null;
			Object objresult = envelope.bodyIn;
			// A body is used only when its runtime class is named SoapObject and it carries at
			// least one property.
			if (objresult != null && objresult.getClass().getSimpleName()
					.compareToIgnoreCase("SoapObject") == 0) {
					
				result = ((SoapObject) objresult);
				if (result == null || result.getPropertyCount() <= 0) {result = null;}
			}
			
			
			if (result != null) {
				SoapObject innerResult = (SoapObject) result.getProperty(0);
				
				OrderActionResult oaresult = new OrderActionResult();
				try {
					// The tag is set before SetInfo, which skips fields whose names contain m_, so
					// the copy cannot overwrite it; the no-answer branch below sends a result
					// without the tag.
					oaresult.m_Tag = strKey;
					SetInfo(innerResult, oaresult);
				} catch (Exception e) {
					// A mapping error still sends the partly filled result rather than the empty
					// one.
					e.printStackTrace();
				}
				
				SendMessage(MsgType.ID_USR_DATA_OK, oaresult);
			}
			else
			{
				// No answer: an unset result reads as a failure, so the caller shows its message
				SendMessage(MsgType.ID_USR_DATA_OK, new OrderActionResult());
			}
	}
	 
	 // -------------------------------------------------------------
	private void CreatePurchaseOrder(CreatePurchaseOrderParas p_ParamsObj) {
		String strMethodName = "CreatePurchaseOrder";
		String soapAction = xHelper.GetWebServiceSoapAction(strMethodName);
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				strMethodName);

		JSONStringer paras = null;
		
		try {
			// A blank length is sent as "0"; e.g. "  " becomes "0", while "12" is sent unchanged.
			String strLength = p_ParamsObj.getLength();
			if(strLength.trim().length()==0)
			{
				strLength="0";
			}
			// The order fields travel as one JSON object string in submitValue, not as separate
			// SOAP properties; an empty Weight or ImageID is written as JSON null rather than as
			// an empty string.
			paras = new JSONStringer().object()
					.key("ProductId").value(p_ParamsObj.getProductId())
					.key("SellerId").value(p_ParamsObj.getSellerId())
					.key("OrderCount").value(p_ParamsObj.getOrderCount())
					.key("Length").value(strLength)
					.key("FingerSize").value(p_ParamsObj.getFingerSize())
					.key("IsNeedCertificate")
					.value(p_ParamsObj.isIsNeedCertificate())
					.key("IsNeedLabel").value(p_ParamsObj.isIsNeedLabel())
					.key("Remark").value(p_ParamsObj.getRemark())
					.key("Weight").value("".equals(p_ParamsObj.getWeight()) ? null : p_ParamsObj.getWeight())
					.key("ImageID").value("".equals(p_ParamsObj.getImageID()) ? null : p_ParamsObj.getImageID())
					.endObject();
		} catch (Exception e) {
			// Any failure while building the JSON ends here with an empty result and no network
			// call.
			e.printStackTrace();
			SendMessage(MsgType.ID_USR_DATA_OK, new OrderActionResult());
			return;
		}
		soapObject.addProperty("submitValue", paras.toString());
		// The acting user is the shared login name, not a value taken from the parameters object.
		soapObject.addProperty("actionBy", IJHelper.m_strLoginName);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);// SoapEnvelope.VER11
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.implicitTypes = true;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE trans = new HttpTransportSE("http://wcf.jewelry.example:1698/Shop/MobileSrv.svc");
		trans.debug = true;
		try {
			trans.call(soapAction, envelope);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SoapObject result = null;
		Object objresult = envelope.bodyIn;
		if (objresult != null
				&& objresult.getClass().getSimpleName()
						.compareToIgnoreCase("SoapObject") == 0) {
			result = ((SoapObject) objresult);
			if (result == null || result.getPropertyCount() <= 0) {
				result = null;
			}
		}
		if (result != null) {
			// Only the first property of the body is mapped onto the result.
			SoapObject innerResult = (SoapObject) result.getProperty(0);
			OrderActionResult oaresult = new OrderActionResult();
			try {
				SetInfo(innerResult, oaresult);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SendMessage(MsgType.ID_USR_DATA_OK, oaresult);
		} else {
			// No answer: an unset result reads as a failure, so the caller shows its message
			SendMessage(MsgType.ID_USR_DATA_OK, new OrderActionResult());
		}
	}

	// 设置对象属性
	private void SetInfo(SoapObject p_soapObj, Object p_Obj) throws Exception {
		// A null inner object leaves every field of p_Obj at its prior value.
		if (p_soapObj != null) {
			Class<? extends Object> cla = p_Obj.getClass();
			Field[] fs = cla.getDeclaredFields();
			for (int i = 0; i < fs.length; i++) {
				String strShuXing = fs[i].getName();
				// Fields whose names contain this$ or m_ anywhere, such as m_Tag, are left
				// untouched.
				if (strShuXing.indexOf("this$") >= 0
						|| strShuXing.indexOf("m_") >= 0) {}
					else {
					// The safe lookup yields null for a missing property, so absent fields are
					// skipped rather than failing the whole copy.
					Object value = p_soapObj.getPropertySafely(strShuXing, null);
					if (value != null) {
						String strVal = value.toString();
						// Empty elements, which print as anyType{}, become empty strings.
						if (value.toString().trim()
								.compareToIgnoreCase("anyType{}") == 0) {
							strVal = "";
						}

						fs[i].setAccessible(true);
						// Only boolean, String and int fields are set; strings are stored as
						// received, unlike in the history list mapping, and a boolean is true only
						// for a case-insensitive true.
						if (fs[i]
								.getType()
								.getCanonicalName()
								.compareToIgnoreCase(
										boolean.class.getCanonicalName()) == 0) {
							fs[i].set(p_Obj,
									(strVal.compareToIgnoreCase("true") == 0));
						} else if (fs[i]
								.getType()
								.getCanonicalName()
								.compareToIgnoreCase(
										String.class.getCanonicalName()) == 0) {
							fs[i].set(p_Obj, strVal);
						} else if (fs[i]
								.getType()
								.getCanonicalName()
								.compareToIgnoreCase(
										int.class.getCanonicalName()) == 0) {
							fs[i].set(p_Obj, xParseFormat.ParseInt(strVal));

						}

					}
				}
			}
		}
	}
}
