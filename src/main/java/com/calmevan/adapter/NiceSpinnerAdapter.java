/*
 * Spinner adapter over a list of ProdudctType objects, showing each entry through its toString.
 */
package com.calmevan.adapter;

import android.content.Context;

import com.calmevan.data.model.ProdudctType;
import com.calmevan.view.NiceSpinnerBaseAdapter;

import java.util.List;

/**
 * Spinner的 适配器
 */
public class NiceSpinnerAdapter extends NiceSpinnerBaseAdapter<String> {

    private List<ProdudctType> mDatas;

    public NiceSpinnerAdapter(Context context, List<ProdudctType> objects) {
        super(context);
        this.mDatas = objects;
    }

    @Override
    public String getItem(int i) {
        // Out-of-range positions yield an empty label instead of throwing.
        if (i >= mDatas.size()) {
            return "";
        }
        return mDatas.get(i).toString();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public String getItemInDataset(int position) {
        return null;
    }
}
