package com.gm88.game.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager whose pages are RecyclerViews, titled by setPageTitles in page order (read by TabLayout's
 * setupWithViewPager).
 */
public class ADRecyclerViewPagerAdapter extends PagerAdapter {

    private static final String TAG = ADRecyclerViewPagerAdapter.class.getName();
    private Context mContext;
    private List<RecyclerView> mList = new ArrayList<>();
    private String[] mPageTitles;

    public ADRecyclerViewPagerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the pages with a copy of the given list.
     */
    public void setData(List<RecyclerView> list) {
        mList = list == null ? new ArrayList<RecyclerView>() : new ArrayList<>(list);
    }

    public void addRecyclerView(RecyclerView recyclerView) {
        mList.add(recyclerView);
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

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView view = mList.get(position);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = mList.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
