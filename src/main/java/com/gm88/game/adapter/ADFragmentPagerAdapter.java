/*
 * Feeds a ViewPager from a fragment list that is created on the first addFragment, with page
 * titles read by the same position from a separate array. Before any fragment is added, getCount
 * reports zero and getItem returns null.
 */
package com.gm88.game.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ADFragmentPagerAdapter extends FragmentPagerAdapter{

	private List<Fragment> list;
	private String[] titleArray;
	
	public ADFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public void setTitleArray(String[] titleArray) {
		this.titleArray = titleArray;
	}
	
	public void addFragment(Fragment fm){
		if (list==null) {
			list = new ArrayList<>();
		}
		list.add(fm);
	}
	
	public void rmFragment(Fragment fm){
		if (list!=null && list.contains(fm)) {
			list.remove(fm);
		}
	}
	
	public void clearFragment(){
		if (list!=null) {
			list.clear();
		}
	}

	@Override
	public Fragment getItem(int position) {
		return list==null?null:list.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// This throws if setTitleArray was never called, or if the array is shorter than the
		// fragment list.
		return titleArray[position];
	}
	
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

}
