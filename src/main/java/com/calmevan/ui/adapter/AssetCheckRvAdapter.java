/*
 * Binds asset check records into a RecyclerView through BaseQuickAdapter. Each row shows the asset
 * code built by CommonUtils. Tapping a row opens a dialog with that record's details, and records
 * that are not assets get an error background.
 */
package com.calmevan.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.calmevan.R;
import com.calmevan.data.backData.GetAssetCheckInfo;
import com.calmevan.utils.CommonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AssetCheckRvAdapter extends BaseQuickAdapter<GetAssetCheckInfo.DataBean,BaseViewHolder>{
    private Activity mActivity;
    public AssetCheckRvAdapter(@LayoutRes int layoutResId, @Nullable List<GetAssetCheckInfo.DataBean> data,Activity mActivity) {
        super(layoutResId, data);
        this.mActivity=mActivity;
    }
    @Override
    protected void convert(BaseViewHolder holder, final GetAssetCheckInfo.DataBean item) {
        // The click listener is set on every bind and replaces the previous one, so a recycled row
        // always opens the dialog for its current item.
        holder.setText(R.id.assect_check_item_assetcode, CommonUtils.getAssetCode(item)).
                setOnClickListener(R.id.assect_check_item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext).setTitle("信息").setMessage(CommonUtils.getAssetInfoMessage(item)).
                        setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
        // Both branches set a background, so a recycled row never keeps the error style of an
        // earlier item.
        if(item.isNotAsset()){
            holder.setBackgroundRes(R.id.assect_check_item_assetcode,R.drawable.btn_color_selector_error);
        }else {
            holder.setBackgroundRes(R.id.assect_check_item_assetcode,R.drawable.btn_color_selector);
        }
    }
}
