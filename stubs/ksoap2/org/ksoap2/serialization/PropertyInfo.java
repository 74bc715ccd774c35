// Stand-in for ksoap2's org.ksoap2.serialization.PropertyInfo: one named property of a SoapObject.
package org.ksoap2.serialization;

public class PropertyInfo {
	String m_strName;
	Object m_Value;

	PropertyInfo(String p_strName, Object p_Value) {
		m_strName = p_strName;
		m_Value = p_Value;
	}
}
