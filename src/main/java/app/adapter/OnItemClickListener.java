/*
 * Callback that the adapters use to report a tapped row's position and item.
 */
package app.adapter;

public interface OnItemClickListener<T> {

    /**
     * 点击条目
     *
     * @param position 位置
     * @param item     条目
     */
    void onItemClick(int position, T item);
}
