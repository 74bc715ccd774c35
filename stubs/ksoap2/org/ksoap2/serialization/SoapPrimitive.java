// Stand-in for ksoap2's org.ksoap2.serialization.SoapPrimitive: a reply element holding only text.
package org.ksoap2.serialization;

public class SoapPrimitive {
	private String m_strValue;

	SoapPrimitive(String p_strValue) {
		m_strValue = p_strValue;
	}

	@Override
	public String toString() {
		return m_strValue;
	}
}
