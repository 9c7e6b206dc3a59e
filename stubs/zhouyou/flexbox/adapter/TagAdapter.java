// Replacement for the zhouyou flexbox tag library (not served by any registry): makes one tag view
// per item for a TagFlowLayout; a tap toggles the tag and reports the selected items.
package zhouyou.flexbox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import zhouyou.flexbox.interfaces.OnFlexboxSubscribeListener;
import zhouyou.flexbox.widget.ItemTagView;

public abstract class TagAdapter<V extends ItemTagView<T>, T> {
    protected int itemDefaultDrawable = android.R.color.background_light;
    protected int itemSelectDrawable = android.R.color.holo_blue_dark;
    protected int itemDefaultTextColor = Color.DKGRAY;
    protected int itemSelectTextColor = Color.WHITE;
    private final Context context;
    private final List<T> data;
    private final List<T> selected = new ArrayList<>();
    private OnFlexboxSubscribeListener<T> listener;

    public TagAdapter(Context context, List<T> data, List<T> selectedData) {
        this.context = context;
        this.data = data == null ? new ArrayList<T>() : data;
        if (selectedData != null) {
            selected.addAll(selectedData);
        }
    }

    protected Context getContext() {
        return context;
    }

    public void setOnSubscribeListener(OnFlexboxSubscribeListener<T> listener) {
        this.listener = listener;
    }

    protected abstract boolean checkIsItemSame(V view, T item);

    protected abstract boolean checkIsItemNull(T item);

    protected abstract V addTag(T item);

    /** The tag views of the non-empty items, the preselected ones marked selected. */
    public List<V> createViews() {
        List<V> views = new ArrayList<>();
        for (T item : data) {
            if (checkIsItemNull(item)) {
                continue;
            }
            final V view = addTag(item);
            for (T s : selected) {
                if (checkIsItemSame(view, s)) {
                    view.setItemSelected(true);
                }
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(view);
                }
            });
            views.add(view);
        }
        return views;
    }

    private void toggle(V view) {
        view.setItemSelected(!view.isItemSelected());
        for (int i = selected.size() - 1; i >= 0; i--) {
            if (checkIsItemSame(view, selected.get(i))) {
                selected.remove(i);
            }
        }
        if (view.isItemSelected()) {
            selected.add(view.getItem());
        }
        if (listener != null) {
            listener.onSubscribe(new ArrayList<>(selected));
        }
    }
}
