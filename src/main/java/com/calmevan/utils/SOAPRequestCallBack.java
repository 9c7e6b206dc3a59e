/*
 * Callers subclass it for a request to receive the parsed response, a failure with its message, or
 * a timeout.
 */
package com.calmevan.utils;

/**
 * SOAPHttpUtils 的回调, 在工作线程中调用
 */
public abstract class SOAPRequestCallBack<T> {

    public abstract void onSuccess(SOAPResponseInfo<T> info);

    public abstract void onFailure(SOAPHttpException e, String message);

    public abstract void onTimeout(String message);
}
