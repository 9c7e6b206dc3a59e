// Replacement for the ksoap2 library's SoapSerializationEnvelope (ksoap2 is served by no
// registry): writes the request SoapObject as a SOAP 1.1 envelope in the .NET style (string
// properties typed d:string, nulls as i:null) and reads a response Body into a SoapObject.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** The app always sets it; this envelope only writes the .NET style. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The request envelope for bodyOut. */
    public String writeRequest() {
        SoapObject o = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\""
                + " xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\"><v:Header /><v:Body>");
        sb.append('<').append(o.name).append(" xmlns=\"").append(o.namespace).append("\" id=\"o0\" c:root=\"1\">");
        for (int i = 0; i < o.names.size(); i++) {
            String name = o.names.get(i);
            Object value = o.values.get(i);
            if (value == null) {
                sb.append('<').append(name).append(" i:null=\"true\" />");
            } else {
                String text = value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                sb.append('<').append(name).append(" i:type=\"d:string\">").append(text).append("</").append(name).append('>');
            }
        }
        return sb.append("</").append(o.name).append("></v:Body></v:Envelope>").toString();
    }

    /** Reads a response envelope: bodyIn becomes the Body's first element, whose child elements' texts are its properties. */
    public void parseResponse(InputStream in) throws IOException, XmlPullParserException {
        bodyIn = null;
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser p = factory.newPullParser();
        p.setInput(in, null);
        int event = p.next();
        while (event != XmlPullParser.END_DOCUMENT && !(event == XmlPullParser.START_TAG && "Body".equals(p.getName()))) {
            event = p.next();
        }
        if (event == XmlPullParser.END_DOCUMENT || p.nextTag() != XmlPullParser.START_TAG || "Fault".equals(p.getName())) {
            return;
        }
        SoapObject result = new SoapObject(p.getNamespace(), p.getName());
        while (p.nextTag() == XmlPullParser.START_TAG) {
            String name = p.getName();
            StringBuilder text = new StringBuilder();
            for (int depth = 1; depth > 0; ) {
                event = p.next();
                if (event == XmlPullParser.START_TAG) {
                    depth++;
                } else if (event == XmlPullParser.END_TAG) {
                    depth--;
                } else if (event == XmlPullParser.TEXT) {
                    text.append(p.getText());
                }
            }
            result.addProperty(name, text.toString());
        }
        bodyIn = result;
    }
}
