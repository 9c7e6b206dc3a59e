// Replacement for the zhouyou flexbox tag library (not served by any registry): the listener a
// TagAdapter tells the items that are selected after each tap.
package zhouyou.flexbox.interfaces;

import java.util.List;

public interface OnFlexboxSubscribeListener<T> {
    void onSubscribe(List<T> selectedItems);
}
