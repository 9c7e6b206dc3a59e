package com.calmevan.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner-like text view: it shows the chosen item's text and, when tapped, a drop-down list of
 * all items. Choosing an item sets the text, then calls the item-click and item-selected
 * listeners with the list as parent (it carries this view's id) and the item's position.
 * Selecting in code (setSelectedIndex, setAdapter, attachDataSource) calls no listener.
 */
public class NiceSpinner extends TextView {

    private final ListView mListView;
    private final PopupWindow mPopup;
    private ListAdapter mAdapter;
    private int mSelectedIndex;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setHideArrow(false);
        mListView = new ListView(context);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedIndex(position);
                mPopup.dismiss();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, view, position, id);
                }
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        mPopup = new PopupWindow(mListView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopup.setOutsideTouchable(true);
    }

    /** Shows the items of the adapter and selects the first one. */
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        mListView.setAdapter(adapter);
        mSelectedIndex = 0;
        setText("");
        setSelectedIndex(0);
    }

    /** Shows the items' toString and selects the first one. */
    public <T> void attachDataSource(List<T> dataset) {
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, dataset));
    }

    /** Shows the item at index; an index outside the items changes nothing. */
    public void setSelectedIndex(int index) {
        if (mAdapter != null && index >= 0 && index < mAdapter.getCount()) {
            mSelectedIndex = index;
            setText(String.valueOf(mAdapter.getItem(index)));
        }
    }

    /** Sets the position the list opens at, leaving the text (touches no view: any thread). */
    public void setSelectPosition(int position) {
        mSelectedIndex = position;
    }

    public void addOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setHideArrow(boolean hide) {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, hide ? 0 : android.R.drawable.arrow_down_float, 0);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (isClickable() && mAdapter != null && mAdapter.getCount() > 0 && !mPopup.isShowing()) {
            mListView.setId(getId());
            mListView.setSelection(mSelectedIndex);
            mPopup.setWidth(getWidth());
            mPopup.showAsDropDown(this);
        }
        return handled;
    }
}
