// Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE: POSTs the envelope with HttpURLConnection and parses the reply.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
	/** Set by the callers; nothing is dumped. */
	public boolean debug;

	private String m_strUrl;

	public HttpTransportSE(String p_strUrl) {
		m_strUrl = p_strUrl;
	}

	/** The JVM's http.proxyHost/http.proxyPort settings apply, as for any HttpURLConnection. */
	public void call(String p_strSoapAction, SoapSerializationEnvelope p_envelope) throws IOException {
		byte[] request = p_envelope.xWrite().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(m_strUrl).openConnection();
		try {
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + p_strSoapAction + "\"");
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream os = conn.getOutputStream();
			os.write(request);
			os.close();

			// A Fault comes with status 500; its body is read like any other reply.
			int nCode = conn.getResponseCode();
			// Every status from 400 up is parsed here; ksoap2 parses only a 500 reply and throws
			// HttpResponseException for other error codes.
			InputStream is = nCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (is == null) {
				throw new IOException("HTTP " + nCode + " with no body from " + m_strUrl);
			}
			try {
				p_envelope.xParse(is);
			} finally {
				is.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
