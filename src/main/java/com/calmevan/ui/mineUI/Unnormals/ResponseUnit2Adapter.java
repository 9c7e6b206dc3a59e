/*
 * Backs a list of ResponsibilityUnit.Unit items with the platform's one-line text row, replacing
 * the row text that ArrayAdapter sets from toString with the unit's getCapacitySupplierName.
 */
package com.calmevan.ui.mineUI.Unnormals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calmevan.data.backData.ResponsibilityUnit;

import java.util.List;

/**
 * 异常录入中按输入筛选出的责任单位, 每行显示单位名称
 */
public class ResponseUnit2Adapter extends ArrayAdapter<ResponsibilityUnit.Unit> {

    public ResponseUnit2Adapter(Context context, List<ResponsibilityUnit.Unit> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the root view of simple_list_item_1 is a TextView.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getCapacitySupplierName());
        return view;
    }
}
