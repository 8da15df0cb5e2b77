/*
 * Supplies a view pager with pages taken from a list of fragments, one page per list entry in list
 * order.
 */
package com.elveza.tuya.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyComposeMedleyAdapter extends FragmentPagerAdapter {
	private List mOrderList;


	public MyComposeMedleyAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Only this constructor sets the page list, which getItem casts element by element to
	 * Fragment.
	 */
	public MyComposeMedleyAdapter(FragmentManager fm, List orderlist) 
	{
	    super(fm);
	    this.mOrderList = orderlist;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Fragment getItem(int i) {
		return (Fragment) mOrderList.get(i);
	}

	@Override
	public int getCount() {
		return mOrderList.size();
	}

}
