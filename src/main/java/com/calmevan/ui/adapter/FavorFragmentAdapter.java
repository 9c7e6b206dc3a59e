/*
 * Feeds a grid of favourite shortcuts followed by one add tile. getCount reports one more cell
 * than the list holds, and getItem returns null for that extra position. getView turns a null item
 * into the add tile, which opens FavorAddActivity. Tapping a real tile hands the item to
 * UIUtils.handle2Activity, and update swaps in a new list and refreshes the grid.
 */
package com.calmevan.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.data.model.RecycleItem;
import com.calmevan.ui.FavorAddActivity;
import com.calmevan.utils.UIUtils;

import java.util.List;

public class FavorFragmentAdapter extends BaseAdapter {

    private Context ctx;
    public List<RecycleItem> objects;
    /**
     * Controls the delete badge; while it is false, every real tile hides the badge.
     */
    private boolean isShowDel = false;
    public FavorFragmentAdapter(Context ctx, List<RecycleItem> objects) {
        this.objects = objects;
        this.ctx = ctx;
    }


    @Override
    public int getCount() {

        // The extra cell is the add tile. Example: 3 items give 4 cells, with positions 0 to 2
        // real and position 3 the add tile; an empty list still gives one cell.
        return objects.size()+1;
    }

    @Override
    public Object getItem(int position) {
        if (position>=objects.size()) return null;
        return objects.get(position);
    }

    //删除按钮是否显示
    public boolean getShowDel() {

        return isShowDel;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final RecycleItem item = (RecycleItem) getItem(position);
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.draggridview_items,
                    null);

            holder.dragGridView_image = (ImageView) convertView.findViewById(R.id.dragGridView_image);
            holder.dragGridView_del = (ImageView) convertView.findViewById(R.id.dragGridView_del);
            holder.dargGridView_text = (TextView) convertView.findViewById(R.id.favor_title);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // INVISIBLE keeps the badge's space, unlike the GONE used on the add tile.
        if (getShowDel()) {
            holder.dragGridView_del.setVisibility(View.VISIBLE);
        }else {
            holder.dragGridView_del.setVisibility(View.INVISIBLE);
        }
        if(item!=null) {
            // The item stores resource ids, which are resolved here to a drawable and a string.
            holder.dragGridView_image.setImageDrawable(ctx.getResources().getDrawable(item.getImage()));
            holder.dargGridView_text.setText(ctx.getResources().getString(item.getImageName()));
            holder.dragGridView_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The cast requires ctx to be an Activity.
                    UIUtils.handle2Activity(((Activity) ctx), item);
                }
            });
        }else {
            // The logo is set first and is then replaced by the add icon when the position is the
            // last cell.
            holder.dragGridView_image.setImageResource(R.drawable.logo);
            holder.dragGridView_del.setVisibility(View.GONE);
            // getItem returns null only from the list size onward, and that position is
            // getCount()-1, so this test holds for every null item.
            if (position==getCount()-1){
                holder.dragGridView_image.setImageDrawable(ctx.getResources().getDrawable(R.mipmap.raise));
                holder.dargGridView_text.setText("添加");
                holder.dragGridView_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ctx.startActivity(new Intent(ctx, FavorAddActivity.class));
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Keeps the given list reference, then redraws all cells, including the add tile.
     */
    public void update(List<RecycleItem> objects){
        this.objects = objects;
        notifyDataSetChanged();
    }

    final class ViewHolder {
        public ImageView dragGridView_image;
        public ImageView dragGridView_del;
        public TextView dargGridView_text;
    }

}
