/*
 * Pages a fixed list of fragments, one page per element in list order.
 */
package com.elveza.tuya.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class DynamicsFragmentAdapter extends FragmentPagerAdapter {
	private List mOrderList;

	public DynamicsFragmentAdapter(FragmentManager fm) {
		super(fm);

	}

	public DynamicsFragmentAdapter(FragmentManager fm, List data) {
		super(fm);
		// Elements must be Fragment instances, since getItem casts each one.
		mOrderList = data;

	}

	@Override
	public Fragment getItem(int arg0) {
		return (Fragment) mOrderList.get(arg0);
	}

	@Override
	public int getCount() {
		return mOrderList.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Delegates to the base class, which reports every page as unchanged, so
		// notifyDataSetChanged keeps existing pages.
		return super.getItemPosition(object);
	}

}
