// Stand-in for ksoap2's org.ksoap2.SoapFault: what bodyIn becomes when the reply is a SOAP Fault.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	private static final long serialVersionUID = 1L;

	public SoapFault(String p_strFaultString) {
		super(p_strFaultString);
	}
}
