// Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope: writes the SOAP 1.1 request and reads the reply into bodyIn.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** true: <method xmlns="ns"> with unprefixed children; false: <n0:method xmlns:n0="ns"> */
	public boolean dotNet;
	/** false: each parameter carries i:type */
	public boolean implicitTypes;

	public SoapSerializationEnvelope(int p_nVersion) {
		super(p_nVersion);
	}

	public void setOutputSoapObject(Object p_soapObject) {
		bodyOut = p_soapObject;
	}

	/** The app never registers its Marshal classes, so mapped types are not written or read here. */
	public void addMapping(String p_strNamespace, String p_strName, Class<?> p_cla, Marshal p_marshal) {
	}

	/** The request envelope, bodyOut inside v:Body. */
	public String xWrite() {
		SoapObject method = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:v=\"")
				.append(ENV).append("\"><v:Body>");
		String strTag = dotNet ? method.m_strName : "n0:" + method.m_strName;
		sb.append("<").append(strTag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(xEscape(method.m_strNamespace)).append("\">");
		for (PropertyInfo info : method.m_listProperty) {
			sb.append("<").append(info.m_strName);
			if (info.m_Value == null) {
				sb.append(" i:nil=\"true\" />");
				continue;
			}
			if (!implicitTypes) {
				// Every value but an Integer is typed d:string here; ksoap2 types a Boolean as
				// d:boolean and a Long as d:long.
				sb.append(info.m_Value instanceof Integer ? " i:type=\"d:int\"" : " i:type=\"d:string\"");
			}
			sb.append(">").append(xEscape(info.m_Value.toString())).append("</").append(info.m_strName).append(">");
		}
		sb.append("</").append(strTag).append("></v:Body></v:Envelope>");
		return sb.toString();
	}

	/** Reads the reply: a Fault becomes a SoapFault, any other body element a SoapObject. */
	public void xParse(InputStream p_is) throws IOException {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			root = factory.newDocumentBuilder().parse(p_is).getDocumentElement();
		} catch (Exception e) {
			throw new IOException(e);
		}
		Element body = xFirstChild(root, "Body");
		Element elem = body == null ? null : xFirstChild(body, null);
		if (elem == null) {
			throw new IOException("no SOAP Body in the reply");
		}
		if ("Fault".equals(elem.getLocalName()) && ENV.equals(elem.getNamespaceURI())) {
			Element faultString = xFirstChild(elem, "faultstring");
			bodyIn = new SoapFault(faultString == null ? "" : faultString.getTextContent());
			return;
		}
		SoapObject result = new SoapObject(elem.getNamespaceURI(), elem.getLocalName());
		xReadChildren(elem, result);
		bodyIn = result;
	}

	/** An element with child elements -> SoapObject, text -> SoapPrimitive, nothing -> SoapObject anyType{}, xsi:nil -> null */
	private void xReadChildren(Element p_elem, SoapObject p_soapObj) {
		for (Node node = p_elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element child = (Element) node;
			Object value;
			String strNil = child.getAttributeNS(XSI, "nil");
			if (strNil.equals("true") || strNil.equals("1")) {
				value = null;
			} else if (xFirstChild(child, null) == null && child.hasChildNodes()) {
				value = new SoapPrimitive(child.getTextContent());
			} else {
				SoapObject so = new SoapObject("http://www.w3.org/2001/XMLSchema", "anyType");
				xReadChildren(child, so);
				value = so;
			}
			p_soapObj.addProperty(child.getLocalName(), value);
		}
	}

	/** The first child element with this local name (any name when null). */
	private static Element xFirstChild(Element p_elem, String p_strLocalName) {
		for (Node node = p_elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE
					&& (p_strLocalName == null || p_strLocalName.equals(node.getLocalName()))) {
				return (Element) node;
			}
		}
		return null;
	}

	private static String xEscape(String p_str) {
		return p_str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
