// Stand-in for ksoap2's org.ksoap2.serialization.SoapObject: a request method element, or a reply element with child elements.
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {
	String m_strNamespace;
	String m_strName;
	ArrayList<PropertyInfo> m_listProperty = new ArrayList<PropertyInfo>();

	public SoapObject(String p_strNamespace, String p_strName) {
		m_strNamespace = p_strNamespace;
		m_strName = p_strName;
	}

	/** Written as child elements of the method element, in the order added. */
	public SoapObject addProperty(String p_strName, Object p_Value) {
		m_listProperty.add(new PropertyInfo(p_strName, p_Value));
		return this;
	}

	public Object getProperty(int p_nIndex) {
		return m_listProperty.get(p_nIndex).m_Value;
	}

	/** The first child with this local name; throws when there is none. */
	public Object getProperty(String p_strName) {
		for (PropertyInfo info : m_listProperty) {
			if (info.m_strName.equals(p_strName)) {
				return info.m_Value;
			}
		}
		throw new RuntimeException("illegal property: " + p_strName);
	}

	/** The first child with this local name, or the default when there is none. */
	public Object getPropertySafely(String p_strName, Object p_Default) {
		for (PropertyInfo info : m_listProperty) {
			if (info.m_strName.equals(p_strName)) {
				return info.m_Value;
			}
		}
		return p_Default;
	}

	public int getPropertyCount() {
		return m_listProperty.size();
	}

	/** Like anyType{Name=value; Sub=anyType{}; } */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(m_strName).append("{");
		for (PropertyInfo info : m_listProperty) {
			sb.append(info.m_strName).append("=").append(info.m_Value).append("; ");
		}
		return sb.append("}").toString();
	}
}
