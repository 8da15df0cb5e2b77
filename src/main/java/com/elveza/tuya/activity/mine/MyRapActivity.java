/*
 * Shows the raps returned for the stored token as a paged list with pull-to-refresh. loadData
 * fetches page 1, a header pull re-fetches page 1, and a footer pull fetches page mPageIndex;
 * parseRapJson then replaces or extends songs to match. Footer loading starts disabled and is
 * switched on only when the latest page returned at least mCount items, so a short page ends
 * paging. onLoad ends both refresh animations; it runs after setup, on the offline path and on
 * every response. Tapping a row opens the player only for songs whose status is 1.
 */
package com.elveza.tuya.activity.mine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.adapter.MineMyRapAdapter;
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

public class MyRapActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView mPullToRefreshView;
    private ListView listView;
    private MineMyRapAdapter adapter;
    private List<Song> songs;
    /**
     * Next page to request on pull-up: reset to 2 after any page-1 load and incremented after each
     * pull-up response that carries songs.
     */
    private int mPageIndex = 2;
    /**
     * Page size sent to the server, and also the threshold for keeping pull-up enabled.
     */
    private int mCount = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_myworks);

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
        // Pull-up stays off until a response shows that a further page may exist.
        mPullToRefreshView.setPullLoadEnable(false);
        listView = (ListView) findViewById(R.id.list_view);
        songs = new ArrayList<>();
        adapter = new MineMyRapAdapter(this, songs);
        listView.setAdapter(adapter);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only status 1 opens the player; any other status shows a toast instead.
                if (songs.get(position).status== 1) {
                    // The nickname is written onto the song object held in the list, so it stays
                    // on that object for later taps as well.
                    songs.get(position).userName = mPrefUtils.getData(R.string.pref_nick_name,"");//赋值昵称
                    ChangeActivityUtil.changeRapActivity(MyRapActivity.this,songs.get(position));
                } else {
                    CommonUtil.showToast(MyRapActivity.this, "只有完成状态的歌曲才能播放哦亲^_^");
                }
            }
        });
        // Resets both refresh indicators before the first request is sent.
        onLoad();
    }

    @Override
    protected void loadData() {
        getRapData(OperateTypeEntity.INIT, 1);
    }

    /**
     * 获取后台数据
     */
    private void getRapData(final OperateTypeEntity oType, int index) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("method", "GET");
        // Example: a pull-up with mPageIndex 3 requests page=3&size=10; status=100 is sent with
        // every request.
        String url = Constants.myRaps + "?page=" + index + "&size=" + mCount + "&status=100";
        param.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }
        Map<String, Object> body_param = new HashMap<String, Object>();
        if (!CommonUtil.networkIsAvaiable(this)) {
            CommonUtil.showNetIconToast(this, getString(R.string.network_unavaiable));
            // Offline, the refresh animations are stopped so a pull does not keep spinning with no
            // request behind it.
            onLoad();
            return;
        } else {
            // Only the initial load shows the progress dialog; pulls rely on the refresh
            // indicators instead.
            if (oType.equals(OperateTypeEntity.INIT)) {
                CommonUtil.showProgressDialog(this);
            }
            new HttpClient(this, new JSONObjectCallback() {
                @Override
                public void setServerResult(String data) {
                    parseRapJson(data, oType);
                }
            }).execute(param, body_param);
        }
    }

    /**
     * 解析json数据
     *
     * @param mdata
     */
    private void parseRapJson(String mdata, OperateTypeEntity oType) {
        // Stops both indicators and the dialog before parsing, whatever the outcome.
        onLoad();
        CommonUtil.dismissProgressDialog();

        Log.d("TAG", mdata);
        SongEntity songEntity = SongEntity.constructFromJson(mdata);
        // A missing status counts as success, the same as "0".
        if (songEntity != null && (songEntity.status == null || songEntity.status.equals("0"))) {
            if (songEntity.data != null && songEntity.data.songs != null) {
                if (oType.equals(OperateTypeEntity.PULL_UP)) {
                    // Example: after an initial 10 items mPageIndex is 2; a pull-up fetches page
                    // 2, and with 10 more songs it leaves mPageIndex at 3 and pull-up enabled,
                    // while with 4 songs paging stops.
                    mPageIndex++;
                    songs.addAll(songEntity.data.songs);
                    if (songEntity.data.songs.size() >= mCount) {
                        mPullToRefreshView.setPullLoadEnable(true);
                    } else {
                        mPullToRefreshView.setPullLoadEnable(false);
                    }
                } else if (oType.equals(OperateTypeEntity.INIT)) {
                    mPageIndex = 2;
                    // The server's list becomes the backing list; the click listener reads the
                    // songs field, so it indexes the same list the adapter now shows.
                    songs = songEntity.data.songs;
                    if (songs.size() >= mCount) {
                        mPullToRefreshView.setPullLoadEnable(true);
                    } else {
                        mPullToRefreshView.setPullLoadEnable(false);
                    }
                } else if (oType.equals(OperateTypeEntity.PULL_DOWN)) {
                    // Pull-down reloads page 1, so the next pull-up again asks for page 2.
                    mPageIndex = 2;
                    songs = songEntity.data.songs;
                    if (songs.size() >= mCount) {
                        mPullToRefreshView.setPullLoadEnable(true);
                    } else {
                        mPullToRefreshView.setPullLoadEnable(false);
                    }
                }
                adapter.changeData(songs);

            } else {
                // A response without data or songs shows the server's own message.
                CommonUtil.showNetIconToast(this, songEntity.mes);
            }
        } else {
            CommonUtil.showNetIconToast(this, getString(R.string.network_exception));
        }

    }

    /**
     * 上拉加载更多
     *
     * @param view
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Requests the next page; parseRapJson appends its songs.
        getRapData(OperateTypeEntity.PULL_UP, mPageIndex);
    }

    /**
     * 下拉刷新监听
     *
     * @param view
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Always restarts from page 1; parseRapJson replaces the list with the result.
        getRapData(OperateTypeEntity.PULL_DOWN, 1);

    }

    private void onLoad() {
        // Both completions are called so that whichever indicator is active gets reset.
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            // Only the title's left control is handled here; it closes the screen.
            case R.id.rl_title_left:
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * 键盘监听事件
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果返回键按下
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the activity itself; the false return reports the key as not consumed.
            finish();
        }
        return false;
    }

}
