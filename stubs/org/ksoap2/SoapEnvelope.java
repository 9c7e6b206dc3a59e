// Replacement for the ksoap2 library's SoapEnvelope (ksoap2 is served by no registry): the SOAP
// version constant and the two bodies of one call.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;

    /** The response body's first element (a SoapObject); null for an empty Body or a Fault. */
    public Object bodyIn;
    /** The request's method element (a SoapObject). */
    public Object bodyOut;

    public SoapEnvelope(int version) {
    }
}
