/*
 * Lists the user's medleys from myMedleys filtered to status 1, with pull-to-refresh paging, tap
 * to open a medley and long-press for a modify/delete popup. Requests flow through getMedleyData
 * to an HttpClient whose callback runs parseRapJson. That parser resets the indicators, replaces
 * or appends songs and sets load-more from the page size. A long press builds a fresh popup bound
 * to that song and stores it in pop. The popup's modify button opens ModifyMedleyActivity, its
 * delete button calls API.deleteMedley and then reloads page 1, and every button dismisses the
 * popup.
 */
package com.elveza.tuya.activity.mine;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.adapter.MyMedleyCompleteAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMedleyCompleteActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	private PullToRefreshView mPullToRefreshView;
	private ListView listView;
	/**
	 * Inner panel of the current popup; animated in when the popup is built, and its animation is
	 * cleared on every dismissal.
	 */
	private LinearLayout ll_popup;
	MyMedleyCompleteAdapter myMedleyAdapter;
	private List<Song> songs;
	/**
	 * Next page for footer loads; 2 after any page-1 result, plus one per footer page received.
	 */
	private int mPageIndex = 2;
	private int mCount = 10;
	/**
	 * Holds the most recent popup; each long press replaces it with a new one.
	 */
	private PopupWindow pop = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_myworks);
		initViews();
		// loadData comes after initViews because the request and response paths use the pull view
		// and adapter.
		loadData();
	}

	@Override
	protected void initVariables() {
	}

	@Override
	protected void initViews() {
		WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "我的串烧");
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setPullRefreshEnable(true);
		mPullToRefreshView.setPullLoadEnable(false);
		listView = (ListView) findViewById(R.id.list_view);
		songs = new ArrayList<Song>();
		myMedleyAdapter = new MyMedleyCompleteAdapter(this,songs);
		listView.setAdapter(myMedleyAdapter);
		listView.setSelector(new ColorDrawable(0));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener () {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Only status-1 songs open; the song's userName is set to the stored nickname
				// before the song is passed on.
				if (songs.get(position).status == 1) {
					songs.get(position).userName = mPrefUtils.getData(R.string.pref_nick_name, "");
					ChangeActivityUtil.changeMedleyActivity(MyMedleyCompleteActivity.this, songs.get(position));
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Type 0 is the only type whose modify and delete buttons act.
				InitPopupWindow(0, songs.get(position));
				// A freshly inflated copy of this activity's layout serves as the anchor view for
				// showAtLocation, which places the popup at the bottom.
				View parentView = getLayoutInflater().inflate(R.layout.activity_mine_myworks, null);
				pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
		});
		onLoad();
	}

	@Override
	protected void loadData() {
		getMedleyData(OperateTypeEntity.INIT,1);
	}
	private void getMedleyData(final OperateTypeEntity oType,int index) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "GET");
		// Every request carries the status=1 filter and a fixed size of 10, which matches mCount.
		String url = Constants.myMedleys + "?page=" +index +"&size=10&status=1"; 
		param.put("url", url);
		
		// The token is sent only when a non-empty one is stored.
		if(mPrefUtils.getData(R.string.pref_token, "").length() > 0)
			param.put("token", mPrefUtils.getData(R.string.pref_token, ""));

		Map<String, Object> extraParam = new HashMap<String, Object>();
		
		// Offline, no request is sent and the indicators are reset.
		if(!CommonUtil.networkIsAvaiable(MyMedleyCompleteActivity.this)) {//网络不可用
			CommonUtil.showNetIconToast(MyMedleyCompleteActivity.this,getString(R.string.network_unavaiable));
			onLoad();
		} else {
			// Only the initial load shows the progress dialog; pulls use the refresh header or
			// footer.
			if(oType.equals(OperateTypeEntity.INIT)){
				CommonUtil.showProgressDialog(this);
			}
			new HttpClient(MyMedleyCompleteActivity.this, new JSONObjectCallback() {
				@Override
				public void setServerResult(String data) {
					parseRapJson(data,oType);
				}
			}).execute(param,extraParam);
		}
	}
	
	private void parseRapJson(String mdata,OperateTypeEntity oType) {
		// Indicators and dialog are cleared first, whatever the outcome of the parse.
		onLoad();
		CommonUtil.dismissProgressDialog();
		Log.d("TAG", mdata);
		SongEntity entity = SongEntity.constructFromJson(mdata);
		// A null status counts as success as well as "0"; anything else shows the
		// network-exception toast.
		if (entity != null && (entity.status == null || entity.status.equals("0"))) {
			if (entity.data != null && entity.data.songs != null) {				
				if(oType.equals(OperateTypeEntity.PULL_UP)){
					mPageIndex ++;
					songs.addAll(entity.data.songs);
					// A footer page of 10 songs keeps load-more on; 7 turns it off.
					if(entity.data.songs.size() >= mCount){
						mPullToRefreshView.setPullLoadEnable(true);
					}else{
						mPullToRefreshView.setPullLoadEnable(false);
					}
				}else if(oType.equals(OperateTypeEntity.INIT)){
					mPageIndex = 2;
					// INIT and PULL_DOWN both replace the list with page 1 and set the next footer
					// page to 2.
					songs = entity.data.songs;
					if(songs.size() >= mCount){
						mPullToRefreshView.setPullLoadEnable(true);
					}else{
						mPullToRefreshView.setPullLoadEnable(false);
					}
				}else if(oType.equals(OperateTypeEntity.PULL_DOWN)){
					mPageIndex = 2;
					songs = entity.data.songs;
					if(songs.size() >= mCount){
						mPullToRefreshView.setPullLoadEnable(true);
					}else{
						mPullToRefreshView.setPullLoadEnable(false);
					}
				}
				// The adapter gets the current list after every successful parse, including a
				// replaced reference.
				myMedleyAdapter.changeData(songs);
			}else{
				// A success status without song data shows the server's message.
				CommonUtil.showNetIconToast(MyMedleyCompleteActivity.this,entity.mes);
			}
		}else{
			CommonUtil.showNetIconToast(MyMedleyCompleteActivity.this,getString(R.string.network_exception));
		}

	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getMedleyData(OperateTypeEntity.PULL_UP,mPageIndex);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getMedleyData(OperateTypeEntity.PULL_DOWN,1);
	}
	
	private void onLoad() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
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
		// Back finishes the activity; false is returned for every key, so none is reported as
		// consumed here.
		if(keyCode == KeyEvent.KEYCODE_BACK) { // 返回键
			finish();
		}
		return false;
	}
	
	private void InitPopupWindow(final int type,final Song song) {

		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows_modify, null); 
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup); 
		
		// Outside-touchable and focusable, with a background set, so touches outside the popup and
		// key events go to it.
		pop.setOutsideTouchable(true);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);	
		pop.setContentView(view); 
        
		// The panel slides in with activity_translate_in each time a popup is built.
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button modify = (Button) view.findViewById(R.id.modify_data);
		Button delete = (Button) view.findViewById(R.id.delete_data);
		Button cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		
		// Tapping the parent layout around the panel dismisses the popup.
		parent.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		modify.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				switch (type) {
				case 0:
					// The whole song is passed to ModifyMedleyActivity under the extra key "song".
					ChangeActivityUtil.changeActivity(MyMedleyCompleteActivity.this, ModifyMedleyActivity.class, "song", song);
					break;
				default:
					break;
				}
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		delete.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				switch (type) {
				case 0:
					 // The song id is held as a string and parsed here; Integer.parseInt throws
					 // NumberFormatException if it is not a decimal integer.
					 API.deleteMedley(MyMedleyCompleteActivity.this, Integer.parseInt(song.id));
					break;
				default:
					break;
				}
				pop.dismiss();
				ll_popup.clearAnimation();
				// Page 1 is then reloaded as INIT, which shows the progress dialog and resets
				// mPageIndex to 2.
				loadData();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();	
			}	
		});	
	 }
}
