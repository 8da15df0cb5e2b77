/*
 * Shows official recommended songs in a pull-to-refresh grid, fetched five per page, with a
 * title-bar icon that spins while the player is playing. getData sends a GET through HttpClient,
 * and parseJson replaces or extends mData and passes it to the adapter. mPageIndex holds the next
 * page to fetch. The spin is driven by two broadcast receivers, registered in onResume and
 * unregistered in onPause. onResume also broadcasts the player's current state, so the icon
 * matches it as soon as the screen shows.
 */
package com.elveza.tuya.activity.find;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.elveza.tuya.R;
import com.elveza.tuya.TuYaApp;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.adapter.OfficialRecommendationAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.SharedPreferencesUtils;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @title 官方推荐
 */
public class OfficialRecommendationActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,
												 PullToRefreshView.OnHeaderRefreshListener {
	private List<Song> mData = null;
	private GridView gridView;
	private OfficialRecommendationAdapter adapter = null;
	/**
	 * Next page for a footer load; the first load always asks for page 1, so this starts at 2 and
	 * is reset to 2.
	 */
	private int mPageIndex = 2;
	/**
	 * Footer-loading threshold; the request URL writes the page size 5 separately, so both must
	 * change together.
	 */
	private int mCount = 5;
	protected SharedPreferencesUtils mPrefUtils = null;
	private RelativeLayout playingIcon;
	private ObjectAnimator animator;
	private PullToRefreshView mPullToRefreshView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guess_you_like_main);
		initViews();
		loadData();
	}

	@Override
	protected void initVariables() {}

	@Override
	protected void initViews() {
		WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "官方推荐");
		playingIcon = (RelativeLayout) findViewById(R.id.rl_title_right);
		gridView = (GridView)findViewById(R.id.recommend_grid_view);
		mData = new ArrayList<Song>();
		mPullToRefreshView=(PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(OfficialRecommendationActivity.this);
		mPullToRefreshView.setOnFooterRefreshListener(OfficialRecommendationActivity.this);
		mPullToRefreshView.setPullRefreshEnable(true);
		// Footer loading starts on and is then set by the size of each response.
		mPullToRefreshView.setPullLoadEnable(true);
		adapter = new OfficialRecommendationAdapter(this, mData);
		gridView.setAdapter(adapter);
		gridView.setSelector(new ColorDrawable(0));
		// One full turn of the title-right icon over 7.5 seconds at constant speed.
		this.animator = ObjectAnimator.ofFloat(playingIcon, "rotation", new float[] { 0.0F, 360.0F });
		this.animator.setDuration(7500L);
		this.animator.setInterpolator(new LinearInterpolator());
		// A repeat count of -1 repeats forever and mode 1 restarts from 0 on each turn, giving a
		// continuous spin.
		this.animator.setRepeatCount(-1);
		this.animator.setRepeatMode(1);
		onLoad();
	}

	@Override
	 protected void onResume() {
	   super.onResume();
	   IntentFilter filter = new IntentFilter("isPlaying");
	   // Registered here and unregistered in onPause, so the receivers are active only while the
	   // screen is in the foreground.
	   registerReceiver(isPlayingIconRevolve, filter);
	   IntentFilter filter1 = new IntentFilter("isNotPlaying");
	   registerReceiver(notPlayingIconRevolve, filter1);
	   // If there is no player engine, no broadcast is sent and the icon keeps its last state.
	   if (TuYaApp.getInstance().getPlayerEngineInterface() != null) {
		   if (TuYaApp.getInstance().getPlayerEngineInterface().isPlaying())
			   sendBroadcast(new Intent("isPlaying"));
		   else
			   sendBroadcast(new Intent("isNotPlaying"));
	   }
	 }
	 
	 /**
	  * Reacts to the isPlaying broadcast, whether sent from onResume or from elsewhere, by
	  * starting the spin.
	  */
	 private BroadcastReceiver isPlayingIconRevolve = new BroadcastReceiver()
	  {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	animator.start();
	    }
	  };
	 
	  /**
	   * Reacts to isNotPlaying by stopping the spin and resetting the animator's start values for
	   * the next start.
	   */
	  private BroadcastReceiver notPlayingIconRevolve = new BroadcastReceiver()
	  {
	      @Override
	      public void onReceive(Context context, Intent intent) {
	    	 animator.end();
	     	 animator.end();
	     	 animator.setupStartValues();
	     	 playingIcon.clearAnimation();
	      }
	  };
	 
	  @Override
	  protected void onPause() {
	    super.onPause();
	    // Unregisters the pair registered in onResume; the calls must stay balanced, because
	    // unregistering a receiver that is not registered throws.
	    unregisterReceiver(isPlayingIconRevolve);
	    unregisterReceiver(notPlayingIconRevolve);
	  }

	  @Override
	  protected void onDestroy() {
	    // Cancelled before teardown so the endless animation does not keep running on the
	    // destroyed view.
	    animator.cancel();
	    super.onDestroy();
	  }
	
	/**
	 * 加载第一页数据
	 */
	@Override
	protected void loadData() {
		getData(OperateTypeEntity.INIT, 1);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getData(OperateTypeEntity.PULL_UP, mPageIndex);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down reloads page 1 as INIT, so it shows the progress dialog and resets mPageIndex.
		getData(OperateTypeEntity.INIT, 1);
	}
	
	private void onLoad() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}
	
	private void getData(final OperateTypeEntity oType, int index) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "GET");
			// No token is sent for this list.
			String url = Constants.officalrecommendation+"?page="+index+"&size=5";
		param.put("url", url);
		Map<String, Object> extraParam = new HashMap<String, Object>();
		// When offline, a toast is shown, the indicators are closed and no request is sent.
		if (!CommonUtil.networkIsAvaiable(this)) {
			onLoad();
			CommonUtil.showNetIconToast(this, getString(R.string.network_unavaiable));
		} else {
			// Only INIT loads, which include header pulls, show the dialog.
			if (oType.equals(OperateTypeEntity.INIT))
				CommonUtil.showProgressDialog(this);
			new HttpClient(this, new JSONObjectCallback() {
				@Override
				public void setServerResult(String data) {
					parseJson(data, oType);
				}
			}).execute(param, extraParam);
		}
	}
	
	private void parseJson(String mdata, OperateTypeEntity oType) {
		// The indicators and the dialog are closed before any check, so they close on failure too.
		onLoad();
		CommonUtil.dismissProgressDialog();
		SongEntity entity = SongEntity.constructFromJson(mdata);
		// A null status is accepted; only an unparseable body or a status other than "0" is an
		// error.
		if (entity == null || (entity.status!=null && !entity.status.equals("0"))) {
			CommonUtil.showNetIconToast(this, getString(R.string.network_exception));
			return;
		}
		if (entity.data != null && entity.data.songs != null) {
			if (entity.data.songs.size()==0) {}
			if (oType.equals(OperateTypeEntity.PULL_UP)) {
				// Example: page 2 returns 3 songs, which are appended; mPageIndex becomes 3 and
				// footer loading turns off because 3 is under 5.
				mPageIndex++;
				mData.addAll(entity.data.songs);
				if (entity.data.songs.size()>=mCount)
					mPullToRefreshView.setPullLoadEnable(true);
				else
					mPullToRefreshView.setPullLoadEnable(false);
			} else if (oType.equals(OperateTypeEntity.INIT)) {
				mPageIndex = 2;
				// The list reference is replaced, so the adapter is handed the new one below.
				mData = entity.data.songs;
				if (mData.size()>=mCount)
					mPullToRefreshView.setPullLoadEnable(true);
				else
					mPullToRefreshView.setPullLoadEnable(false);
			} else if (oType.equals(OperateTypeEntity.PULL_DOWN)) {
				mPageIndex = 2;
				mData = entity.data.songs;
				if (mData.size()>=mCount)
					mPullToRefreshView.setPullLoadEnable(true);
				else
					mPullToRefreshView.setPullLoadEnable(false);
			}
			adapter.changeData(mData);
		} else {
			// Shows the server's message when the response has no song data.
			CommonUtil.showNetIconToast(this, entity.mes);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_title_left:
			finish();
			break;
        default:
            break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// The back key finishes the activity; false is returned for every key.
		return false;
	}
}
