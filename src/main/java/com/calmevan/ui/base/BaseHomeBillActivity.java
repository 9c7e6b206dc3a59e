package com.calmevan.ui.base;

/**
 *  Fragment -HomeBill 的Activity的父类
 */

public class BaseHomeBillActivity extends BaseActivity{
}
