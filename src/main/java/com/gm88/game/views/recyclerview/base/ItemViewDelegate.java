package com.gm88.game.views.recyclerview.base;

/**
 * ItemViewDelegate
 */

public interface ItemViewDelegate<T> {

    /**
     * 获取item的resId
     *
     * @return
     */
    int getItemViewLayoutId();


    /**
     * 用来判断item是否适合显示该数据
     *
     * @param item
     * @param position
     * @return
     */
    boolean isForViewType(T item, int position);


    /**
     * 处理viewholder中控件
     *
     * @param holder
     * @param t
     */
    void convert(ViewHolder holder, T t, int position);

}
