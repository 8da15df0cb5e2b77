/*
 * Shows a paged list of another user's complaint songs with pull-to-refresh. initViews reads the
 * user id and name from the Intent and wires the list, and loadData asks for page 1. getRapData
 * sends a GET through HttpClient, and the callback hands the reply to parseRapJson. INIT and
 * pull-down replace the shared songs list, and pull-up appends to it, so the adapter, the click
 * handler and parsing all read whichever list is current.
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
 * 他人吐槽列表
 */
public class OtherMoreComplaintActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private ListView listView;
    private PullToRefreshView mPullToRefreshView;
    MyMoreRapAdapter myComplaintAdapter;
    private List<Song> songs;
    String otherId;
    String userName;
    /**
     * Next page for pull-up. Page 1 is always fetched by INIT or pull-down, so this starts at 2,
     * and only a parsed pull-up reply advances it. Example: after the first load it is 2, the
     * footer asks for page 2, and on success it becomes 3.
     */
    private int mPageIndex = 2;    //  加载时的页码
    /**
     * Matches the size=10 sent in the URL. A reply with at least this many songs is taken to mean
     * another page may exist.
     */
    private int mCount = 10;    //  接口返回数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_myworks);

        // initViews must run before loadData, because the request needs otherId and the refresh
        // view that initViews sets up.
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
        WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "他的吐槽");

        mPullToRefreshView = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view);

        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setPullRefreshEnable(true);
        // Pull-up stays off until a reply shows a full page.
        mPullToRefreshView.setPullLoadEnable(false);

        listView = (ListView) findViewById(R.id.list_view);

        songs = new ArrayList<Song>();
        myComplaintAdapter = new MyMoreRapAdapter(this, songs);

        listView.setAdapter(myComplaintAdapter);
        // 去掉点击后item的背景色
        listView.setSelector(new ColorDrawable(0));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //  已经制作
                if (songs.get(position).status == 1) {
                    // Only songs with status 1 react to a tap. Before the Song is passed to
                    // ChangeActivityUtil, the list owner's name from the Intent is written onto
                    // it.
                    songs.get(position).userName = userName;
                    ChangeActivityUtil.changeComplaintActivity(OtherMoreComplaintActivity.this, songs.get(position));
                }
            }
        });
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
        // Query carries the user id, the requested page and a fixed size of 10. The stored token
        // is added only when it is non-empty.
        String url = Constants.otherComplaints+"?uid="+userid+"&page="+index+"&size="+10;
        param.put("url", url);
        if(mPrefUtils.getData(R.string.pref_token, "").length() > 0 ){
            param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }

        Map<String, Object> extraParam = new HashMap<String, Object>();
        // With no network nothing is sent, so onLoad ends the pull gesture here instead of in
        // parseRapJson.
        if (!CommonUtil.networkIsAvaiable(this)) { // 如果没有网络
            CommonUtil.showNetIconToast(this, getString(R.string.network_unavaiable));
            onLoad();
        } else {
            if (oType.equals(OperateTypeEntity.INIT)) {
                // The progress dialog appears only for the initial load. parseRapJson dismisses it
                // on every reply.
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
        // Every reply first ends any refresh state and closes the dialog, whatever the outcome.
        onLoad();
        CommonUtil.dismissProgressDialog();
        Log.d("TAG", mdata);
        SongEntity entity = SongEntity.constructFromJson(mdata);
        if (entity != null) {
            // A missing status or "0" counts as success. Any other status shows the generic
            // network-error toast.
            if (entity.status == null || entity.status.equals("0")) {
                if (entity.data != null && entity.data.songs != null) {
                    // 上拉加载
                    if (oType.equals(OperateTypeEntity.PULL_UP)) {
                        // Example: page 2 returns 10 songs, so mPageIndex becomes 3 and pull-up
                        // stays on. If it returns 4 songs, pull-up is turned off.
                        mPageIndex = mPageIndex + 1;
                        songs.addAll(entity.data.songs);
                        // 判断是下否还有数据
                        if (entity.data.songs.size() >= mCount) {
                            mPullToRefreshView.setPullLoadEnable(true);
                        } else {
                            mPullToRefreshView.setPullLoadEnable(false);
                        }
                    } else if (oType.equals(OperateTypeEntity.INIT)) {    //  初始化
                        // INIT restarts paging at 2 because it just fetched page 1, and it swaps
                        // in the returned list.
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
                    // After INIT or pull-down this is a different list object from the one the
                    // adapter was built with.
                    myComplaintAdapter.changeData(songs);
                } else {
                    // Success with no data or song list shows the server's own message.
                    CommonUtil.showNetIconToast(this, entity.mes);
                }
            }else {
                CommonUtil.showNetIconToast(this, getString(R.string.network_exception));
            }
        } else {
            CommonUtil.showNetIconToast(this, getString(R.string.network_exception));
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page number advances only after the reply is parsed.
        getRapData(OperateTypeEntity.PULL_UP, mPageIndex, otherId);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        getRapData(OperateTypeEntity.PULL_DOWN, 1, otherId);
    }

    private void onLoad() {
        // Both states are ended because the caller does not track which gesture started the
        // request.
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
}
