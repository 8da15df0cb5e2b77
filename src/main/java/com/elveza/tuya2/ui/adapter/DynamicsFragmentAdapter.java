/*
 * Pages a caller-supplied list of fragments in a ViewPager with optional tab titles; both lists
 * are kept by reference, and the page count comes from the fragment list alone.
 */
package com.elveza.tuya2.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class DynamicsFragmentAdapter extends FragmentPagerAdapter{
	private List<Fragment> fragments ; //ViewPager的数据源
    List<String> titles;

    public DynamicsFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles){
		super(fm);
		this.fragments = fragments ;
		this.titles = titles ;
	}
	@Override
	public Fragment getItem(int pos) {
		return fragments.get(pos) ;
	}
	@Override
	public int getCount() {
		return fragments.size() ;
	}
	@Override
    public CharSequence getPageTitle(int position) {
        // A null or short title list gives an empty title: with two titles, position 2 yields ''.
        return titles!=null&&titles.size()>=position+1?titles.get(position):"";
    }

}
