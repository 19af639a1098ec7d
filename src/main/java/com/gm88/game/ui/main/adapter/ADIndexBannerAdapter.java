/*
 * Supplies the banner section of a vlayout DelegateAdapter. Each item is a DFBanner built in code
 * with the banner height dimension. The image list, click listener and auto-scroll flag are only
 * stored by their setters and take effect at the next bind. The layout helper and item count are
 * fixed by the constructor.
 */
package com.gm88.game.ui.main.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.gm88.game.R;
import com.gm88.game.views.autoScrollViewPager.DFBanner;

import java.util.List;

public class ADIndexBannerAdapter extends DelegateAdapter.Adapter<ADIndexBannerAdapter.BannerViewHolder>{
    private static final String TAG = ADIndexBannerAdapter.class.getName();
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * Number of banner rows, set once in the constructor and returned as the item count.
     */
    private int mCount;

    private List<String> list;
    /**
     * Read at each bind to start or stop scrolling; true unless setAutoScroll changes it.
     */
    private boolean mAutoScroll = true;
    private DFBanner.onBannerClickListener  mOnBannerClickListener;

    public void setData(List<String> mList){
        this.list = mList;
    }

    public void setAutoScroll(boolean mAutoScroll) {
        this.mAutoScroll = mAutoScroll;
    }

    public void setOnBannerClickListener(DFBanner.onBannerClickListener onbannerClickListener) {
        this.mOnBannerClickListener = onbannerClickListener;
    }

    public ADIndexBannerAdapter(Context context, LayoutHelper helper, int count) {
        mContext = context;
        mLayoutHelper = helper;
        mCount = count;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public void onViewRecycled(ADIndexBannerAdapter.BannerViewHolder holder) {
        // detach the pager adapter when the view is recycled
        if(holder.itemView instanceof ViewPager) {
            ((ViewPager)holder.itemView).setAdapter(null);
        }
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is created in code rather than inflated. Its width matches the parent and its
        // height comes from the index_banner_height dimension.
        View view = new DFBanner(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.index_banner_height));
        view.setLayoutParams(layoutParams);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        // Every item gets the same image list and listener whatever its position.
        holder.mBanner.setImages(list);
        holder.mBanner.setOnBannerClickListener(mOnBannerClickListener);
        // Scrolling state is applied on each bind, so a changed flag only shows after the item is
        // bound again.
        if (mAutoScroll){
            holder.mBanner.startAutoScroll();
        }else {
            holder.mBanner.stopAutoScroll();
        }
    }

    /**
     * Offset binding does nothing here; all binding happens in onBindViewHolder.
     */
    @Override
    protected void onBindViewHolderWithOffset(BannerViewHolder holder, int position, int offsetTotal) {

    }

    @Override
    public int getItemViewType(int position) {
        // A fixed type for every banner row. The other sections in this package use 21, 9 and 4,
        // so banner holders are kept apart from theirs.
        return 7;
    }


    @Override
    public int getItemCount() {
        return mCount;
    }

    class BannerViewHolder extends RecyclerView.ViewHolder{
        private DFBanner mBanner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            mBanner = (DFBanner)itemView;
        }

    }
}
