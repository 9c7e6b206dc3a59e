/*
 * Lists scanned records for upload in a plain ListView, reusing the in-warehouse item layout. Each
 * row shows a record's code, type and scan time. Rows are recycled through a ViewHolder stored in
 * the view's tag.
 */
package com.calmevan.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.model.ScanMode;

import java.util.List;

public class CarDriverUploadAdapter extends BaseAdapter {

    private List<ScanMode> dataset;

    private Context mContext;

    public CarDriverUploadAdapter(List<ScanMode> dataset, Context mContext) {
        this.dataset = dataset;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // This returns the list size in both branches, so an empty list gives 0.
        if (dataset.size() > 0) {
            return dataset.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view == null){
            view = View.inflate(BaseApplication.getContext(), R.layout.in_warehouse_item, null);
            viewHolder = new ViewHolder();
            // The layout ids come from the car loading item: the waybill id view shows the code,
            // the load count view shows the type, and the goods index view shows the scan time.
            viewHolder.barCode = (TextView) view.findViewById(R.id.carloading_item_waybillid);
            viewHolder.type = (TextView) view.findViewById(R.id.carloading_item_loadCount);
            viewHolder.commitTime = (TextView) view.findViewById(R.id.carloading_item_InWareHouseGoodIndex);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // getItem returns null, so rows read the list directly by position.
        ScanMode mode = dataset.get(i);
        viewHolder.barCode.setText(mode.getCode());
        viewHolder.commitTime.setText(mode.getScanTime());
        viewHolder.type.setText(mode.getType());
        return view;
    }

    private class ViewHolder{
        TextView barCode;
        TextView type;
        TextView commitTime;
    }
}
