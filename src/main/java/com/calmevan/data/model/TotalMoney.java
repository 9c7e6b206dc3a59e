/*
 * Response envelope whose Data payload is a plain String, next to Message and Status.
 */
package com.calmevan.data.model;

public class TotalMoney {
    public String Message;
    public String Data;
    public int Status;
}
