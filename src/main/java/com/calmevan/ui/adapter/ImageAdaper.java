/*
 * Feeds a grid of picked image paths plus trailing control tiles to an AdapterView. getCount adds
 * one or two extra slots after the paths, and getItem returns null for those slots. getView draws
 * a path slot through BitmapUtil and a null slot as a raise or reduce tile. The delete badge on
 * image tiles follows the isShowDel flag, and update swaps in a new path list and redraws.
 */
package com.calmevan.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calmevan.R;
import com.wechatimageselector.utils.BitmapUtil;

import java.util.List;

public class ImageAdaper extends BaseAdapter {
    public List<String> objects;
    private Context ctx;
    private boolean isShowDel = false;
    /**
     * Upper bound on the path count; once it is reached, the single trailing tile shows reduce
     * instead of raise. It defaults to 9, and the three-argument constructor overrides it.
     */
    private int maxSelect = 9;


    public ImageAdaper(Context context, List<String> objects) {
        this.objects = objects;
        this.ctx = context;
    }


    public ImageAdaper(Context context, List<String> objects, int isRaise) {
        this.objects = objects;
        this.ctx = context;
        maxSelect = isRaise;
    }

    @Override
    public int getCount() {
        // Worked: with maxSelect 9 and 3 paths the count is 5, so slots 3 and 4 are extra; with 0
        // paths or 9 paths there is just one extra slot.
        return objects.size() < maxSelect && objects.size() > 0 ?
                objects.size() + 2 : objects.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        if (position >= objects.size()) {
            return null;
        }
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    public boolean getShowDel() {
        return isShowDel;
    }

    public void setShowDel(boolean showDel) {
        this.isShowDel = showDel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String path = (String) getItem(position);
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.draggridview_items, null);
            holder.dragGridView_image = (ImageView) convertView.findViewById(R.id.dragGridView_image);
            holder.dragGridView_del = (ImageView) convertView.findViewById(R.id.dragGridView_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        if (getShowDel()) {
            holder.dragGridView_del.setVisibility(View.VISIBLE);
        } else {
            holder.dragGridView_del.setVisibility(View.INVISIBLE);
        }

        if (path != null) {
            Log.d("ImageAdaper", path + "");
            Log.d("ImageAdaper", "position:" + position);
            BitmapUtil.setImageViewByImagLoading(ctx, path, holder.dragGridView_image);
        } else {
            holder.dragGridView_image.setImageResource(R.drawable.logo);
            // Control tiles never carry a delete badge, overriding the isShowDel setting applied
            // above.
            holder.dragGridView_del.setVisibility(View.GONE);
            // The last slot shows reduce when the list is full and raise otherwise, so with 0
            // paths slot 0 is raise and with 9 of 9 slot 9 is reduce. The second-to-last null
            // slot, present only when 0 < size < maxSelect, is reduce.
            if (position == getCount() - 1) {
                if (objects.size() >= maxSelect) {
                    holder.dragGridView_image.setImageResource(R.mipmap.reduce);
                } else {
                    holder.dragGridView_image.setImageResource(R.mipmap.raise);
                }

            } else if (position == getCount() - 2) {
                holder.dragGridView_image.setImageResource(R.mipmap.reduce);
            }
        }
        return convertView;
    }


    public void update(List<String> paths) {
        objects = paths;
        notifyDataSetChanged();//当数据发生改变时刷新数据适配器
    }


    final class ViewHolder {
        ImageView dragGridView_image;
        ImageView dragGridView_del;
    }
}
