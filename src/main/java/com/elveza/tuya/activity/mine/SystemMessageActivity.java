/*
 * Shows system messages fetched from the server as a paged list with pull-to-refresh. Opening the
 * screen and pulling the header both request page 1, pulling the footer requests mPageIndex; each
 * request goes through getSystemMessageData to HttpClient, and the reply is routed with its
 * OperateTypeEntity into parseJson. parseJson replaces or extends datalist, hands it to the
 * adapter and advances mPageIndex. Footer loading is switched on only after a page returns at
 * least mCount items.
 */
package com.elveza.tuya.activity.mine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.adapter.SystemMessageAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.Message;
import com.elveza.tuya.entity.MessageEntity;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 系统消息
 */
public class SystemMessageActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
    @ViewInject(R.id.list_view)
    private ListView listView;
    @ViewInject(R.id.no_data)
    private RelativeLayout noData;
    @ViewInject(R.id.pull_refresh_view)
    private PullToRefreshView pullToRefreshView;
    /**
     * Shared with the adapter; INIT and PULL_DOWN replace it with the server's list, PULL_UP
     * appends to it.
     */
    private ArrayList<Message> datalist = null;
    private SystemMessageAdapter adapter = null;
    /**
     * Next page a footer pull asks for; it is set to 1 and then incremented after each first-page
     * load that returned items.
     */
    private int mPageIndex = 1;
    /**
     * Page size sent as "size", and also the threshold for enabling footer loading.
     */
    private int mCount = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Injection fills the @ViewInject fields, so it has to run before initViews touches them.
        ViewUtils.inject(this);
        ComponentsManager.getComponentManager().pushComponent(this);
        initViews();
        initVariables();
        loadData();
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        WidgetUtil.setTitle(this, R.drawable.btn_back, 0,
                "系统消息");
        datalist = new ArrayList<>();
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setPullRefreshEnable(true);
        // Footer loading stays off until the first page shows there may be more.
        pullToRefreshView.setPullLoadEnable(false);
        adapter = new SystemMessageAdapter(this, datalist);
        listView.setAdapter(adapter);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Resets both refresh indicators so neither starts in a loading state.
        onLoad();
    }

    @Override
    protected void loadData() {
        getSystemMessageData(OperateTypeEntity.INIT, 1);
    }

    private void getSystemMessageData(final OperateTypeEntity oType, int page) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("method", "POST");
        String url = Constants.systemMsg;
        param.put("url", url);

        try {
            // The token is added to the outer map only if one is stored.
            if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
                param.put("token",
                        mPrefUtils.getData(R.string.pref_token, ""));
            }
            Map<String, Object> param1 = new HashMap<String, Object>();
            param1.put("page", page);
            param1.put("size", mCount);
            try {
                // The progress dialog is shown only for the initial load; pulls rely on the
                // refresh indicators instead.
                if (oType.equals(OperateTypeEntity.INIT))
                    CommonUtil.showProgressDialog(SystemMessageActivity.this);
                HttpClient mhttpClient = new HttpClient(this,
                        new JSONObjectCallback() {
                            @Override
                            public void setServerResult(final String mdata) {
                                Map<String, Object> map = API.ShowToast(
                                        SystemMessageActivity.this, mdata);
                                // A null map from API.ShowToast skips parsing, so the indicators
                                // and progress dialog are stopped here instead.
                                if (map != null) {
                                    parseJson(mdata, oType);
                                } else {
                                    onLoad();
                                    CommonUtil.dismissProgressDialog();
                                }
                            }

                        });

                mhttpClient.execute(param, param1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void parseJson(String mdata, final OperateTypeEntity oType) {
        // Indicators and dialog are stopped first, so every outcome below leaves them idle.
        onLoad();
        CommonUtil.dismissProgressDialog();
        MessageEntity entity = MessageEntity.constructFromJson(mdata);
        // A missing status counts as success, just as "0" does.
        if (entity != null
                && (entity.status == null || entity.status.equals("0"))) {
            if (entity.data != null && entity.data.msgs != null) {
                // An empty INIT or PULL_DOWN page shows the empty-state view; an empty PULL_UP
                // keeps the list visible, since earlier pages are still shown.
                if (entity.data.msgs.size() == 0 && !oType.equals(OperateTypeEntity.PULL_UP)) {
                    noData.setVisibility(View.VISIBLE);
                    pullToRefreshView.setVisibility(View.GONE);
                } else {
                    noData.setVisibility(View.GONE);
                    pullToRefreshView.setVisibility(View.VISIBLE);
                }
                // Data and mPageIndex change only when the page had items, so an empty footer pull
                // asks for the same page next time and an empty reload leaves the adapter's old
                // items.
                if (entity.data.msgs.size() != 0) {
                    if (oType.equals(OperateTypeEntity.PULL_UP)) {
                        datalist.addAll(entity.data.msgs);
                        if (entity.data.msgs.size() >= mCount)
                            pullToRefreshView.setPullLoadEnable(true);
                        else
                            pullToRefreshView.setPullLoadEnable(false);
                    } else if (oType.equals(OperateTypeEntity.INIT)) {
                        // Trace: INIT gets 10 items with mCount 10, so mPageIndex goes from 1 to 2
                        // and footer loading turns on; a footer pull asks for page 2, gets 4,
                        // appends them, turns footer loading off and leaves mPageIndex at 3.
                        mPageIndex = 1;
                        datalist = entity.data.msgs;
                        if (datalist.size() >= mCount)
                            pullToRefreshView.setPullLoadEnable(true);
                        else
                            pullToRefreshView.setPullLoadEnable(false);
                    } else if (oType.equals(OperateTypeEntity.PULL_DOWN)) {
                        mPageIndex = 1;
                        datalist = entity.data.msgs;
                        if (datalist.size() >= mCount)
                            pullToRefreshView.setPullLoadEnable(true);
                        else
                            pullToRefreshView.setPullLoadEnable(false);
                    }
                    mPageIndex++;
                    adapter.changeData(datalist);
                }
            } else
                CommonUtil.showNetIconToast(SystemMessageActivity.this,
                        entity.msg);

        } else {
            // An unparsable reply or a non-zero status shows the empty-state view and a
            // network-error toast, while the list view's visibility is left as it was.
            noData.setVisibility(View.VISIBLE);
            CommonUtil.showNetIconToast(SystemMessageActivity.this,
                    getString(R.string.network_exception));
        }
    }

    private void onLoad() {
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onClick(View arg0) {
        super.onClick(arg0);
        switch (arg0.getId()) {
            case R.id.rl_title_left:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back dismisses the disconnect popup through CommonUtil and finishes without calling
        // super.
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
        getSystemMessageData(OperateTypeEntity.PULL_UP, mPageIndex);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull always reloads page 1, replacing the list when it returns items.
        getSystemMessageData(OperateTypeEntity.PULL_DOWN, 1);
    }

}
