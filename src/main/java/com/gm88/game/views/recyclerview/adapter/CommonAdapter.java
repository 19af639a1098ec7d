/*
 * Builds a single-type adapter on the multi-type one by registering exactly one delegate in the
 * constructor; subclasses only supply convert().
 */
package com.gm88.game.views.recyclerview.adapter;

import android.content.Context;

import com.gm88.game.views.recyclerview.base.ItemViewDelegate;
import com.gm88.game.views.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Single-layout adapter: every item uses layoutId and is filled by convert().
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int mLayoutId;

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                // The field is read each time a row is inflated, so a new mLayoutId applies to
                // rows created afterwards.
                return mLayoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Always matching under key 0, so any delegate added later is never chosen.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
