/*
 * Supplies a single row to a vlayout DelegateAdapter that holds two carousel text views, one for
 * the hotRaiders list and one for the hotNews list. The setters only store the lists; each bind
 * pushes both lists into their views and starts both carousels. The section is laid out on a white
 * background with 10dp padding on the left, right and bottom and none on top.
 */
package com.gm88.game.ui.main.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gm88.game.R;
import com.gm88.game.bean.BnIndexHotCommendInfo;
import com.gm88.game.views.DFCarouselTxtView;
import com.jalravex.utils.U_DimenUtil;

import java.util.List;

/**
 * 热点资讯
 */

public class ADIndexHotNewsAdapter extends DelegateAdapter.Adapter<ADIndexHotNewsAdapter.HotNewsViewHolder> {
    private Context mContext;
    /**
     * Set to 1 in the constructor, so the section always has one row.
     */
    private int mCount = 0;
    private List<BnIndexHotCommendInfo> hotNews;
    private List<BnIndexHotCommendInfo> hotRaiders;

    public ADIndexHotNewsAdapter(Context context) {
        mContext = context;
        mCount = 1;
    }

    /**
     * Stored only; the carousel gets the list at the next bind.
     */
    public void setHotNews(List<BnIndexHotCommendInfo> hotNews) {
        this.hotNews = hotNews;
    }

    public void setHotRaiders(List<BnIndexHotCommendInfo> hotRaiders) {
        this.hotRaiders = hotRaiders;
    }

    @Override
    public HotNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotNewsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.index_hot_new, parent, false));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setBgColor(ContextCompat.getColor(mContext, R.color.color_white));
        // 10dp is converted to pixels for the current display density before it is used as
        // padding.
        int padding = U_DimenUtil.dip2px(mContext, 10);
        layoutHelper.setPadding(padding, 0, padding, padding);
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(HotNewsViewHolder holder, int position) {
        // The lists are set before each carousel starts, so the carousel runs on the data present
        // at bind time. The lists can be null if their setters were never called.
        holder.mCarouseRaidersView.setCarouseList(hotRaiders);
        holder.mCarouseRaidersView.startCarouse();
        holder.mCarouseNewsView.setCarouseList(hotNews);
        holder.mCarouseNewsView.startCarouse();
    }

    @Override
    public int getItemViewType(int position) {
        // A constant type that differs from the other sections' types (7, 21, 4).
        return 9;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    class HotNewsViewHolder extends RecyclerView.ViewHolder {

        DFCarouselTxtView mCarouseRaidersView;
        DFCarouselTxtView mCarouseNewsView;

        public HotNewsViewHolder(View itemView) {
            super(itemView);

            mCarouseRaidersView = (DFCarouselTxtView) itemView.findViewById(R.id.df_car_raiders);
            mCarouseNewsView = (DFCarouselTxtView) itemView.findViewById(R.id.df_car_news);
        }
    }
}
