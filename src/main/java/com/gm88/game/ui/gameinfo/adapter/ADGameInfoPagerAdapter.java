/*
 * Supplies a ViewPager with fragments kept in an ordered list and with page titles kept in a
 * separate array. The add, remove and clear methods change the list, and getCount and getItem
 * follow it. getPageTitle indexes the title array by the same position, so setTitleArray must be
 * given at least as many titles as there are fragments.
 */
package com.gm88.game.ui.gameinfo.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.gm88.game.ui.gameinfo.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ADGameInfoPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> list;
    private String[] titleArray;

    public ADGameInfoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTitleArray(String[] title) {
        this.titleArray = title;
    }

    public void addFragment(BaseFragment fm) {
        // The list is created on the first add; until then getCount returns 0 and getItem returns
        // null.
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(fm);
    }

    public void rmFragment(BaseFragment fm) {
        // Removes the first element equal to fm, and does nothing if the list is absent or does
        // not contain it.
        if (list != null && list.contains(fm)) {
            list.remove(fm);
        }
    }

    public void clearFragment() {
        if (list != null) {
            list.clear();
        }
    }

    @Override
    public BaseFragment getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleArray[position];
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }


}
