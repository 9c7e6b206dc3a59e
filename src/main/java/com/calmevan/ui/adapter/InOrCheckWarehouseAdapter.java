/*
 * Lists InWarehouseEntity records as rows of barcode, commit time and upload state, colouring each
 * row by whether its commit has succeeded. getView reads rows straight from the dataset by
 * position, while getItem and getItemId return placeholders rather than the entries.
 */
package com.calmevan.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.model.InWarehouseEntity;

import java.util.List;

public class InOrCheckWarehouseAdapter extends BaseAdapter {


    private Context mContext;
    private List<InWarehouseEntity> dataset;

    public InOrCheckWarehouseAdapter(List<InWarehouseEntity> dataset, Context context) {
        this.dataset = dataset;
        mContext = context;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        if (dataset.size() > 0)
            return dataset.size();
        else
            return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Rows reuse the in_warehouse_item layout, whose ids carry carloading names: waybillid
            // holds the barcode, loadCount the status text and InWareHouseGoodIndex the commit
            // time.
            convertView = View.inflate(BaseApplication.getContext(), R.layout.in_warehouse_item, null);
            viewHolder = new ViewHolder();
            viewHolder.barCode = (TextView) convertView.findViewById(R.id.carloading_item_waybillid);
            viewHolder.isCommitSuccess = (TextView) convertView.findViewById(R.id.carloading_item_loadCount);
            viewHolder.commitTime = (TextView) convertView.findViewById(R.id.carloading_item_InWareHouseGoodIndex);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        InWarehouseEntity model = dataset.get(position);
        viewHolder.barCode.setText(model.getBarcode());
        viewHolder.commitTime.setText(model.getCommitTime());
        // Both branches set text and background, so a recycled row never keeps the previous
        // entry's look: pending commits show 上传中... (uploading) on yellow, and successful ones
        // show 成功 (success) on green.
        if (!model.isCommitSuccess()) {
            viewHolder.isCommitSuccess.setText("上传中...");
            convertView.setBackgroundResource(R.color.yellow_800);
        } else {
            viewHolder.isCommitSuccess.setText("成功");
            convertView.setBackgroundResource(R.color.green_800);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView barCode;
        TextView isCommitSuccess;
        TextView commitTime;
    }
}
