// Stand-in for ksoap2's org.ksoap2.SoapEnvelope: the SOAP version constant and the request/reply bodies.
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;

	/** The first element in the reply's Body: a SoapObject, or a SoapFault. */
	public Object bodyIn;
	/** The request's method element. */
	public Object bodyOut;

	/** Only VER11 is used; the envelope is always written as SOAP 1.1. */
	public SoapEnvelope(int p_nVersion) {
	}
}
