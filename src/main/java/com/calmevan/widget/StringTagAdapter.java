/*
 * Tag adapter for a flexbox tag view that compares and checks items only through toString, so any
 * T is handled as its text. The two-argument constructor passes null as the selected list. addTag
 * builds one ItemTagView per item with 20 px padding, centred 14 dp text, and the adapter's
 * default and selected drawables and text colours.
 */
package com.calmevan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;

import zhouyou.flexbox.adapter.TagAdapter;
import zhouyou.flexbox.widget.ItemTagView;

public class StringTagAdapter<T> extends TagAdapter<ItemTagView<T>, T> {

    public StringTagAdapter(Context context, List<T> data) {
        this(context, data, null);
    }

    public StringTagAdapter(Context context, List<T> data, List<T> seDatas) {
        super(context, data, seDatas);
    }

    @Override
    protected boolean checkIsItemSame(ItemTagView itemTagView, Object t) {
        // Items match when their texts are equal; for example, Integer 5 and String "5" count as
        // the same tag.
        return TextUtils.equals(itemTagView.getItem().toString(), t.toString());
    }

    @Override
    protected boolean checkIsItemNull(Object t) {
        // An item whose toString is empty counts as null.
        return TextUtils.isEmpty(t.toString());
    }

    @Override
    protected ItemTagView addTag(T t) {
        ItemTagView tagView = new ItemTagView<T>(getContext());
        // setPadding takes pixels while the text size below is in dp, so padding does not scale
        // with screen density.
        tagView.setPadding(20, 20, 20, 20);
        TextView textView = tagView.getTextView();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setGravity(Gravity.CENTER);
        tagView.setItemDefaultDrawable(itemDefaultDrawable);
        tagView.setItemSelectDrawable(itemSelectDrawable);
        tagView.setItemDefaultTextColor(itemDefaultTextColor);
        tagView.setItemSelectTextColor(itemSelectTextColor);
        tagView.setItem(t);
        return tagView;
    }
}
