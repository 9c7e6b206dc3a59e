/*
 * Lists the delivery items from ItemHelper in a three-column RecyclerView grid under the fragment
 * title, with the add button shown.
 */
package com.calmevan.ui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calmevan.R;
import com.calmevan.ui.adapter.GridRvAdapter;
import com.calmevan.ui.base.BaseFragment;
import com.calmevan.widget.ItemHelper;

public class SendFragment extends BaseFragment {

    private RecyclerView mRv;

    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_recycle_view, null);
        // initData uses mRv, so it relies on initView having set it first.
        mRv = (RecyclerView) view.findViewById(R.id.favor_rv);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        mTvTitle.setText("派件");//标题
        mFavorBtnAdd.setVisibility(View.VISIBLE);
        // A span count of 3 puts three items in each row; the adapter is built from a new
        // getDeliveryItem call each time initData runs.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);//三列网格
        mRv.setLayoutManager(gridLayoutManager);
        mRv.setAdapter(new GridRvAdapter(ItemHelper.getDeliveryItem(),getActivity()));
    }
}
