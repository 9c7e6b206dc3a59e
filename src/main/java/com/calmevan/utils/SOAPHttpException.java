/*
 * An empty class used as the error argument in SOAP failure callbacks.
 */
package com.calmevan.utils;

public class SOAPHttpException {
}
