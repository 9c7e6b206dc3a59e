// Replacement for the zhouyou flexbox tag library (not served by any registry): one tag, a text
// showing its item, with a default and a selected look.
package zhouyou.flexbox.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ItemTagView<T> extends FrameLayout {
    private final TextView textView;
    private T item;
    private boolean itemSelected;
    private int itemDefaultDrawable;
    private int itemSelectDrawable;
    private int itemDefaultTextColor;
    private int itemSelectTextColor;

    public ItemTagView(Context context) {
        super(context);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTextView() {
        return textView;
    }

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
        textView.setText(String.valueOf(item));
        refresh();
    }

    public boolean isItemSelected() {
        return itemSelected;
    }

    public void setItemSelected(boolean selected) {
        itemSelected = selected;
        refresh();
    }

    public void setItemDefaultDrawable(int resId) {
        itemDefaultDrawable = resId;
        refresh();
    }

    public void setItemSelectDrawable(int resId) {
        itemSelectDrawable = resId;
        refresh();
    }

    public void setItemDefaultTextColor(int color) {
        itemDefaultTextColor = color;
        refresh();
    }

    public void setItemSelectTextColor(int color) {
        itemSelectTextColor = color;
        refresh();
    }

    private void refresh() {
        setBackgroundResource(itemSelected ? itemSelectDrawable : itemDefaultDrawable);
        textView.setTextColor(itemSelected ? itemSelectTextColor : itemDefaultTextColor);
    }
}
