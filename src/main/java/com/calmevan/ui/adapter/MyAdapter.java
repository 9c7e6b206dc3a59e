/*
 * ArrayAdapter over MyListItem using the platform's simple spinner layouts. Each row's text is the
 * item's toString, which for MyListItem is its name.
 */
package com.calmevan.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.calmevan.data.model.MyListItem;

import java.util.List;

/**
 * 派送站点下拉框的适配器: 每项显示站点名称, getItem 返回 MyListItem
 */
public class MyAdapter extends ArrayAdapter<MyListItem> {

    public MyAdapter(Context context, List<MyListItem> list) {
        super(context, android.R.layout.simple_spinner_item, list);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
