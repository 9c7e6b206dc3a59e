/*
 * RecyclerView adapter for a pop-up menu built from three parallel arrays. The row count comes
 * from the texts array, and each bound row takes its icon, label and click listener from the same
 * index.
 */
package com.calmevan.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmevan.R;

/**
 * Rows of the title bar's pop-up menu: row i shows imageIds[i] and texts[i] and a tap on it runs
 * listeners[i].
 */
public class TitlePopuWindowAdapter extends RecyclerView.Adapter<TitlePopuWindowAdapter.ViewHolder> {

    private final int[] mImageIds;
    private final String[] mTexts;
    private final View.OnClickListener[] mListeners;

    /**
     * The arrays are stored as given. imageIds and listeners need at least as many entries as
     * texts, or binding a later row throws ArrayIndexOutOfBoundsException.
     */
    public TitlePopuWindowAdapter(int[] imageIds, String[] texts, View.OnClickListener[] listeners) {
        mImageIds = imageIds;
        mTexts = texts;
        mListeners = listeners;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView text;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_title_popu);
            text = (TextView) view.findViewById(R.id.tv_title_popu);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_title_popu_window, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.image.setImageResource(mImageIds[position]);
        holder.text.setText(mTexts[position]);
        // The listener is set on the whole row view, so a tap anywhere on the row fires it; a null
        // entry leaves that row with no click action.
        holder.itemView.setOnClickListener(mListeners[position]);
    }

    @Override
    public int getItemCount() {
        return mTexts.length;
    }
}
