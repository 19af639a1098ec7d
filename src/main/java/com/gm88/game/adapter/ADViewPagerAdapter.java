package com.gm88.game.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a list of ready-made views, one page per view in the order added. Callers that add
 * pages after setAdapter call notifyDataSetChanged() themselves.
 */
public class ADViewPagerAdapter extends PagerAdapter {

    private final List<View> mViewList = new ArrayList<>();

    public ADViewPagerAdapter() {
    }

    /**
     * Appends a page and returns this, so calls can be chained.
     */
    public ADViewPagerAdapter addViewItem(View view) {
        mViewList.add(view);
        return this;
    }

    /**
     * Drops every page; callers add the new ones after.
     */
    protected void clearViewItems() {
        mViewList.clear();
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = mViewList.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
