/*
 * Hosts two tabs in a ViewPager: page 0 holds NewestMedleyCompleteFragment and page 1 holds
 * NewestMedleyJoinFragment. Tapping a tab restyles both tabs and then moves the pager. Swiping
 * fires onPageSelected, which restyles them through changeType. The title's left button finishes
 * the activity, and so does the back key.
 */
package com.elveza.tuya.activity.find;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.adapter.DynamicsFragmentAdapter;
import com.elveza.tuya2.ui.adapter.OnPageChangeListenerAdapter;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.ArrayList;

/**
 * 最新串烧
 * 
 */
public class NewestMedleyActivity extends BaseActivity {

	@ViewInject(R.id.btn_title_left)
	Button btnTitleLeft;
	@ViewInject(R.id.tv_medley)
	TextView tvMedley;
	@ViewInject(R.id.tv_complete)
	TextView tvComplete;
	@ViewInject(R.id.bg_medley)
	TextView bgMedley;
	@ViewInject(R.id.bg_complete)
	TextView bgComplete;
	@ViewInject(R.id.tab_medley)
	RelativeLayout tabMedley;
	@ViewInject(R.id.tab_complete)
	RelativeLayout tabComplete;
	
	private ViewPager mViewPager;
	
	/**
	 * The order in this list sets the page indexes that the tabs and changeType use: 0 is the
	 * complete fragment and 1 is the join fragment.
	 */
	private final ArrayList<Fragment> mListFragment = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newest_medley);
		// This must run before initViews, which uses the injected button, labels and tab layouts.
		ViewUtils.inject(this);
		initViews();
		ComponentsManager.getComponentManager().pushComponent(this);
	}

	@Override
	protected void initVariables() {
		
	}

	@Override
	public void initViews() {
		WidgetUtil.setTitle(NewestMedleyActivity.this,
				R.drawable.found_nav_back, 0, "最新串烧");
		
		btnTitleLeft.setOnClickListener(this);
		btnTitleLeft.setClickable(true);
		
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mListFragment.add(new NewestMedleyCompleteFragment());
		mListFragment.add(new NewestMedleyJoinFragment());
		
		DynamicsFragmentAdapter adapter = new DynamicsFragmentAdapter(
				getSupportFragmentManager(), mListFragment);
		mViewPager.setAdapter(adapter);
		// With only two pages, a limit of 2 keeps both fragments retained whichever page is shown.
		mViewPager.setOffscreenPageLimit(2);
		
		tabMedley.setOnClickListener(this);
		tabComplete.setOnClickListener(this);
		// The page-change listener is attached only after this, so the first tab's styling comes
		// from the explicit changeType(0) call.
		mViewPager.setCurrentItem(0);
		changeType(0);
		mViewPager.setOnPageChangeListener(new OnPageChangeListenerAdapter() {
			public void onPageSelected(int index) {
				changeType(index);
			}
		});
		
	}
	
	/**
	 * 0 highlights the complete tab and shows its underline, while 1 highlights the medley tab.
	 * Any other value leaves the styling unchanged.
	 */
	private void changeType(int type) {
		switch (type) {
		case 0:
			tvComplete.setTextColor(getResources().getColor(R.color.barBackgroundColor));
			bgComplete.setVisibility(View.VISIBLE);
			
			tvMedley.setTextColor(getResources().getColor(R.color.black3));
			bgMedley.setVisibility(View.GONE);
			break;
		case 1:
			tvComplete.setTextColor(getResources().getColor(R.color.black3));
			bgComplete.setVisibility(View.GONE);
			
			tvMedley.setTextColor(getResources().getColor(R.color.barBackgroundColor));
			bgMedley.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected void loadData() {

	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		// Same styling as changeType(0). setCurrentItem also fires onPageSelected when the page
		// actually changes.
		case R.id.tab_complete:
			tvComplete.setTextColor(getResources().getColor(R.color.barBackgroundColor));
			bgComplete.setVisibility(View.VISIBLE);
			
			tvMedley.setTextColor(getResources().getColor(R.color.black3));
			bgMedley.setVisibility(View.GONE);
			mViewPager.setCurrentItem(0);
			break;
		// The medley tab maps to page 1, which holds NewestMedleyJoinFragment.
		case R.id.tab_medley:
			tvComplete.setTextColor(getResources().getColor(R.color.black3));
			bgComplete.setVisibility(View.GONE);
			
			tvMedley.setTextColor(getResources().getColor(R.color.barBackgroundColor));
			bgMedley.setVisibility(View.VISIBLE);
			mViewPager.setCurrentItem(1);
			break;
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

}
