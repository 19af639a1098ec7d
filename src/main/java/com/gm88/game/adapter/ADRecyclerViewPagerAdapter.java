package com.gm88.game.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Pager whose pages are RecyclerViews, titled by setPageTitles in page order (read by TabLayout's
 * setupWithViewPager).
 */
public class ADRecyclerViewPagerAdapter extends ADViewPagerAdapter {

    private static final String TAG = ADRecyclerViewPagerAdapter.class.getName();
    private String[] mPageTitles;

    public ADRecyclerViewPagerAdapter(Context context) {
    }

    /**
     * Replaces the pages with those of the given list.
     */
    public void setData(List<RecyclerView> list) {
        clearViewItems();
        for (int i = 0; list != null && i < list.size(); i++) {
            addViewItem(list.get(i));
        }
    }

    public void addRecyclerView(RecyclerView recyclerView) {
        addViewItem(recyclerView);
    }

    public void setPageTitles(String[] titles) {
        mPageTitles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mPageTitles != null && position >= 0 && position < mPageTitles.length) {
            return mPageTitles[position];
        }
        return null;
    }
}
