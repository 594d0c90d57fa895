package com.app.sufalamld.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.app.sufalamld.fragment.BookMyVisitFragment;
import com.app.sufalamld.fragment.MyMessageFragment;
import com.app.sufalamld.fragment.MyReportFragment;
import com.app.sufalamld.fragment.ProfileFragment;

/**
 * It is a fragment pager adapter. It display the fragment according to the
 * active tab.
 * 
 * 
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {
	private Fragment bookMyVisitFragment = null;
	private Fragment myReportFragment = null;
	private Fragment myMessageFragment = null;
	private Fragment profileFragment = null;
	Context context = null;

	public TabsPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;
	}

	/**
	 * Each call builds a new fragment and remembers it in its field, so getFragment returns the
	 * most recently created instance.
	 */
	@Override
	public Fragment getItem(int index) {
		switch (index) {
		case 0:
			bookMyVisitFragment = new BookMyVisitFragment();
			return bookMyVisitFragment;
		case 1:
			myReportFragment = new MyReportFragment();
			return myReportFragment;
		case 2:
			myMessageFragment = new MyMessageFragment();
			return myMessageFragment;
		case 3:
			profileFragment = new ProfileFragment();
			return profileFragment;
		}

		return null;
	}

	@Override
	public int getCount() {
		// Must match the cases in getItem; any index past 3 would return a null fragment.
		return 4;
	}

	/**
	 * It return the fragment according the given position
	 * @param position
	 * @return Fragment
	 */
	public Fragment getFragment(int position) {
		// Returns null for a tab whose fragment getItem has not created yet, and for any position
		// outside 0 to 3.
		switch (position) {
		case 0:
			return bookMyVisitFragment;
		case 1:
			return myReportFragment;
		case 2:
			return myMessageFragment;
		case 3:
			return profileFragment;
		}

		return null;
	}
}
