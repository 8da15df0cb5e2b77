/*
 * Shows a paged list of complaints fetched from Constants.myComplaints with status=1, with
 * pull-down refresh, pull-up paging, tap to open an item and long-press to edit or delete it.
 * onCreate runs initViews and then loadData. getRapData builds a GET request map and hands it to
 * HttpClient, whose callback passes the response to parseRapJson. parseRapJson either replaces or
 * extends songs, depending on the operation type, and pushes the result into the adapter. The
 * paging callbacks share mPageIndex, and the popup built by InitPopupWindow is kept in pop so the
 * long-click listener can show it.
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
import android.widget.ImageView;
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

/**
 * 我的吐槽：完成状态
 */
public class MyComplaintCompleteActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    
    private PullToRefreshView mPullToRefreshView;
    
    private ListView listView;
    
    MyMoreRapAdapter myRapAdapter;
    
    private List<Song> songs;
    
    /**
     * Next page number for pull-up; it starts at 2 because page 1 comes from INIT or PULL_DOWN,
     * both of which reset it to 2. Example: the first pull-up requests page 2, and a successful
     * append moves it to 3.
     */
    private int mPageIndex = 2;
    
    /**
     * Full-page threshold matching size=10 in the request URL: a response with at least 10 items
     * enables pull-up loading, while fewer disables it.
     */
    private int mCount = 10;
    
    private LinearLayout ll_popup;
    
    /**
     * Null until the first long press; each long press replaces it with a new PopupWindow.
     */
    private PopupWindow pop = null;
    
    /**
     * initViews must run before loadData, because the request path calls onLoad on
     * mPullToRefreshView and parsing updates myRapAdapter.
     */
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
        WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "我的吐槽");
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        /** 启用下拉刷新 */
        mPullToRefreshView.setPullRefreshEnable(true);
        /** 禁用上拉加载 */
        mPullToRefreshView.setPullLoadEnable(false);
        // Pull-up stays disabled until parseRapJson receives a full page.
        listView = (ListView) findViewById(R.id.list_view);
        songs = new ArrayList<Song>();
        // The adapter receives this list, but parseRapJson later reassigns songs, so every update
        // goes through changeData to keep the adapter on the same list.
        myRapAdapter = new MyMoreRapAdapter(this, songs);
        listView.setAdapter(myRapAdapter);
        listView.setSelector(new ColorDrawable(0)); //选中背景全透明
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Only items with status 1 open; before they are handed on, the stored nickname is
            	// written into the Song object held in the list.
            	if(songs.get(position).status==1){
            		songs.get(position).userName = mPrefUtils.getData(R.string.pref_nick_name,"");
            		ChangeActivityUtil.changeComplaintActivity(MyComplaintCompleteActivity.this, songs.get(position));
            	}
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Type 0 is the only value the popup's modify and delete buttons act on.
				InitPopupWindow(0,songs.get(position));
				View parentView = getLayoutInflater().inflate(R.layout.activity_mine_myworks, null);
				pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				// Returning true consumes the long press, so the item-click handler does not also
				// run.
				return true;
			}
		});
        // Resets the header and footer refresh indicators before any load starts.
        onLoad();
    }
    
    @Override
    protected void loadData() {
        // Loads page 1 as INIT, the only operation type that shows the progress dialog.
        getRapData(OperateTypeEntity.INIT, 1);
    }
    
    /** 查询吐槽列表数据 */
    private void getRapData(final OperateTypeEntity oType, int page) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("method", "GET");
        String url = "";
        // The page comes from the caller, while the size and status filter are fixed; size=10
        // keeps pages in step with mCount.
        url = Constants.myComplaints + "?page=" + page + "&size=10&status=1";
        param.put("url", url);
        // The token is attached only when a non-empty one is stored.
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }
        // Passed as the second argument to execute and left empty here.
        final Map<String, Object> param1 = new HashMap<String, Object>();
        
        // When offline no request is sent, and onLoad stops any refresh indicator so a pull
        // gesture does not stay spinning.
        if(!CommonUtil.networkIsAvaiable(this)){
    	   CommonUtil.showNetIconToast(this, getString(R.string.network_unavaiable));
    	   onLoad();
        }else {
		    // Pull refreshes rely on the pull view's own indicator, so only INIT shows the modal
		    // dialog.
		    if(oType.equals(OperateTypeEntity.INIT)){
		    	CommonUtil.showProgressDialog(this);
		    }
            new HttpClient(this, new JSONObjectCallback() {
                
                @Override
                public void setServerResult(String mdata) {
                	 // The captured oType tells the parser whether to append the result or replace
                	 // the list.
                	 parseRapJson(mdata, oType);
                }
            }).execute(param, param1);
        }
    }
    
    private void parseRapJson(String mdata, OperateTypeEntity oType) {
        // Refresh indicators and the dialog are cleared first, so they end whatever the response
        // contains.
        onLoad();
        CommonUtil.dismissProgressDialog();
        Log.d("TAG", mdata);
        SongEntity entity = SongEntity.constructFromJson(mdata);
        // A null status or "0" counts as success; a null entity or any other status shows the
        // network-exception toast instead.
        if (entity != null && (entity.status == null || entity.status.equals("0"))) {
            if (entity != null && entity.data != null && entity.data.songs != null) {
                // Pull-up appends and advances the page. For example, with mPageIndex 2 a response
                // of 10 items makes it 3 and keeps pull-up on, while 4 items also make it 3 but
                // turn pull-up off.
                if (oType.equals(OperateTypeEntity.PULL_UP)) {
                    mPageIndex++;
                    songs.addAll(entity.data.songs);
                    if (entity.data.songs.size() >= mCount) {
                        mPullToRefreshView.setPullLoadEnable(true);
                    } else {
                        mPullToRefreshView.setPullLoadEnable(false);
                    }
                } else if (oType.equals(OperateTypeEntity.INIT)) {
                    mPageIndex = 2;
                    // INIT and PULL_DOWN replace the songs reference with the parsed list rather
                    // than copying it, and restart paging at 2.
                    songs = entity.data.songs;
                    if (songs.size() >= mCount) {
                        mPullToRefreshView.setPullLoadEnable(true);
                    } else {
                        mPullToRefreshView.setPullLoadEnable(false);
                    }
                } else if (oType.equals(OperateTypeEntity.PULL_DOWN)) {
                    mPageIndex = 2;
                    songs = entity.data.songs;
                    if (songs.size() >= mCount) {
                        mPullToRefreshView.setPullLoadEnable(true);
                    } else {
                        mPullToRefreshView.setPullLoadEnable(false);
                    }
                }
                // Runs for every operation type, so the adapter always receives the current songs
                // reference.
                myRapAdapter.changeData(songs);
            } else {
                // Reached when the status is successful but data or songs is missing; the server's
                // mes text is shown.
                CommonUtil.showNetIconToast(this, entity.mes);
            }
        } else {
            CommonUtil.showNetIconToast(this, getString(R.string.network_exception));
        }
    }
    
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Requests the page that mPageIndex currently points at; mPageIndex moves on only after
        // that page parses successfully.
        getRapData(OperateTypeEntity.PULL_UP, mPageIndex);
    }
    
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down always reloads from page 1.
        getRapData(OperateTypeEntity.PULL_DOWN, 1);
    }
    
    /**
     * Ends both refresh animations; called on offline requests, on every parsed response and once
     * during view setup.
     */
    private void onLoad() {
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
    }
    
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.rl_title_left:
                finish();
                break;

        }
    }
    /**
     * Builds a new popup on each call; type picks the action, and types other than 0 make the
     * modify and delete buttons only dismiss the popup.
     */
    private void InitPopupWindow(final int type,final Song song) {
		pop = new PopupWindow(MyComplaintCompleteActivity.this);

		View view = (View) getLayoutInflater().inflate(
				R.layout.item_popupwindows_modify, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		// Outside-touchable together with a background drawable and focus lets a touch outside the
		// popup dismiss it.
		pop.setOutsideTouchable(true);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setContentView(view);
		// Every dismissal path below clears this slide-in animation again.
		ll_popup.startAnimation(AnimationUtils.loadAnimation(MyComplaintCompleteActivity.this,
				R.anim.activity_translate_in));

		RelativeLayout parent = (RelativeLayout) view
				.findViewById(R.id.parent);
		Button modify = (Button) view.findViewById(R.id.modify_data);
		Button delete = (Button) view.findViewById(R.id.delete_data);
		Button cancel = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		ImageView cutLine = (ImageView) view.findViewById(R.id.cut_line);

		// The modify button and its divider are forced visible for this screen.
		modify.setVisibility(View.VISIBLE);
		cutLine.setVisibility(View.VISIBLE);
		
		// Tapping the surrounding parent area closes the popup, the same as cancel.
		parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		modify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (type) {
				case 0:
					ChangeActivityUtil.changeActivity(MyComplaintCompleteActivity.this,
							ModifyComplaintActivity.class,"song",song);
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
					// The song id string is parsed to an int for the delete call.
					API.deleteTuCao(MyComplaintCompleteActivity.this, Integer.parseInt(song.id));
					break;

				}
				pop.dismiss();
				ll_popup.clearAnimation();
				// Reloads from page 1 as INIT, which also resets mPageIndex when the response
				// arrives.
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
