package com.gm88.game.views;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore() when the list is scrolled down until its last row is in view. It calls it again
 * only once the item count has changed since, other than by what onLoadMore itself added (such as a
 * footer row): so one scroll to the end asks for one page, and the next page is asked for after the
 * answer has changed the list. setCanLoadMore(false) stops it for good, e.g. after a short page.
 */
public abstract class OnRecyclerLoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private static final String TAG = OnRecyclerLoadMoreScrollListener.class.getName();

    private LinearLayoutManager mLayoutManager;
    private boolean mCanLoadMore = true;
    /** The item count right after the last onLoadMore(), footer included; -1 before the first. */
    private int mLoadedCount = -1;

    public OnRecyclerLoadMoreScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int total = mLayoutManager.getItemCount();
        boolean atEnd = total > 0 && mLayoutManager.findLastVisibleItemPosition() >= total - 1;
        // dy is 0 when the list was only laid out again, not scrolled by the user.
        if (atEnd && dy > 0 && total != mLoadedCount && mCanLoadMore) {
            onLoadMore();
            mLoadedCount = mLayoutManager.getItemCount();
        }
    }

    public abstract void onLoadMore();
}
