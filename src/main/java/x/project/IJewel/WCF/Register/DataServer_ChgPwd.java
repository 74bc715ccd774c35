/*
 * Changes a user's password through the SOAP method "ChangePasswordByOnwer" on a worker thread.
 * The reply's first property is mapped onto a new ActionResult by SetInfo, which matches property
 * names to field names. The result is posted as ID_USR_TP_DATA_DATA_OBJ. A missing or empty reply
 * posts ID_USR_DATA_FAIL. If the mapping throws, the exception is printed and no message is sent
 * for that call.
 */
package x.project.IJewel.WCF.Register;

import android.content.Context;
import android.os.Handler;

import java.lang.reflect.Field;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import x.project.IJewel.Ass.xHelper;
import x.project.IJewel.Ass.xParseFormat;
import x.project.IJewel.Data.DataMsgServer;
import x.project.IJewel.Data.xMsgType;

public class DataServer_ChgPwd extends DataMsgServer {
	final static String TAG = "DataServer_ChgPwd ";

	public DataServer_ChgPwd(Handler p_handlerMsg, Context p_context) {
		m_handlerMsg = p_handlerMsg;
		m_context = p_context;
	}


	/**
	 * 根据用户名密码，改变登录密码
	 * @param appUserId 用户名
	 * @param oldPassword 用户旧密码
	 * @param newPassword 用户新密码
	 */
	public void ChangePassword(final String appUserId, final String oldPassword, final String newPassword) {
		// The blocking network call runs here, and its result reaches the caller only through
		// SendMessage.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				ChangePasswordByOnwer(appUserId,oldPassword,newPassword);
			}
		});
		thread.start();
	}

	private void ChangePasswordByOnwer(String appUserId, String oldPassword, String newPassword) {
		String strMethodName = "ChangePasswordByOnwer";
		String SOAP_ACTION = xHelper.GetWebServiceSoapAction(strMethodName);

		SoapObject soapObject = new SoapObject("http://tempuri.org/", strMethodName);
		// These property names must match the service's parameter names, because the server binds
		// the arguments by element name.
		soapObject.addProperty("appUserId", appUserId);
		soapObject.addProperty("oldPassword", oldPassword);
		soapObject.addProperty("newPassword", newPassword);

		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.implicitTypes = true;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE trans = new HttpTransportSE("http://wcf.service.example:1698/Jewelry/MobileSrv.svc");
		trans.debug = false;
		try {
			// Exceptions are only printed. The class-name check below then routes the call to
			// ID_USR_DATA_FAIL, since bodyIn is not a SoapObject.
			trans.call(SOAP_ACTION, envelope);
		} catch (Exception e) {
			e.printStackTrace();
		}

		SoapObject result = null;
		Object objresult = envelope.bodyIn;
		if (objresult != null && objresult.getClass().getSimpleName().compareToIgnoreCase("SoapObject") == 0)// 下载成功
		{
			result = (SoapObject) objresult;
			// An empty reply is treated like no reply.
			if (result == null || result.getPropertyCount() <= 0) {
				result = null;
			}
		}
		if (result == null) {
			SendMessage(xMsgType.MsgType.ID_USR_DATA_FAIL, null);
		} else {
			// The first property is the nested result object. Its children are named after
			// ActionResult's fields, IsSucessed and Message.
			SoapObject result2 = (SoapObject) result.getProperty(0);
			if (null != result2) {
				ActionResult item= new ActionResult();
				try {
					SetInfo(result2, item);
					SendMessage(xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ, item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				SendMessage(xMsgType.MsgType.ID_USR_DATA_FAIL, null);
			}
		}
	}

	/**
	 * Copies each SOAP property whose name equals a declared field of p_Obj into that field.
	 * Fields with no matching property keep their current value.
	 */
	private void SetInfo(SoapObject p_soapObj, Object p_Obj) throws Exception {
		if (p_soapObj != null) {
			Class<? extends Object> cla = p_Obj.getClass();
			Field[] fs = cla.getDeclaredFields();
			for (int i = 0; i < fs.length; i++) {
				String strShuXing = fs[i].getName();

				// Skips the compiler's outer-instance field, which has no counterpart in the
				// reply.
				if (strShuXing.indexOf("this$") >= 0) {
					continue;
				}

				Object value = p_soapObj.getPropertySafely(strShuXing, null);
				if (value != null) {
					String strVal = value.toString();
					// ksoap2 prints an empty element as "anyType{}", so it is stored as an empty
					// string.
					if (value.toString().trim().compareToIgnoreCase("anyType{}") == 0) {
						strVal = "";
					}
					fs[i].setAccessible(true);

					// A boolean field becomes true only for a case-insensitive "true". For example
					// "True" gives true, while "1" gives false.
					if (fs[i].getType().getCanonicalName().compareToIgnoreCase(Boolean.TYPE.getCanonicalName()) == 0) {
						fs[i].set(p_Obj, strVal.compareToIgnoreCase("true") == 0);
					} else if (fs[i].getType().getCanonicalName().compareToIgnoreCase(String.class.getCanonicalName()) == 0) {
						fs[i].set(p_Obj, xParseFormat.ParseFloat2STR(strVal));
					} else if (fs[i].getType().getCanonicalName().compareToIgnoreCase(Integer.TYPE.getCanonicalName()) == 0) {
						// Fields of any other type, such as Integer or long, are left untouched.
						fs[i].set(p_Obj, xParseFormat.ParseInt(strVal));
					}
				}
			}
		}
	}
}
