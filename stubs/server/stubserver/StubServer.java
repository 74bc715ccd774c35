// Stand-in for the app's WCF service (IMobileSrv, ICheck, GetProductImage.ashx) and its app download: a small
// HTTP server on loopback that reads each SOAP request, dispatches on the method name and answers from its data.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StubServer {

	/** One SOAP method: the request's parameters (name -> text, null when nil) in, the Result element's inner XML out. */
	public interface Method {
		String call(Map<String, String> p) throws Exception;
	}

	public static final String DIR = System.getProperty("stub.dir", "stubs/server");

	public final Data m_Data;
	/** Each SOAP call as it arrived: the method name, a space, then its parameters. */
	public final List<String> m_Calls = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, Method> m_Methods = new HashMap<String, Method>();
	private HttpServer m_Server;
	private String m_strAppVersion = System.getProperty("stub.appVersion", "1");

	public StubServer() throws Exception {
		m_Data = Data.load(new File(DIR, "data"));
		Accounts.register(this);
		Products.register(this);
		Cart.register(this);
		Orders.register(this);
		Balance.register(this);
	}

	public void on(String name, Method method) {
		m_Methods.put(name, method);
	}

	/** Starts on the given loopback port (0: a free one). */
	public static StubServer start(int port) throws Exception {
		StubServer s = new StubServer();
		s.m_Server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.m_Server.createContext("/", s::handle);
		s.m_Server.start();
		return s;
	}

	public int getPort() {
		return m_Server.getAddress().getPort();
	}

	/** Points the JVM's HTTP proxy at this server, so the app's fixed hosts reach it. */
	public StubServer useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
		System.setProperty("http.nonProxyHosts", "");
		return this;
	}

	public void stop() {
		m_Server.stop(0);
	}

	/** Publishes a new app version: GetAppID then answers another download URL. */
	public void publish(String version) {
		m_strAppVersion = version;
	}

	public String getAppUrl() {
		return "http://127.0.0.1:" + getPort() + "/app/IJewel-" + m_strAppVersion + ".apk";
	}

	/** The address of the image handler that this server answers, for absolute image URLs in rows. */
	public String imageUrl(String id) {
		return "http://127.0.0.1:" + getPort() + "/Shop/GetProductImage.ashx?id=" + id;
	}

	private void handle(HttpExchange ex) {
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath();
			if ("POST".equals(ex.getRequestMethod())) {
				soap(ex);
			} else if (path.endsWith("GetProductImage.ashx")) {
				String q = uri.getRawQuery() == null ? "" : uri.getRawQuery();
				String id = q.startsWith("id=") ? java.net.URLDecoder.decode(q.substring(3), "UTF-8") : "";
				Map<String, String> img = m_Data.find("Image", "Id", id);
				if (img == null) {
					reply(ex, 404, "text/plain", "no image".getBytes(StandardCharsets.UTF_8));
				} else {
					reply(ex, 200, "image/png", Files.readAllBytes(new File(DIR, "img/" + img.get("File")).toPath()));
				}
			} else if (path.startsWith("/app/") && path.equals(new URI(getAppUrl()).getPath())) {
				// Unlike a real APK, which is a zip archive, the download here is only the text
				// "IJewel " plus the published version, though it is sent with the APK content
				// type.
				reply(ex, 200, "application/vnd.android.package-archive",
						("IJewel " + m_strAppVersion).getBytes(StandardCharsets.UTF_8));
			} else {
				reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private void soap(HttpExchange ex) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(ex.getRequestBody());
		Element body = null;
		for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && "Body".equals(n.getLocalName())) {
				body = (Element) n;
			}
		}
		Element call = body == null ? null : first(body);
		if (call == null) {
			fault(ex, "no method in the request");
			return;
		}
		String name = call.getLocalName().trim();
		Map<String, String> p = new LinkedHashMap<String, String>();
		for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element e = (Element) n;
				boolean nil = "true".equals(e.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"));
				p.put(e.getLocalName(), nil ? null : e.getTextContent());
			}
		}
		m_Calls.add(name + " " + p);
		Method m = m_Methods.get(name);
		if (m == null) {
			fault(ex, "unknown method " + name);
			return;
		}
		String result = m.call(p);
		String xml = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
				+ "<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>" + result + "</" + name
				+ "Result></" + name + "Response></s:Body></s:Envelope>";
		reply(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static Element first(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private void fault(HttpExchange ex, String msg) throws Exception {
		String xml = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault>"
				+ "<faultcode>s:Client</faultcode><faultstring>" + X.esc(msg) + "</faultstring>"
				+ "</s:Fault></s:Body></s:Envelope>";
		reply(ex, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] data) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		OutputStream os = ex.getResponseBody();
		os.write(data);
		os.close();
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	/** Runs the server until killed: -Dstub.port (1698), -Dstub.appVersion (1). */
	public static void main(String[] args) throws Exception {
		StubServer s = start(Integer.getInteger("stub.port", 1698));
		System.out.println("stub server on 127.0.0.1:" + s.getPort() + ", app " + s.getAppUrl());
	}
}
