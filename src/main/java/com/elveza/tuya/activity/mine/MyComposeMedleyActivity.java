/*
 * Hosts two pages in a ViewPager, MyStartMedleyFragment at index 0 and MyJoinMedleyFragment at
 * index 1, with a header of two labels and underline indicators. Tapping a header tab moves the
 * pager, and the page-change listener calls changeType, so both the tap path and the swipe path
 * end at changeType to restyle the header. Both pages supply their own content, so loadData and
 * initVariables stay empty.
 */
package com.elveza.tuya.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseIndexActivity;
import com.elveza.tuya.adapter.MyComposeMedleyAdapter;

import java.util.ArrayList;

public class MyComposeMedleyActivity extends BaseIndexActivity implements View.OnClickListener{
	RelativeLayout table1; 
	RelativeLayout table2; 
	ViewPager viewPager;
	Button back;
	TextView myStartMedley;
	TextView myJoinMedley;
	TextView bottomLine1;
	TextView bottomLine2;
	
	/**
	 * The order of this list fixes the page indices that onClick and changeType rely on: 0 is
	 * start and 1 is join.
	 */
	ArrayList<Fragment> list = new ArrayList<Fragment>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_compose_medley);
		initViews();
		loadData();
	}
	
	@Override
	protected void initVariables() {
		
	}
	
	@Override
	protected void initViews() {
		table1 = (RelativeLayout) findViewById(R.id.table1);
		table2 = (RelativeLayout) findViewById(R.id.table2);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		myStartMedley = (TextView) findViewById(R.id.btn_my_start_medley_tv1);
		myJoinMedley = (TextView) findViewById(R.id.btn_my_join_medley_tv);
		bottomLine1 = (TextView) findViewById(R.id.bottom_line1);
		bottomLine2 = (TextView) findViewById(R.id.bottom_line2);
		back = (Button) findViewById(R.id.btn_title_left);
		back.setOnClickListener(this);
		table1.setOnClickListener(this);
		table2.setOnClickListener(this);
		
		
		list.add(new MyStartMedleyFragment());
		list.add(new MyJoinMedleyFragment());
		
		MyComposeMedleyAdapter adapter = new MyComposeMedleyAdapter(getSupportFragmentManager(), list);
		
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		// The listener is attached only after this point, so the initial header style has to be
		// applied directly.
		changeType(0);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                changeType(position);
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            	
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
            	
            }
        });
		
	}
	
	/**
	 * Shows the selected label in dark #151515 with its underline visible, and the other label in
	 * light #bbbbbb with its underline INVISIBLE so it keeps its layout space. Positions other
	 * than 0 and 1 change nothing.
	 */
	private void changeType(int position) {
        switch (position) {
            case 0:
            	myStartMedley.setTextColor(Color.parseColor("#151515"));
            	bottomLine1.setVisibility(View.VISIBLE);
            	myJoinMedley.setTextColor(Color.parseColor("#bbbbbb"));
            	bottomLine2.setVisibility(View.INVISIBLE);
                break;
            case 1:
            	myJoinMedley.setTextColor(Color.parseColor("#151515"));
            	bottomLine2.setVisibility(View.VISIBLE);
            	myStartMedley.setTextColor(Color.parseColor("#bbbbbb"));
            	bottomLine1.setVisibility(View.INVISIBLE);
                break;
        }
    }
	
	@Override
	protected void loadData() {
		
	}
	
	@Override
	public void onClick(View arg0) {
		// Header taps only move the pager; restyling follows through onPageSelected.
		switch(arg0.getId()){
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.table1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.table2:
			viewPager.setCurrentItem(1);
			break;
			
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            		finish();
                break;
                
        }
        return false;
    }

}
