/*
 * Backs a list of DisposeSection.DisposeSectionItem items with the platform's one-line text row,
 * replacing the row text that ArrayAdapter sets from toString with the item's getbDeptName.
 */
package com.calmevan.ui.mineUI.Unnormals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calmevan.data.backData.DisposeSection;

import java.util.List;

/**
 * 异常录入中按输入筛选出的部门 (处理部门, 责任部门), 每行显示部门名称
 */
public class SectionAdapter extends ArrayAdapter<DisposeSection.DisposeSectionItem> {

    public SectionAdapter(Context context, List<DisposeSection.DisposeSectionItem> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the root view of simple_list_item_1 is a TextView.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getbDeptName());
        return view;
    }
}
