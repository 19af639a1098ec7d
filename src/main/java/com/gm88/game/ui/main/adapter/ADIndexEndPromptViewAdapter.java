/*
 * Supplies a single static row to a vlayout DelegateAdapter, inflated from index_end_view. The row
 * is created with no padding and needs no data binding.
 */
package com.gm88.game.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.gm88.game.R;

/**
 * 底部提示信息
 */

public class ADIndexEndPromptViewAdapter extends DelegateAdapter.Adapter<ADIndexEndPromptViewAdapter.EndPromptView> {
    private Context mContext;
    /**
     * Set to 1 by the constructor and never changed, so the section always has exactly one row.
     */
    private int count = 0;

    public ADIndexEndPromptViewAdapter(Context context) {
        mContext = context;
        count = 1;
    }

    @Override
    public EndPromptView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EndPromptView(LayoutInflater.from(mContext).inflate(R.layout.index_end_view, parent, false));
    }

    /**
     * The inflated layout needs no data, so binding does nothing.
     */
    @Override
    public void onBindViewHolder(EndPromptView holder, int position) {

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        // The single layout helper adds no padding around the row.
        layoutHelper.setPadding(0, 0, 0, 0);
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // A constant type that differs from the other sections' types (7, 9, 4).
        return 21;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    class EndPromptView extends RecyclerView.ViewHolder {

        public EndPromptView(View itemView) {
            super(itemView);
        }
    }
}
