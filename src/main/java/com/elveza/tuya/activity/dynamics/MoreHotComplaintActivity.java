/*
 * Shows a paged list of hot complaint songs fetched from the server. Pull-down reloads page one,
 * pull-up appends the next page, and a title-bar icon spins while the shared player is playing.
 * getComplaintData builds a GET request for one page and hands the reply to parseComplaintJson.
 * The parser either replaces or extends complaintList, advances mPageIndex, and decides whether
 * pull-up stays enabled. onResume registers two broadcast receivers and then broadcasts the
 * current player state so the icon matches it; onPause unregisters them, so those two methods must
 * stay paired.
 */
package com.elveza.tuya.activity.dynamics;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elveza.tuya.R;
import com.elveza.tuya.TuYaApp;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.adapter.MoreComplaintAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own header and footer listener, and each gesture maps to one request kind: the
 * header sends PULL_DOWN for page 1, and the footer sends PULL_UP for mPageIndex.
 */
public class MoreHotComplaintActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {

	private ListView listView;						//ListView
	private MoreComplaintAdapter complaintAdapter;	//热门吐槽数据适配器
	/**
	 * This list object is given to the adapter at creation. After a successful INIT or PULL_DOWN
	 * it is replaced by the list parsed from the reply and passed to the adapter again through
	 * changeData.
	 */
	private List<Song> complaintList = new ArrayList<Song>();	//热门吐槽数据集合


	/**
	 * Next page to ask for on pull-up. A successful INIT or PULL_DOWN leaves it at 2, and each
	 * successful PULL_UP adds one, so after pages 1 and 2 it is 3. A failed or offline request
	 * leaves it unchanged, so the same page is requested again.
	 */
	private int mPageIndex = 1;						//页数
	/**
	 * Sent as the size query value, and also the load-more threshold: a reply with at least this
	 * many songs enables pull-up, and fewer disables it.
	 */
	private int mCount = 10;						//每页个数

	private PullToRefreshView mPullToRefreshView;	//分页加载自定义控件
	private RelativeLayout playingIcon;
	/**
	 * Rotates playingIcon; it is built in initViews and started or ended only by the two receivers
	 * below.
	 */
	private ObjectAnimator animator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_complaint);

		/** 记录及管理app中已启动的componentName，用于统一管理各个组件 */
		ComponentsManager.getComponentManager().pushComponent(MoreHotComplaintActivity.this);
		initViews();
		loadData();
	}

	@Override
	protected void initVariables() {
	}

	@Override
	protected void initViews() {
		WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "热门吐槽");

		// The right title-bar slot, which onClick also routes to the player screen.
		playingIcon= (RelativeLayout) findViewById(R.id.rl_title_right);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setPullRefreshEnable(true);
		// Pull-up stays off until the first reply shows a full page.
		mPullToRefreshView.setPullLoadEnable(false);//false为没有尾页

		listView = (ListView) findViewById(R.id.hot_list);
		complaintAdapter = new MoreComplaintAdapter(this, complaintList);
		listView.setAdapter(complaintAdapter);

		// 修改listview的selector为空drawable
		listView.setSelector(new ColorDrawable(0));

		// 单击
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				//跳转到吐槽详细页面
				ChangeActivityUtil.changeComplaintActivity(MoreHotComplaintActivity.this, complaintList.get(position));
			}
		});

		// One full turn every 7.5 seconds at constant speed. A repeat count of -1 is
		// ValueAnimator.INFINITE, so the icon spins until a not-playing broadcast ends it.
		animator = ObjectAnimator.ofFloat(playingIcon, "rotation", 0.0F, 360.0F);
		animator.setDuration(7500);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(-1);
		animator.setRepeatMode(ValueAnimator.RESTART);

		//结束刷新状态
		onLoad();

	}
	/**
	 * 通知播放icon开始旋转的广播
	 */
	private BroadcastReceiver isPlayingIconRevolve = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Fires on each "isPlaying" broadcast, including the one this screen sends to itself
			// in onResume.
			animator.start();
		}
	};

	/**
	 * 通知播放icon暂停旋转的广播
	 */
	private BroadcastReceiver notPlayingIconRevolve = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Stops the endless rotation and clears any view animation, so the icon stops turning
			// while nothing is playing.
			animator.end();
			animator.end();
			animator.setupStartValues();
			playingIcon.clearAnimation();
		}
	};

	@Override
	protected void onResume(){
		super.onResume();
		//播放按钮开始旋转的广播
		IntentFilter intentFilter1 = new IntentFilter("isPlaying");
		// Registered here rather than in onCreate, so the icon only reacts while this screen is in
		// the foreground.
		registerReceiver(isPlayingIconRevolve, intentFilter1);

		//判断是否正常播放中并通知旋转icon暂停旋转（广播）
		IntentFilter intentFilter = new IntentFilter("isNotPlaying");
		registerReceiver(notPlayingIconRevolve, intentFilter);
		// Broadcasting right after registering lets this screen's own receivers set the icon for
		// the current playback state on every resume. With no player engine, nothing is sent and
		// the icon keeps its last state.
		if(TuYaApp.getInstance().getPlayerEngineInterface()!=null){
			if(TuYaApp.getInstance().getPlayerEngineInterface().isPlaying()){
				sendBroadcast(new Intent("isPlaying"));
			}else{
				sendBroadcast(new Intent("isNotPlaying"));
			}
		}
	}

	@Override
	protected void onPause(){
		super.onPause();
		//注销旋转icon的两个广播
		unregisterReceiver(isPlayingIconRevolve);
		unregisterReceiver(notPlayingIconRevolve);
	};

	@Override
	protected void loadData() {
		// INIT shows the blocking progress dialog and requests page 1.
		getComplaintData(OperateTypeEntity.INIT, 1);
	}
	
	/**
	 * 获取热门吐槽信息
	 * @param oType	操作类型
	 * @param index	页数
	 */
	private void getComplaintData(final OperateTypeEntity oType,int index){
		Map<String, Object> param = new HashMap<String, Object>();
		// Passed as the empty second argument to execute.
		Map<String, Object> param1 = new HashMap<String, Object>();
		param.put("method", "GET");
		// For example, page 2 gives the query "?page=2&size=10".
		String url = Constants.hotComplaints + "?page="+index + "&size="+ mCount;
		param.put("url", url);
		
		// The token is sent only when one is stored; otherwise the request goes out without it.
		if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
			param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
		}
		
		// Without network a toast is shown and the refresh header or footer is ended. No request
		// goes out and mPageIndex is unchanged.
		if(!CommonUtil.networkIsAvaiable(this)){// 进入时如果无网络处理方法
			CommonUtil.showNetIconToast(this, getString(R.string.network_unavaiable));
			onLoad();
			return;
		}else{							
			// 如果是起初加载 等待对话框
			if(oType.equals(OperateTypeEntity.INIT)){
				CommonUtil.showProgressDialog(this);
			}
			new HttpClient(this, new JSONObjectCallback() {
				@Override
				public void setServerResult(String data) {
					parseComplaintJson(data,oType);
				} 
			}).execute(param, param1);
		}

	}

	/**
	 * 解析热门吐槽信息
	 * @param mdata		服务器返回数据
	 * @param oType		操作类型
	 */
	private void parseComplaintJson(String mdata,OperateTypeEntity oType){
		// Ends the refresh states and closes the dialog before any check, so every outcome, errors
		// included, leaves the screen idle.
		onLoad();
		CommonUtil.dismissProgressDialog();
		SongEntity entity = SongEntity.constructFromJson(mdata);
		if (entity != null) {
			// A null status or "0" counts as success; any other status shows the network_exception
			// toast.
			if(entity.status == null || entity.status.equals("0")){
				if (entity.data != null && entity.data.songs != null) {
					if(oType.equals(OperateTypeEntity.PULL_UP)){//上拉
						// Appends to the list the adapter already holds, so 10 rows plus a page of
						// 10 gives 20.
						complaintList.addAll(entity.data.songs);
						// A full page of 10 keeps pull-up on; a page of 4 marks the end. If the
						// last page has exactly 10, the next pull-up returns 0 songs and switches
						// pull-up off.
						if (entity.data.songs.size() >= mCount) {
							mPullToRefreshView.setPullLoadEnable(true);
						} else {
							mPullToRefreshView.setPullLoadEnable(false);
						}
					}else if(oType.equals(OperateTypeEntity.INIT)){
						mPageIndex = 1;
						// Replaces the whole list with page 1 and resets paging, dropping any
						// appended pages.
						complaintList = entity.data.songs;
						if (complaintList.size() >= mCount) {
							mPullToRefreshView.setPullLoadEnable(true);
						} else {
							mPullToRefreshView.setPullLoadEnable(false);
						}
					}else if(oType.equals(OperateTypeEntity.PULL_DOWN)){//下拉
						mPageIndex = 1;
						complaintList = entity.data.songs;
						
						if (complaintList.size() >= mCount) {
							mPullToRefreshView.setPullLoadEnable(true);
						} else {
							mPullToRefreshView.setPullLoadEnable(false);
						}
					}
					// Runs for every load kind, so after INIT or PULL_DOWN the next pull-up asks
					// for page 2.
					mPageIndex++;
					complaintAdapter.changeData(complaintList);
				} else{
					// Success status but no song data, so the server's own message is shown.
					CommonUtil.showNetIconToast(this, entity.mes);
				}
			}else{
				CommonUtil.showNetIconToast(this, getString(R.string.network_exception));
			}
		}else{
			CommonUtil.showNetIconToast(this, getString(R.string.network_exception));
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
		// Asks for the stored next page; the result is appended only if the reply parses.
		getComplaintData(OperateTypeEntity.PULL_UP, mPageIndex);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
		// Always reloads from page 1, which replaces the list on success.
		getComplaintData(OperateTypeEntity.PULL_DOWN,1);
	}
	
	/**
	 * 结束下拉刷新和上拉加载状态
	 */
	private void onLoad() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_left:
			finish();
			break;
			case R.id.rl_title_right:
				ChangeActivityUtil.changeTopPlayerActivity(this);
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen; false is returned for every key, so no key is marked
		// as consumed here.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return false;
	}

}
