/*
 * Stand-in for the ksoap2 library (org.ksoap2), which no registry serves: the members the app
 * calls, doing the real work.
 */
package org.ksoap2;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * A SOAP envelope: the body sent (bodyOut) and the body received (bodyIn).
 */
public abstract class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyIn = null;
	public Object bodyOut = null;
	public String xsd = "http://www.w3.org/2001/XMLSchema";
	public String enc = "http://schemas.xmlsoap.org/soap/encoding/";
	public final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	/** The request document. */
	public abstract String write();

	/** Reads an answer document into bodyIn. */
	public abstract void parse(InputStream in) throws IOException, XmlPullParserException;
}
