/*
 * Lists another user's medley songs, page by page, with pull-down refresh and pull-up loading.
 * onCreate runs initViews, which takes the user id and name from the Intent and wires the views,
 * and then loadData fetches page 1. getRapData builds the GET request, and HttpClient's callback
 * passes the raw reply to parseRapJson together with the operation type. parseRapJson decides
 * whether to replace or extend the songs list, updates mPageIndex and toggles pull-up loading,
 * then pushes the list to myMedleyAdapter.
 */
package com.elveza.tuya.activity.mine;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.adapter.MyMedleyCompleteAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongEntity;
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
 * 他人串烧列表
 */
public class OtherMoreMedleyActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private ListView listView;
    private PullToRefreshView mPullToRefreshView;
    MyMedleyCompleteAdapter myMedleyAdapter;
    private List<Song> songs;
    String otherId;
    String userName;
    /**
     * Page requested by the next pull-up. It is reset to 2 after any page-1 load and increased by
     * one after each successful pull-up, e.g. 2 → 3 → 4.
     */
    private int mPageIndex = 2;    //  加载时的页码
    /**
     * Same as the size=10 in the request URL. A full page of replies keeps pull-up loading
     * enabled.
     */
    private int mCount = 10;    //  接口返回数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_myworks);

        // Order matters: loadData uses otherId and mPullToRefreshView, which initViews assigns.
        initViews();
        loadData();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {

        otherId = getIntent().getStringExtra("id");
        userName = getIntent().getStringExtra("userName");
        WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "他的串烧");

        mPullToRefreshView = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view);

        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setPullRefreshEnable(true);
        // Disabled until the first reply shows whether a second page may exist.
        mPullToRefreshView.setPullLoadEnable(false);

        listView = (ListView) findViewById(R.id.list_view);
        // The adapter starts on this empty list and later receives the current list through
        // changeData.
        songs = new ArrayList<Song>();
        myMedleyAdapter = new MyMedleyCompleteAdapter(this, songs);

        listView.setAdapter(myMedleyAdapter);
        // 去掉点击后item的背景色
        listView.setSelector(new ColorDrawable(0));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //  已经制作完成
                if (songs.get(position).status == 1) {
                    // Only finished songs (status 1) open, labelled with the other user's name.
                    songs.get(position).userName = userName;
                    ChangeActivityUtil.changeMedleyActivity(OtherMoreMedleyActivity.this, songs.get(position));
                }
            }
        });

        // Resets both refresh indicators before any request is sent.
        onLoad();
    }

    @Override
    protected void loadData() {
        getRapData(OperateTypeEntity.INIT, 1, otherId);
    }

    /**
     * HTTP请求RAP数据
     */
    private void getRapData(final OperateTypeEntity oType, int index, String userid) {

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("method", "GET");
        // Page comes from the caller, 1 for INIT and pull-down and mPageIndex for pull-up, while
        // size is fixed at 10.
        String url = Constants.otherMedly+"?uid="+userid+"&page="+index+"&size="+10;
        param.put("url", url);
        // The token is sent only when one is stored, so a guest request goes without it.
        if(mPrefUtils.getData(R.string.pref_token, "").length() > 0 ){
            param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }

        Map<String, Object> extraParam = new HashMap<String, Object>();
        // Offline, the request is skipped and the refresh gesture is ended right away, since no
        // reply will reach parseRapJson.
        if (!CommonUtil.networkIsAvaiable(this)) { // 如果没有网络
            CommonUtil.showNetIconToast(this, getString(R.string.network_unavaiable));
            onLoad();
        } else {
            if (oType.equals(OperateTypeEntity.INIT)) {
                CommonUtil.showProgressDialog(this);
            }
            // oType is final so this anonymous callback can forward it, letting parseRapJson know
            // which gesture produced the reply.
            new HttpClient(this, new JSONObjectCallback() {
                @Override
                public void setServerResult(String data) {
                    parseRapJson(data, oType);
                }
            }).execute(param, extraParam);
        }
    }

    /**
     * 返回json数据解析
     * @param mdata
     */
    private void parseRapJson(String mdata, OperateTypeEntity oType) {
        // Runs for every reply, so indicators and the dialog are cleared even on error paths.
        onLoad();
        CommonUtil.dismissProgressDialog();
        Log.d("TAG", mdata);
        SongEntity entity = SongEntity.constructFromJson(mdata);
        if (entity != null) {
            if (entity.status == null || entity.status.equals("0")) {   //  成功或者没有返回状态码

                if (entity.data != null && entity.data.songs != null) {
                    // 上拉加载
                    if (oType.equals(OperateTypeEntity.PULL_UP)) {
                        // Pull-up keeps the existing songs and adds the new page. Example: 10
                        // songs on page 3 → mPageIndex becomes 4 and loading stays on. Fewer than
                        // 10 → loading is switched off.
                        mPageIndex = mPageIndex + 1;
                        songs.addAll(entity.data.songs);
                        // 判断是下否还有数据
                        if (entity.data.songs.size() >= mCount) {
                            mPullToRefreshView.setPullLoadEnable(true);
                        } else {
                            mPullToRefreshView.setPullLoadEnable(false);
                        }
                    } else if (oType.equals(OperateTypeEntity.INIT)) {    //  初始化
                        // A fresh page-1 load replaces the list, so the next pull-up must ask for
                        // page 2.
                        mPageIndex = 2;
                        songs = entity.data.songs;

                        // 判断是下否还有数据
                        if (songs.size() >= mCount) {
                            mPullToRefreshView.setPullLoadEnable(true);
                        } else {
                            mPullToRefreshView.setPullLoadEnable(false);
                        }

                    } else if (oType.equals(OperateTypeEntity.PULL_DOWN)) {  //  下拉刷新
                        // Pull-down behaves like INIT but without the progress dialog, since
                        // getRapData shows it only for INIT.
                        mPageIndex = 2;
                        songs = entity.data.songs;
                        // 判断是下否还有数据
                        if (songs.size() >= mCount) {
                            mPullToRefreshView.setPullLoadEnable(true);
                        } else {
                            mPullToRefreshView.setPullLoadEnable(false);
                        }
                    }
                    // Needed because songs may now point to a new list object after INIT or
                    // pull-down.
                    myMedleyAdapter.changeData(songs);
                } else {
                    // Success status with no song data shows the server's message instead.
                    CommonUtil.showNetIconToast(this, entity.mes);
                }
            } else {
                CommonUtil.showNetIconToast(this, getString(R.string.network_exception));
            }
        } else {
            CommonUtil.showNetIconToast(this, getString(R.string.network_exception));
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Uses the current mPageIndex. A failed or offline request leaves it unchanged, so the
        // same page is asked for again.
        getRapData(OperateTypeEntity.PULL_UP, mPageIndex, otherId);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down always refetches page 1.
        getRapData(OperateTypeEntity.PULL_DOWN, 1, otherId);
    }

    private void onLoad() {
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The title bar's left view closes this screen.
            case R.id.rl_title_left:
                finish();
                break;
            default:
                break;
        }
    }
}
