/*
 * Carries one response payload; SOAP helpers store raw JSON strings here.
 */
package com.calmevan.utils;

/**
 * 网络返回的实体类
 */
public class SOAPResponseInfo<T> {
    public T result;

    public SOAPResponseInfo(T result) {
        this.result = result;
    }
}
