/*
 * Binds each car to a row of the generic MyBaseAdapter, showing only its number after a fixed
 * label; the caller supplies the row layout id.
 */
package com.calmevan.ui.adapter;

import android.content.Context;

import com.calmevan.R;
import com.calmevan.data.model.CarBean;

import java.util.List;

public class CarListPrintAdapter extends MyBaseAdapter<CarBean> {

    public CarListPrintAdapter(Context context, List<CarBean> datas, int resId) {
        super(context, datas, resId);
    }

    @Override
    public void convert(ViewHolder viewHolder, CarBean item) {
        viewHolder.getTextView(R.id.tv_car_id, "编号："+item.getNO());
    }
}
