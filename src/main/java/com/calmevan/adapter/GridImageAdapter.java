/*
 * Shows the selected images in a grid, with one extra cell after them for adding more. Positions 0
 * to size-1 map to list entries, and position size is the add cell. setList keeps the caller's
 * list by reference, so a delete here shrinks that list too, and the caller hears of it through
 * onDelPicClick. Taps on the add cell and on images go to the other two listeners.
 */
package com.calmevan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.utils.BitmapHelper;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的网格, 末尾一格为添加按钮. 每张图片可删除 (从列表中移除后回调), 点击图片回调其位置.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface onDeletedPicClickListener {
        void onDelPicClick(List<LocalMedia> list);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private Context mContext;
    private List<LocalMedia> list = new ArrayList<>();
    private onAddPicClickListener mOnAddPicClickListener;
    private onDeletedPicClickListener mOnDeletedPicClickListener;
    private OnItemClickListener mItemClickListener;

    /**
     * The add and delete listeners are called without null checks, so callers must pass non-null
     * ones; the item-click listener is optional.
     */
    public GridImageAdapter(Context context, onAddPicClickListener addListener, onDeletedPicClickListener deletedListener) {
        mContext = context;
        mOnAddPicClickListener = addListener;
        mOnDeletedPicClickListener = deletedListener;
    }

    /**
     * 显示这个列表 (不复制, 删除图片时从中移除)
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // One more than the list size for the trailing add cell: two images give three cells, and
        // an empty list gives only the add cell.
        return list.size() + 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The cell at index list.size() is the add button. The early return keeps it from calling
        // list.get, which would be out of range there.
        if (position == list.size()) {
            holder.mImg.setImageResource(R.drawable.add);
            holder.mDel.setVisibility(View.GONE);
            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        holder.mImg.setImageBitmap(BitmapHelper.compressImageFromFile(list.get(position).getPath()));
        // A recycled holder may have been the add cell, where the delete view was hidden, so every
        // image cell sets it back to VISIBLE.
        holder.mDel.setVisibility(View.VISIBLE);
        holder.mDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, because earlier deletions shift entries. The
                // checks skip a detached holder and one that now sits on the add cell.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    // The whole grid is rebound, because every later cell and the add cell move up
                    // one place.
                    notifyDataSetChanged();
                    mOnDeletedPicClickListener.onDelPicClick(list);
                }
            }
        });
        holder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mDel;

        ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            mDel = (TextView) view.findViewById(R.id.tv_del);
        }
    }
}
