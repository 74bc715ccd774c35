/*
 * Calls the SOAP method "GetAppID" on a worker thread and reports through SendMessage.
 * ID_USR_DATA_OK carries the text of the reply's first property, and ID_USR_DATA_FAIL is sent when
 * there is no usable reply. GetServerVer only starts the thread, and GetAppID does the request and
 * the reporting.
 */
package x.project.IJewel.WCF.Register;

import android.content.Context;
import android.os.Handler;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import x.project.IJewel.Ass.xHelper;
import x.project.IJewel.Data.DataMsgServer;
import x.project.IJewel.Data.xMsgType;

public class DataServer_CheckUpd extends DataMsgServer {
	final static String TAG = "DataServer_CheckUpd ";

	public DataServer_CheckUpd(Handler p_handlerMsg, Context p_context) {
		m_handlerMsg = p_handlerMsg;
		m_context = p_context;
	}

	/**
	 * 获取服务器当前的版本号
	 */
	public void GetServerVer() {
		// The request runs off the caller's thread, so the caller learns the outcome only from the
		// message posted to m_handlerMsg.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				GetAppID();
			}
		});
		thread.start();
	}

	/**
	 * 获取当前的手机APP的ID
	 */
	private void GetAppID() {
		String strMethodName = "GetAppID";
		String SOAP_ACTION = xHelper.GetWebServiceSoapAction_APP(strMethodName);

		SoapObject soapObject = new SoapObject("http://tempuri.org/", strMethodName);
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.implicitTypes = true;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE trans = new HttpTransportSE("http://www.service.example:8080/Check.svc");
		trans.debug = true;
		try {
			// Transport errors are only printed. The envelope then has no SoapObject body, so the
			// checks below send ID_USR_DATA_FAIL.
			trans.call(SOAP_ACTION, envelope);
		} catch (Exception e) {
			e.printStackTrace();
		}

		SoapObject result = null;
		Object objresult = envelope.bodyIn;
		if (objresult != null && objresult.getClass().getSimpleName().compareToIgnoreCase("SoapObject") == 0)// 下载成功
		{
			result = (SoapObject) objresult;
			// A reply with zero properties counts as failure, the same as no reply.
			if (result == null || result.getPropertyCount() <= 0) {
				result = null;
			}
		}
		if (result == null) {
			SendMessage(xMsgType.MsgType.ID_USR_DATA_FAIL, null);
		} else {
			// Only the first property is used, sent as its toString text whatever its SOAP type.
			Object OBJ=result.getProperty(0);
			SendMessage(xMsgType.MsgType.ID_USR_DATA_OK, OBJ.toString());
		}
	}
}
