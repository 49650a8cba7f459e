package com.teltenor.callshow.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Supplies the main ViewPager's pages from a raw list of Fragment objects in page order. getItem
 * casts each element by position, and getCount reports 0 when the list is null.
 */
public class MainTabAdapter extends FragmentStatePagerAdapter {

	public List items;

	public MainTabAdapter(FragmentManager fm, List items) {
		super(fm);
		this.items = items;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) items.get(position);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}


}
