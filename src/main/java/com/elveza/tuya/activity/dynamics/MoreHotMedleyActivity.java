/*
 * Shows a paged list of hot medley songs, with pull-down to reload page one and pull-up to append
 * the next page. xUtils ViewUtils.inject fills the @ViewInject fields, so it must run before
 * initViews uses pullToRefreshView and listView. getMedleyData sends a GET for one page, and its
 * callback first passes the raw reply to API.ShowToast. The reply goes on to parseJson only when
 * that call returns a map; otherwise the callback just closes the progress dialog. parseJson
 * replaces or extends datalist, advances mPageIndex, and toggles pull-up based on the page size.
 */
package com.elveza.tuya.activity.dynamics;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.adapter.DynamicsMedleyAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MoreHotMedleyActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
        View.OnClickListener {

    /**
     * Filled by ViewUtils.inject from the layout id and null before that call runs.
     */
    @ViewInject(R.id.pull_refresh_view)
    private PullToRefreshView pullToRefreshView;
    @ViewInject(R.id.list_view)
    private ListView listView;

    /**
     * Created in initViews before the adapter is built. A successful INIT or PULL_DOWN swaps in
     * the parsed list, and a PULL_UP appends to it.
     */
    private ArrayList<Song> datalist = null;

    private DynamicsMedleyAdapter adapter = null;

    /**
     * Next page for pull-up. Page 1 loaded leaves it at 2, and each successful append adds one. A
     * failed reply leaves it unchanged, so the same page is retried.
     */
    private int mPageIndex = 1;
    /**
     * Query page size and load-more threshold: at least 10 songs in a reply enables pull-up, and
     * fewer disables it.
     */
    private int mCount = 10;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hot_medley);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Must come before initViews, which dereferences the injected views.
        ViewUtils.inject(this);

        /** 记录及管理app中已启动的componentName，用于统一管理各个组件 */
        ComponentsManager.getComponentManager().pushComponent(MoreHotMedleyActivity.this);

        initViews();
        initVariables();
        loadData();
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "热门串烧");

        datalist = new ArrayList<Song>();

        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setPullRefreshEnable(true);
        // Pull-up stays off until a reply returns a full page.
        pullToRefreshView.setPullLoadEnable(false);

        // Clears any header or footer refresh state before the first load starts.
        onLoad();

        adapter = new DynamicsMedleyAdapter(this, datalist);
        listView.setAdapter(adapter);
        // 去除listview的selector背景
        listView.setSelector(new ColorDrawable(0));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // datalist is the same list last passed to the adapter through changeData, so the
                // position maps to the row shown.
                ChangeActivityUtil.changeMedleyActivity(MoreHotMedleyActivity.this,
                        datalist.get(position));
            }
        });
    }

    @Override
    protected void loadData() {
        getMedleyData(OperateTypeEntity.INIT, 1);
    }

   /**
    * 获取热门串烧信息
    * @param oType  操作类型
    * @param page   页数
    */
    private void getMedleyData(final OperateTypeEntity oType, int page) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("method", "GET");
        // For example, page 3 gives "?page=3&size=10".
        String url = Constants.hotMedleys + "?page=" + page + "&size=" + mCount;
        param.put("url", url);

        try {
            // The stored token is attached only when it is non-empty.
            if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
                param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
            }
            // Empty second argument to execute.
            Map<String, Object> param1 = new HashMap<String, Object>();
            try {
                // 如果是起初加载 等待对话框
                if (oType.equals(OperateTypeEntity.INIT)) {
                    CommonUtil.showProgressDialog(this);
                }
                new HttpClient(this, new JSONObjectCallback() {
                    @Override
                    public void setServerResult(String mdata) {
                        // Ends the refresh states before the reply is checked, so a rejected reply
                        // still leaves the list idle.
                        onLoad();

                        Map<String, Object> map;
                        // A null result means the reply was not accepted: only the dialog closes,
                        // and the list and mPageIndex stay as they were.
                        map = API.ShowToast(MoreHotMedleyActivity.this, mdata);
                        if (map != null) {
                            parseJson(mdata, oType);
                        } else {
                            CommonUtil.dismissProgressDialog();
                        }
                    }
                }).execute(param, param1);

            } catch (Exception e) {
                // Errors while building or starting the request are printed and the request is
                // dropped, with mPageIndex unchanged.
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析热门串烧信息
     * @param mdata    服务器返回数据
     * @param oType    操作类型
     */
    private void parseJson(String mdata, OperateTypeEntity oType) {
        // The dialog is closed here for every outcome of a reply that reached the parser.
        onLoad();
        CommonUtil.dismissProgressDialog();
        SongEntity entity = SongEntity.constructFromJson(mdata);
        if (entity != null) {
            // A null status or "0" counts as success; other values show network_exception.
            if (entity.status == null || entity.status.equals("0")) {
                if (entity.data != null && entity.data.songs != null) {
                    if (oType.equals(OperateTypeEntity.PULL_UP)) {// 上拉
                        // Appends to the list the adapter holds, so 10 rows plus 10 more gives 20.
                        datalist.addAll(entity.data.songs);
                        // A full page keeps pull-up on. A short page, or an empty one after an
                        // exact multiple of 10, turns it off.
                        if (entity.data.songs.size() >= mCount) {
                            pullToRefreshView.setPullLoadEnable(true);
                        } else {
                            pullToRefreshView.setPullLoadEnable(false);
                        }
                    } else if (oType.equals(OperateTypeEntity.INIT)) {
                        mPageIndex = 1;
                        // Page 1 replaces everything and resets paging.
                        datalist = entity.data.songs;
                        if (datalist.size() >= mCount) {
                            pullToRefreshView.setPullLoadEnable(true);
                        } else {
                            pullToRefreshView.setPullLoadEnable(false);
                        }
                    } else if (oType.equals(OperateTypeEntity.PULL_DOWN)) {// 下拉
                        mPageIndex = 1;
                        datalist = entity.data.songs;

                        if (datalist.size() >= mCount) {
                            pullToRefreshView.setPullLoadEnable(true);
                        } else {
                            pullToRefreshView.setPullLoadEnable(false);
                        }
                    }
                    // After INIT or PULL_DOWN this leaves 2; after appending page 2 it leaves 3.
                    mPageIndex++;
                    adapter.changeData(datalist);
                } else {
                    // Success status without song data, so the server message is shown.
                    CommonUtil.showNetIconToast(this, entity.mes);
                }
            } else {
                CommonUtil.showNetIconToast(this, getString(R.string.network_exception));
            }
        } else {
            CommonUtil.showNetIconToast(this, getString(R.string.network_exception));
        }

    }

    /**
     * 结束下拉刷新和上拉加载状态
     */
    private void onLoad() {
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs first, then the back slot finishes this screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_title_left:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Dismisses the disconnect popup before leaving, so it does not outlive the screen.
        CommonUtil.disMissDisconnectPop();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Requests the stored next page for appending.
        getMedleyData(OperateTypeEntity.PULL_UP, mPageIndex);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Always reloads page 1, which replaces the list.
        getMedleyData(OperateTypeEntity.PULL_DOWN, 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen; false is returned for every key, so none is marked as
        // consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

}
