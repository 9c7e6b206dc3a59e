/*
 * Abstract SOAP request callback whose onSuccess, onFailure and onTimeout handlers do nothing, so
 * subclasses override only what they need and must implement onSuccessResult, which takes a
 * response typed by T.
 */
package com.calmevan.data.callBack;

import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;

public abstract class BaseSOAPCallBack<T> extends SOAPRequestCallBack {


    @Override
    public void onSuccess(SOAPResponseInfo responseInfo) {

    }

    @Override
    public void onFailure(SOAPHttpException exception, String strMsg) {

    }

    @Override
    public void onTimeout(String result) {

    }

    public abstract void onSuccessResult(SOAPResponseInfo<T> responseInfo);

}
