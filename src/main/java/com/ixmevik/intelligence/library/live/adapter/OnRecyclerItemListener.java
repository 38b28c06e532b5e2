/*
 * Tap callback for the adapters: only onItemClicked must be implemented, the other hooks do
 * nothing by default, and onLoadPage returns true.
 */
package com.ixmevik.intelligence.library.live.adapter;

public interface OnRecyclerItemListener<T> {
    void onItemClicked(int position, T item);

    default void onItemClicked(int position, int subPosition, T item){}
    default void onItemLongClicked(int position, T item) {}
    default boolean onLoadPage(int page, boolean isInit) {
        return true;
    }

    default void onMessageCopy(String message, T item) {}

}
