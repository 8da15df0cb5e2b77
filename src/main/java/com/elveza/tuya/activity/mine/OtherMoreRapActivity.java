/*
 * Shows another user's rap monologue songs as a paged, pull-to-refresh list. onCreate sets the
 * layout, then initViews reads the user id and name from the Intent and prepares the list, and
 * loadData requests page 1. Each request goes through getRapData and HttpClient, and its reply
 * comes back to parseRapJson tagged with INIT, PULL_DOWN or PULL_UP. The songs field, mPageIndex
 * and the refresh view's pull-up flag are the shared state that parsing updates and later gestures
 * read. Requests here carry no token.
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
import com.elveza.tuya.adapter.MyMoreRapAdapter;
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
 * 他人RAP列表
 */
public class OtherMoreRapActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private ListView listView;
    private PullToRefreshView mPullToRefreshView;
    MyMoreRapAdapter myRapAdapter;
    private List<Song> songs;
    String otherId;
    String userName;
    /**
     * Next page for pull-up, starting at 2 because page 1 comes from INIT or pull-down. Each
     * successful pull-up adds one.
     */
    private int mPageIndex = 2;    //  加载时的页码
    /**
     * Page size, kept equal to the size=10 in the URL. A reply this large enables further pull-up
     * loading.
     */
    private int mCount = 10;    //  接口返回数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_more_rap);

        // initViews must come first: loadData needs otherId and the refresh view it sets.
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
        WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "他的独白");

        mPullToRefreshView = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view);

        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setPullRefreshEnable(true);
        // Pull-up is enabled only once a reply returns a full page.
        mPullToRefreshView.setPullLoadEnable(false);

        listView = (ListView) findViewById(R.id.list_view);

        // Replaced later by the server's list on INIT or pull-down, and extended on pull-up.
        songs = new ArrayList<Song>();
        myRapAdapter = new MyMoreRapAdapter(this, songs);

        listView.setAdapter(myRapAdapter);
        // 去掉点击后item的背景色
        listView.setSelector(new ColorDrawable(0));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Songs with other status values ignore taps. The owner's name is copied onto the
                // Song before it is handed to ChangeActivityUtil.
                if (songs.get(position).status == 1) {  //  已经制作完成
                    songs.get(position).userName = userName;
                    ChangeActivityUtil.changeRapActivity(OtherMoreRapActivity.this, songs.get(position));
                }
            }
        });

        // Ends any pending header or footer refresh state before the first load.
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
        // Page number comes from the caller, and the size is always 10.
        String url = Constants.otherRap+"?uid="+userid+"&page="+index+"&size="+10;
        param.put("url", url);
        Map<String, Object> extraParam = new HashMap<String, Object>();
        // No network: show a toast, skip the request and end the pull gesture immediately.
        if (!CommonUtil.networkIsAvaiable(this)) { // 如果没有网络
            CommonUtil.showNetIconToast(this, getString(R.string.network_unavaiable));
            onLoad();
        } else {
            if (oType.equals(OperateTypeEntity.INIT)) {
                // Only the initial load blocks with a progress dialog. It is dismissed in
                // parseRapJson.
                CommonUtil.showProgressDialog(this);
            }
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
        // Cleanup comes first so every branch below, success or error, leaves the refresh view
        // idle.
        onLoad();
        CommonUtil.dismissProgressDialog();
        Log.d("TAG", mdata);
        SongEntity entity = SongEntity.constructFromJson(mdata);
        if (entity != null) {
            // A reply with no status code is treated like status "0".
            if (entity.status == null || entity.status.equals("0")) {   //  操作成功    or  没有返回状态码
                if (entity.data != null && entity.data.songs != null) {
                    // 上拉加载
                    if (oType.equals(OperateTypeEntity.PULL_UP)) {
                        // Example: page 2 returns 10 songs, so mPageIndex becomes 3 and pull-up
                        // stays on. Page 3 returns 6 songs, so mPageIndex becomes 4 and pull-up
                        // turns off.
                        mPageIndex = mPageIndex + 1;
                        songs.addAll(entity.data.songs);
                        // 判断是下否还有数据
                        if (entity.data.songs.size() >= mCount) {
                            mPullToRefreshView.setPullLoadEnable(true);
                        } else {
                            mPullToRefreshView.setPullLoadEnable(false);
                        }
                    } else if (oType.equals(OperateTypeEntity.INIT)) {    //  初始化
                        // A page-1 reply replaces the list and restarts paging at page 2.
                        mPageIndex = 2;
                        songs = entity.data.songs;

                        // 判断是下否还有数据
                        if (songs.size() >= mCount) {
                            mPullToRefreshView.setPullLoadEnable(true);
                        } else {
                            mPullToRefreshView.setPullLoadEnable(false);
                        }

                    } else if (oType.equals(OperateTypeEntity.PULL_DOWN)) {  //  下拉刷新
                        mPageIndex = 2;
                        songs = entity.data.songs;
                        // 判断是下否还有数据
                        if (songs.size() >= mCount) {
                            mPullToRefreshView.setPullLoadEnable(true);
                        } else {
                            mPullToRefreshView.setPullLoadEnable(false);
                        }
                    }
                    // Pushes the current list, which may be a new object after INIT or pull-down.
                    myRapAdapter.changeData(songs);
                } else {
                    // Data or song list missing despite a success status: the server's message is
                    // shown.
                    CommonUtil.showNetIconToast(this, entity.mes);
                }
            }else { //  操作失败
                CommonUtil.showNetIconToast(this, getString(R.string.network_exception));
            }
        } else {
            CommonUtil.showNetIconToast(this, getString(R.string.network_exception));
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // mPageIndex changes only in parseRapJson, so a failed request repeats the same page.
        getRapData(OperateTypeEntity.PULL_UP, mPageIndex, otherId);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Refetches page 1, and on success resets paging.
        getRapData(OperateTypeEntity.PULL_DOWN, 1, otherId);
    }

    private void onLoad() {
        // Ends both states, whichever gesture started the request.
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The title bar's left view closes the screen.
            case R.id.rl_title_left:
                finish();
                break;
            default:
                break;
        }
    }
}
