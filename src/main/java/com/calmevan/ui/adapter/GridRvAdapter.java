/*
 * Binds RecycleItem entries into a BaseQuickAdapter grid using the recycle_list layout, showing
 * each item's image and the text of the string resource its getImageName id points to. A tap takes
 * one of two paths depending on the hosting Activity: inside FavorAddActivity the item is offered
 * to ItemHelper's favourite list and the screen closes, and elsewhere the item goes to
 * UIUtils.handle2Activity when it carries a target class.
 */
package com.calmevan.ui.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;

import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.model.RecycleItem;
import com.calmevan.ui.FavorAddActivity;
import com.calmevan.utils.UIUtils;
import com.calmevan.widget.ItemHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.LinkedList;
import java.util.List;

public class GridRvAdapter extends BaseQuickAdapter<RecycleItem, BaseViewHolder> {
    private Activity mActivity;

    public GridRvAdapter(@Nullable List<RecycleItem> data, Activity activity) {
        super(R.layout.recycle_list, data);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final RecycleItem item) {
        helper.setImageResource(R.id.iv_avatar, item.getImage())
                .setText(R.id.tv_name, BaseApplication.getContext().getString(item.getImageName()))
                .setOnClickListener(R.id.rv_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mActivity instanceof FavorAddActivity) {
                            LinkedList<RecycleItem> list = new LinkedList<>();
                            LinkedList<RecycleItem> favorItem = ItemHelper.getFavorItem();
                            // Scan the current favourites; a match on the image-name resource id,
                            // an int compared by value, means the item is already there and is not
                            // passed on again.
                            boolean isItem = true;
                            for (int i = 0; i < favorItem.size(); i++) {
                                if (favorItem.get(i).getImageName() == item.getImageName())
                                    isItem = false;
                            }
                            if (isItem) {
                                list.add(item);
                                ItemHelper.setFavorItem(list);
                            }
                            // The favourites screen closes after every tap, whether or not the
                            // item was new.
                            mActivity.finish();
                            return;
                        }

                        if (item.getaClass() != null)
                            UIUtils.handle2Activity(mActivity, item);
                    }
                });
    }
}
