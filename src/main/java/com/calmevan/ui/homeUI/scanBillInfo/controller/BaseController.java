/*
 * Base for controllers that each build one view from a bill entity. The constructors store the
 * context and the optional entity, then call the subclass's initView and keep its result as the
 * view that getRootView returns.
 */
package com.calmevan.ui.homeUI.scanBillInfo.controller;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.calmevan.data.model.SearchBillInfoModels;

public abstract class BaseController extends FragmentActivity {

    protected Context mContext;
    protected View mRootView;
    protected SearchBillInfoModels.DataEntity dataEntity;

    public BaseController(Context context) {
        this.mContext = context;
        mRootView = initView(context);
    }

    /**
     * dataEntity is set before initView runs, so subclasses can read it there; the one-argument
     * constructor leaves it null.
     */
    public BaseController(Context context, SearchBillInfoModels.DataEntity dataEntity) {
        this.mContext = context;
        this.dataEntity = dataEntity;
        mRootView = initView(context);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    public View getRootView() {
        return mRootView;
    }

    /**
     * Runs inside the base constructor, before any subclass field initializer or constructor body,
     * so subclass fields are still default here.
     */
    protected abstract View initView(Context context);

    public void initData(){

    };
}
