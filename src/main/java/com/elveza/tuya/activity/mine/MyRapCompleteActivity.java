/*
 * Shows a paged, pull-to-refresh list of songs fetched from Constants.myRaps with status=1, and
 * opens an edit-or-delete popup on a long press. getRapData builds a GET request with page, size
 * and, if stored, a token, and HttpClient passes the response text to parseRapJson. parseRapJson
 * either replaces the list (INIT, PULL_DOWN) or appends to it (PULL_UP), then pushes it to
 * myRapAdapter. mPageIndex and mCount are shared by the footer callback and the parser, and the
 * page number advances only after a pull-up response succeeds.
 */
package com.elveza.tuya.activity.mine;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.elveza.tuya.adapter.MyMoreRapAdapter;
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

public class MyRapCompleteActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private LinearLayout ll_popup;  
    private PullToRefreshView mPullToRefreshView;
    private ListView listView;
    private List<Song> songs;
    /**
     * Built again on each long press by InitPopupWindow, and read by the popup's button listeners.
     */
    private PopupWindow pop = null;
    
    MyMoreRapAdapter myRapAdapter;
    /**
     * Page to request on the next pull-up. Page 1 comes from INIT and PULL_DOWN, so this starts at
     * 2 and goes back to 2 whenever the first page is reloaded.
     */
    private int mPageIndex = 2;
    /**
     * Sent as the page size. A returned page with at least this many items is read as a sign that
     * more may follow, so pull-up loading is enabled.
     */
    private int mCount = 10;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_mycompleterap);
        initViews();
        loadData();
	}
	
	 @Override
	    protected void initVariables() {    	
	    }

	    @Override
	    protected void initViews() {
	    	WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "我的独白");
	    	mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
	        mPullToRefreshView.setOnHeaderRefreshListener(this);
	        mPullToRefreshView.setOnFooterRefreshListener(this);
	        mPullToRefreshView.setPullRefreshEnable(true);
	        // Pull-up stays off until a first-page response shows a full page.
	        mPullToRefreshView.setPullLoadEnable(false);
	    	
	        listView = (ListView) findViewById(R.id.list_view);
	        songs = new ArrayList<Song>();
	        myRapAdapter = new MyMoreRapAdapter(this, songs);
	        listView.setAdapter(myRapAdapter);
	        listView.setSelector(new ColorDrawable(0));
	        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Only items with status 1 open the next screen, and the item's userName is
					// overwritten with the stored nickname before it is passed on.
					if(songs.get(position).status ==1){
						songs.get(position).userName = mPrefUtils.getData(R.string.pref_nick_name,"");
						ChangeActivityUtil.changeRapActivity(MyRapCompleteActivity.this, songs.get(position));
					}

				}
			});
	        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, int position, long id) {
					// The popup is rebuilt for this item, then shown at the bottom. A freshly
					// inflated layout serves only as the anchor view for showAtLocation.
					InitPopupWindow(0, songs.get(position));
					LayoutInflater inflater = getLayoutInflater();
					View parentView = inflater.inflate(R.layout.activity_mine_myworks,
							null);
					pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
					return true;
				}
			});
	        // Clears any header or footer refresh indicator before the first load starts.
	        onLoad();
	    }

	    @Override
	    protected void loadData() {
	    	getRapData(OperateTypeEntity.INIT,1);
	    }
	  //获取我的独白数据
		private void getRapData(final OperateTypeEntity oType,int index) {
			Map<String,Object> param = new HashMap<String,Object>();
			param.put("method", "GET");
			// With page 3 and mCount 10 this yields Constants.myRaps + "?page=3&size=10&status=1".
			String url = Constants.myRaps + "?page=" +index + "&size=" + mCount + "&status=1";
			param.put("url",url);
			// The token entry is added only when a non-empty token is stored; otherwise the
			// request goes out without it.
			if (mPrefUtils.getData(R.string.pref_token,"").length() > 0) {
				param.put("token", mPrefUtils.getData(R.string.pref_token,""));
			}
			Map<String,Object> param1 = new HashMap<String,Object>();
			// When offline, no request is made, but onLoad still stops the refresh animation.
			if(!CommonUtil.networkIsAvaiable(this)){
				CommonUtil.showNetIconToast(this,getString(R.string.network_unavaiable));
				onLoad();
			}else{		
				// Only the first load shows a progress dialog; pull gestures rely on the list's
				// own indicators.
				if(oType.equals(OperateTypeEntity.INIT)){
					CommonUtil.showProgressDialog(this);
				}
				HttpClient mHttpClient = new HttpClient(this,new JSONObjectCallback() {
		        	@Override
	    			public void setServerResult(String data) {
						parseRapJson(data,oType);
	    			} 
		        });	
				mHttpClient.execute(param,param1);
			}
		}
		
		private void parseRapJson(String mdata, OperateTypeEntity oType) {
			// Indicators and the dialog are cleared before parsing, whatever the outcome.
			onLoad();
			CommonUtil.dismissProgressDialog();
			Log.d("TAG", mdata);
			SongEntity entity = SongEntity.constructFromJson(mdata);
			// A missing status and "0" both count as success. Any other status, or text that does
			// not parse, shows the generic network error toast.
			if(entity != null && (entity.status == null || entity.status.equals("0"))){
				if (entity.data != null && entity.data.songs != null) {
					if (oType.equals(OperateTypeEntity.PULL_UP)) {
						// Example: INIT sets the counter to 2; a pull-up then fetches page 2 and
						// moves it to 3. A failed pull-up leaves it unchanged, so the same page is
						// asked for again.
						++mPageIndex;
						songs.addAll(entity.data.songs);
						// A short page, such as 7 of 10, is treated as the last one and turns
						// pull-up off.
						if (entity.data.songs.size() >= mCount) {
							mPullToRefreshView.setPullLoadEnable(true);
						} else {
							mPullToRefreshView.setPullLoadEnable(false);

						}
					} else if (oType.equals(OperateTypeEntity.INIT)) {
						mPageIndex = 2;
						// The field now points at the parsed list rather than refilling the old
						// one.
						songs = entity.data.songs;
						if(songs.size() >= mCount){
							mPullToRefreshView.setPullLoadEnable(true);		
						}else{
							mPullToRefreshView.setPullLoadEnable(false);
						}
					} else if(oType.equals(OperateTypeEntity.PULL_DOWN)){
						mPageIndex = 2;
						songs = entity.data.songs;
						if(songs.size() >= mCount){
							mPullToRefreshView.setPullLoadEnable(true);
						}else{
							mPullToRefreshView.setPullLoadEnable(false);
						}
					}
					// The adapter gets the current list after each successful parse, since songs
					// may now be a different object.
					myRapAdapter.changeData(songs);
				}else{
					// A success status without song data shows the server's message instead.
					CommonUtil.showNetIconToast(this, entity.mes);				
				}
			} else {
				CommonUtil.showNetIconToast(this, this.getString(R.string.network_exception));
			}
		}
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			getRapData(OperateTypeEntity.PULL_UP,mPageIndex);
		}

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			getRapData(OperateTypeEntity.PULL_DOWN,1);
		}
		
		/**
		 * Ends both refresh animations; it runs on every response and on the offline path.
		 */
		private void onLoad() {
			 mPullToRefreshView.onHeaderRefreshComplete();
			 mPullToRefreshView.onFooterRefreshComplete();
		}
		@Override
		public void onClick(View arg0) {
			// Only the title bar's left button is handled, acting as back.
			switch (arg0.getId()) {
			case R.id.rl_title_left:
				onBackPressed();
				break;
			}
		}
		
		/**
		 * type picks the branch in the modify and delete handlers; only 0 has one, and the
		 * long-press handler passes 0.
		 */
		private void InitPopupWindow(final int type,final Song song) {
			pop = new PopupWindow(this);
			View view = getLayoutInflater().inflate(
					R.layout.item_popupwindows_modify, null);
			ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			pop.setOutsideTouchable(true);
			pop.setWidth(LayoutParams.MATCH_PARENT);
			pop.setHeight(LayoutParams.WRAP_CONTENT);
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setFocusable(true);
			pop.setContentView(view);
			// Slides the popup content in; each close path below clears this animation.
			ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.activity_translate_in));
			RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
			Button modify = (Button) view.findViewById(R.id.modify_data);
			Button delete = (Button) view.findViewById(R.id.delete_data);
			Button cancel = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			// Tapping the popup's root layout dismisses it, the same as cancel.
			parent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 销毁弹出框
					pop.dismiss();
					ll_popup.clearAnimation();
				}
			});
			modify.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (type) {
					case 0:
						ChangeActivityUtil.changeActivity(MyRapCompleteActivity.this, ModifyRapActivity.class, "song", song);
						break;
					}
					pop.dismiss();
					ll_popup.clearAnimation();

				}
			});
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (type) {
					case 0:
						// song.id is a string parsed to an int here, so a non-numeric id throws
						// NumberFormatException.
						API.deleteRap(MyRapCompleteActivity.this, Integer.parseInt(song.id));
						break;
					}
					pop.dismiss();
					ll_popup.clearAnimation();
					// The list reloads from page 1 right after the delete call, showing the
					// progress dialog again.
					loadData();
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pop.dismiss();
					ll_popup.clearAnimation();
				}
			});

		}
}
