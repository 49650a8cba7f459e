/*
 * Pager adapter that serves fragments from a list supplied by the caller, with list index as page
 * position and list size as page count.
 */
package com.teltenor.callshow.firstguide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuidePagerAdapter extends FragmentPagerAdapter {
	private List pages = new ArrayList();

	public GuidePagerAdapter(FragmentManager fm, List pages) {
		super(fm);
		// Keeps the caller's list itself, not a copy.
		this.pages = pages;
	}

	@Override
	public Fragment getItem(int position) {
		return ((Fragment) pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}
}
