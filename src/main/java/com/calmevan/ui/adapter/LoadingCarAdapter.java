/*
 * Shows LoadingCarModel entries as rows of five text fields (index, track number, track number
 * index, bill time, status) taken from the model's public fields. The dataset may be null; in that
 * case getCount reports no rows, so the list asks getView, which reads the list without a check,
 * for none.
 */
package com.calmevan.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.model.LoadingCarModel;

import java.util.List;

public class LoadingCarAdapter extends BaseAdapter {
    /**
     * Set to the dataset size as a side effect of every getCount call on a non-null list.
     */
    private int car_index;
    private List<LoadingCarModel> mDataset;

    public LoadingCarAdapter(List<LoadingCarModel> dataset) {
        mDataset = dataset;
    }

    @Override
    public Object getItem(int position) {
        // Returns no entry; getView reads mDataset by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        if (mDataset != null) {
            car_index = mDataset.size();
            return mDataset.size();
        } else {
            return 0;
        }

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each model field goes to the view cached in the holder; the holder is built once per
        // inflated row and recovered from the tag on reuse, so findViewById runs only for new
        // rows.
        LoadingCarModel model = mDataset.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(BaseApplication.getContext(), R.layout.loading_car_item, null);
            viewHolder.mTvcar_index = (TextView) convertView.findViewById(R.id.tv_loadcard_index);
            viewHolder.mTvcar_trackNum = (TextView) convertView.findViewById(R.id.tv_loadcard_trackNum);
            viewHolder.mTvcar_trackNum_index = (TextView) convertView.findViewById(R.id.tv_loadcard_number);
            viewHolder.mTvcar_billTime = (TextView) convertView.findViewById(R.id.tv_loadcard_billTime);
            viewHolder.mTvcar_status = (TextView) convertView.findViewById(R.id.tv_loadcard_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        viewHolder.mTvcar_index.setText(model.car_index);
        viewHolder.mTvcar_trackNum.setText(model.car_trackNum);
        viewHolder.mTvcar_trackNum_index.setText(model.car_trackNum_index);
        viewHolder.mTvcar_billTime.setText(model.car_billTime);
        viewHolder.mTvcar_status.setText(model.car_status);
        return convertView;
    }

    public static class ViewHolder {
        public TextView mTvcar_index;
        public TextView mTvcar_trackNum;
        public TextView mTvcar_trackNum_index;
        public TextView mTvcar_billTime;
        public TextView mTvcar_status;
    }
}
