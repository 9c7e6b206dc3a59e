/*
 * Shows the "综合" section as a three-column grid of entries from ItemHelper.getYnthesizesItem().
 * initView only inflates the layout and finds the RecyclerView. initData must run after it, since
 * it uses mRv to set the layout manager and adapter, besides setting the title and showing the add
 * button.
 */
package com.calmevan.ui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calmevan.R;
import com.calmevan.ui.adapter.GridRvAdapter;
import com.calmevan.ui.base.BaseFragment;
import com.calmevan.widget.ItemHelper;

/**
 * 综合
 */
public class CommonFragment extends BaseFragment {
    private RecyclerView mRv;

    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_recycle_view, null);
        mRv = (RecyclerView) view.findViewById(R.id.favor_rv);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        mTvTitle.setText("综合");
        mFavorBtnAdd.setVisibility(View.VISIBLE);
        // 设置管理器
        mRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        mRv.setAdapter(new GridRvAdapter(ItemHelper.getYnthesizesItem(), getActivity()));
    }
}
