/*
 * Shows a paged list of activities from the server in a pull-to-refresh ListView.
 * getActivitiesData builds a GET request with a page number and page size, plus the stored token
 * when one exists, and hands it to HttpClient. The callback passes the JSON response to parseJson,
 * which replaces the list on INIT or PULL_DOWN and appends to it on PULL_UP. After a successful
 * parse it advances mPageIndex and allows loading more only when a full page came back. Tapping a
 * row opens ActivityMainActivity with that row's URL and id.
 */
package com.elveza.tuya.activity.find;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elveza.tuya.R;
import com.elveza.tuya2.ui.activity.login.LoginActivity;
import com.elveza.tuya.adapter.FindActivitiesAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.Activities;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.SharedPreferencesUtils;
import com.elveza.tuya.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindActivityFragment extends Fragment implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {


    private ListView activitiesListView;
    private FindActivitiesAdapter adapter;
    /**
     * This list backs the adapter and is replaced outright on INIT and PULL_DOWN. Because of that,
     * every change is pushed to the adapter through changeData.
     */
    private List<Activities> list;
    @ViewInject(R.id.pull_refresh_view)
    private PullToRefreshView pullToRefreshView;
    protected SharedPreferencesUtils mPrefUtils = null;

    /**
     * Holds the next page to request. A full reload sets it to 1 and then increments it to 2, so
     * the first pull-up asks for page 2.
     */
    private int mPageIndex = 1;
    /**
     * Page size sent to the server. It is also the threshold for enabling pull-up: a page shorter
     * than this one is treated as the last page.
     */
    private int mCount = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mPrefUtils = new SharedPreferencesUtils(getActivity(),
                R.string.pref_name);
        View view = inflater.inflate(R.layout.fragment_find_activity, container,
                false);
        initView(view);
        // The initial load uses INIT, which shows a progress dialog until the response arrives.
        getActivitiesData(OperateTypeEntity.INIT, 1);

        return view;
    }

    private void initView(View view) {
        list = new ArrayList<Activities>();
        activitiesListView = (ListView) view.findViewById(R.id.activities_listview);
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        pullToRefreshView.setPullRefreshEnable(true);
        // Loading more stays off until a response shows a full page.
        pullToRefreshView.setPullLoadEnable(false);
        onLoad();

        adapter = new FindActivitiesAdapter(getActivity(), list);
        activitiesListView.setAdapter(adapter);
        // ColorDrawable(0) is fully transparent, so tapping a row shows no highlight.
        activitiesListView.setSelector(new ColorDrawable(0));//去除item背景色
        activitiesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent activityInfo = new Intent(getActivity(), ActivityMainActivity.class);
                // position indexes the same list most recently handed to the adapter.
                activityInfo.putExtra("url", list.get(position).home_page_url);
                activityInfo.putExtra("activityId", list.get(position).activity_id);
                startActivity(activityInfo);
            }
        });
    }

    private void getActivitiesData(final OperateTypeEntity oType, int page) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("method", "GET");
        // For example, page 2 with mCount 10 adds "?page=2&size=10" to the activities endpoint.
        String urlString = Constants.activities + "?page=" + page + "&size=" + mCount;
        param.put("url", urlString);
        try {
            // The token is added only when a non-empty token is stored.
            if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
                param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
            }
            Map<String, Object> params = new HashMap<>();
            try {
                // Only INIT shows the progress dialog, but parseJson dismisses the dialog for
                // every response.
                if (oType.equals(OperateTypeEntity.INIT)) {
                    CommonUtil.showProgressDialog(getActivity());
                }
                HttpClient cHttpClient = new HttpClient(getActivity(),
                        new JSONObjectCallback() {
                            public void setServerResult(String mdata) {
                                // Stops any header or footer refresh animation before the result
                                // is parsed.
                                onLoad();
                                parseJson(mdata, oType);
                            }
                        });
                cHttpClient.execute(param, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseJson(String json, OperateTypeEntity oType) {
        Log.e("parsejson", json);
        onLoad();
        CommonUtil.dismissProgressDialog();
        SongEntity entity = SongEntity.constructFromJson(json);
        // A response counts as a success when status is missing or equals "0".
        if (entity != null && (entity.status == null || entity.status.equals("0"))) {
            if (entity.data != null && entity.data.activitys != null) {
                if (oType.equals(OperateTypeEntity.PULL_UP)) {
                    list.addAll(entity.data.activitys);
                    Log.e("parsejson1", "" + list.size());
                    // A short page ends paging. For example, 7 items with mCount 10 turns pull-up
                    // off.
                    if (entity.data.activitys.size() >= mCount) {
                        pullToRefreshView.setPullLoadEnable(true);
                    } else {
                        pullToRefreshView.setPullLoadEnable(false);
                    }
                } else if (oType.equals(OperateTypeEntity.INIT)) {
                    // Resets to page 1. The increment below then leaves mPageIndex at 2 for the
                    // next pull-up.
                    mPageIndex = 1;
                    list = entity.data.activitys;
                    if (list.size() >= mCount) {
                        pullToRefreshView.setPullLoadEnable(true);
                    } else {
                        pullToRefreshView.setPullLoadEnable(false);
                    }
                } else if (oType.equals(OperateTypeEntity.PULL_DOWN)) {
                    mPageIndex = 1;
                    list = entity.data.activitys;
                    if (list.size() >= mCount) {
                        pullToRefreshView.setPullLoadEnable(true);
                    } else {
                        pullToRefreshView.setPullLoadEnable(false);
                    }
                }
                mPageIndex++;
                adapter.changeData(list);
            } else {
                // The server's mes text is shown when a successful status arrives without activity
                // data.
                CommonUtil.showNetIconToast(getActivity(), entity.mes);
            }
        } else {
            // If the response cannot be parsed or reports a non-zero status, the list is emptied.
            list.clear();
            adapter.changeData(list);

        }
    }

    @Override
    public void onResume() {

        super.onResume();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This check runs every time the page becomes visible, so each switch to this tab reloads
        // page 1, or sends the user to login when no token is stored.
        if (isVisibleToUser) {
            //在可见的时候，进行网络请求获取数据
            if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
                getActivitiesData(OperateTypeEntity.INIT, 1);
            } else {
                CommonUtil.showToast(getActivity(), "请先登录");
                ChangeActivityUtil.changeActivity(getActivity(), LoginActivity.class, "0");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        list.clear();
    }

    private void onLoad() {
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Requests the next page; parseJson appends it to the list.
        getActivitiesData(OperateTypeEntity.PULL_UP, mPageIndex);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reloads from page 1; parseJson replaces the whole list with the result.
        getActivitiesData(OperateTypeEntity.PULL_DOWN, 1);
    }
}
