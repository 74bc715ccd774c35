/*
 * Sends a login name and password to the SOAP method "LoginValidate" on a worker thread. The
 * reply's first property is turned into a ValidateUserInfo by reflection, by matching property
 * names to its field names. The object is posted as ID_USR_TP_DATA_DATA_OBJ. No reply, or one
 * without properties, posts ID_USR_DATA_FAIL. A failure while mapping is only printed, and nothing
 * is posted.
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

public class DataServer_Login extends DataMsgServer {
	final static String TAG = "DataServer_Login ";

	public DataServer_Login(Handler p_handlerMsg, Context p_context) {
		m_handlerMsg = p_handlerMsg;
		m_context = p_context;
	}

	/**
	 * 登录服务器
	 * @param p_strLoginName 账户
	 * @param p_strPwd 密码
	 */
	public void Login(final String p_strLoginName, final String p_strPwd) {
		// The network request must not block the caller, so the result comes back only as a
		// handler message.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				LoginValidate(p_strLoginName,p_strPwd);
			}
		});
		thread.start();
	}

	private void LoginValidate(String p_strLoginName, String p_strPwd) {
		String strMethodName = "LoginValidate";
		String SOAP_ACTION = xHelper.GetWebServiceSoapAction(strMethodName);

		SoapObject soapObject = new SoapObject("http://tempuri.org/", strMethodName);
		// The element names loginName and password are what the service binds its arguments to.
		soapObject.addProperty("loginName", p_strLoginName);
		soapObject.addProperty("password", p_strPwd);

		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.implicitTypes = true;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE trans = new HttpTransportSE("http://wcf.service.example:1698/Jewelry/MobileSrv.svc");
		trans.debug = false;
		try {
			// A failed call is only printed. bodyIn is then not a SoapObject, and the path below
			// sends ID_USR_DATA_FAIL.
			trans.call(SOAP_ACTION, envelope);
		} catch (Exception e) {
			e.printStackTrace();
		}

		SoapObject result = null;
		Object objresult = envelope.bodyIn;
		if (objresult != null && objresult.getClass().getSimpleName().compareToIgnoreCase("SoapObject") == 0)// 下载成功
		{
			result = (SoapObject) objresult;
			// Zero properties counts as a failed reply.
			if (result == null || result.getPropertyCount() <= 0) {
				result = null;
			}
		}
		if (result == null) {
			SendMessage(xMsgType.MsgType.ID_USR_DATA_FAIL, null);
		} else {
			// The first property must be a nested object whose child names match
			// ValidateUserInfo's fields.
			SoapObject result2 = (SoapObject) result.getProperty(0);
			if (null != result2) {
				ValidateUserInfo item= new ValidateUserInfo();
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
	 * For each declared field of p_Obj, looks up the SOAP property with the same name and converts
	 * its text to the field's type. Absent properties leave the field's default.
	 */
	private void SetInfo(SoapObject p_soapObj, Object p_Obj) throws Exception {
		if (p_soapObj != null) {
			Class<? extends Object> cla = p_Obj.getClass();
			Field[] fs = cla.getDeclaredFields();
			for (int i = 0; i < fs.length; i++) {
				String strShuXing = fs[i].getName();

				// Skips the compiler's hidden outer-instance field.
				if (strShuXing.indexOf("this$") >= 0) {
					continue;
				}

				Object value = p_soapObj.getPropertySafely(strShuXing, null);
				if (value != null) {
					String strVal = value.toString();
					// An empty SOAP element shows as "anyType{}" in ksoap2, and is stored as an
					// empty string.
					if (value.toString().trim().compareToIgnoreCase("anyType{}") == 0) {
						strVal = "";
					}
					fs[i].setAccessible(true);

					if (fs[i].getType().getCanonicalName().compareToIgnoreCase(Boolean.TYPE.getCanonicalName()) == 0) {
						// Only a case-insensitive "true" sets the flag, so "TRUE" gives true and
						// "yes" gives false.
						fs[i].set(p_Obj, strVal.compareToIgnoreCase("true") == 0);
					} else if (fs[i].getType().getCanonicalName().compareToIgnoreCase(String.class.getCanonicalName()) == 0) {
						fs[i].set(p_Obj, xParseFormat.ParseFloat2STR(strVal));
					} else if (fs[i].getType().getCanonicalName().compareToIgnoreCase(Integer.TYPE.getCanonicalName()) == 0) {
						// int fields are parsed with ParseInt. Fields of other types are skipped.
						fs[i].set(p_Obj, xParseFormat.ParseInt(strVal));
					}
				}
			}
		}
	}
}
