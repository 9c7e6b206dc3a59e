// Replacement for the ksoap2 library's HttpTransportSE (ksoap2 is served by no registry): posts a
// SOAP 1.1 request over HttpURLConnection and reads the answer into the envelope.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
    private final String url;
    private final int timeout;

    /** timeout in ms, for connecting and for reading each. */
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /** Throws IOException on a transport failure, a timeout or a status other than 200. */
    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = envelope.writeRequest().getBytes("UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
            c.setRequestProperty("SOAPAction", soapAction);
            c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            c.setRequestProperty("Connection", "close");
            c.setRequestProperty("Accept-Encoding", "gzip");
            c.setFixedLengthStreamingMode(request.length);
            OutputStream out = c.getOutputStream();
            out.write(request);
            out.close();
            int status = c.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            InputStream in = c.getInputStream();
            if ("gzip".equalsIgnoreCase(c.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            try {
                envelope.parseResponse(in);
            } finally {
                in.close();
            }
        } finally {
            c.disconnect();
        }
    }
}
