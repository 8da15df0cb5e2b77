/*
 * Lists medleys fetched 15 per page from the getMedleys endpoint with status=0 and sort=1, in a
 * pull-to-refresh list. onCreateView builds the views and requests page 1. getData sends the
 * request through HttpClient, whose callback passes the response to parsejson, which replaces or
 * extends mDataMedley and pushes it to the adapter. Tapping a row opens JoinMedleyRecordActivity
 * with that medley's id, name and maxCount. mPageIndex holds the next page a pull-up will request.
 */
package com.elveza.tuya.activity.find;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.sing.JoinMedleyRecordActivity;
import com.elveza.tuya.adapter.NewestMedleyJoinAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.SharedPreferencesUtils;
import com.elveza.tuya.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewestMedleyJoinFragment extends Fragment implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    private ListView medleyListView;
    private PullToRefreshView mPullToRefreshView;
    private NewestMedleyJoinAdapter medleyAdapter;
    /**
     * Shared by the adapter and the click handler; INIT and PULL_DOWN point it at the parsed list,
     * and PULL_UP appends to that list.
     */
    private List<Song> mDataMedley = null;
    protected SharedPreferencesUtils mPrefUtils = null;

    /**
     * Next page to request: it is 2 after a first-page load and grows by one with each parsed
     * pull-up.
     */
    private int mPageIndex = 1;
    /**
     * Page size; the url and the load-more checks in parsejson write the same value 15 directly,
     * so all three must change together.
     */
    private final int mCount = 15;

    public NewestMedleyJoinFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Preferences must exist before loadData, because getData reads the stored token from
        // them.
        mPrefUtils = new SharedPreferencesUtils(getActivity(),
                R.string.pref_name);
        View root = inflater.inflate(R.layout.fragment_newest_medley_join, container, false);
        // initView must run first, since parsejson uses the adapter and refresh view it creates.
        initView(root);
        loadData();
        return root;
    }

    private void initView(View view) {
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pull_refresh_view);
        medleyListView = (ListView) view.findViewById(R.id.list_view);

        mDataMedley = new ArrayList<>();
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setPullRefreshEnable(true);
        mPullToRefreshView.setPullLoadEnable(true);
        // Ends any refresh indicator left active; onLoad does nothing while the fragment is not
        // attached.
        onLoad();

        medleyAdapter = new NewestMedleyJoinAdapter(getActivity(), mDataMedley);
        medleyListView.setAdapter(medleyAdapter);
        medleyListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        medleyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads mDataMedley at click time, so it sees whichever list parsejson last
                // assigned; position maps directly because there is no header row.
                Intent intent = new Intent(getActivity(), JoinMedleyRecordActivity.class);
                intent.putExtra("songId", mDataMedley.get(position).id);
                intent.putExtra("name", mDataMedley.get(position).songName);
                intent.putExtra("maxCount", mDataMedley.get(position).maxCount);
                startActivity(intent);
            }
        });
    }

    public void loadData() {
        // First load of page 1, shown with a progress dialog.
        getData(OperateTypeEntity.INIT, 1);
    }

    // 获取串烧列表
    private void getData(final OperateTypeEntity oType, int index) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("method", "GET");
        // For index 2 the url is Constants.getMedleys followed by ?status=0&page=2&size=15&sort=1.
        String url = Constants.getMedleys + "?status=0&page=" + index
                + "&size=" + 15 + "&sort=1";
        Log.d("url", url);
        param.put("url", url);
        try {
            // The token entry is sent only when a non-empty token is stored.
            if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
                param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
            }
            Map<String, Object> param1 = new HashMap<String, Object>();
            try {
                // Only the first load shows a progress dialog; parsejson dismisses it whatever the
                // outcome.
                if (oType.equals(OperateTypeEntity.INIT))
                    CommonUtil.showProgressDialog(getActivity());
                // oType is final so the callback can pass it on to parsejson when the server
                // result arrives.
                HttpClient c = new HttpClient(getActivity(), new JSONObjectCallback() {
                    @Override
                    public void setServerResult(String data) {
                        parsejson(oType, data);
                    }
                });
                c.execute(param, param1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 解析串烧列表
    private void parsejson(OperateTypeEntity oType, String mdata) {
        // Refresh indicators and the dialog are ended before parsing, so they also close on an
        // error response.
        onLoad();
        CommonUtil.dismissProgressDialog();
        // Logs the raw response body under the tag TAG.
        Log.d("TAG", mdata);
        SongEntity entity = SongEntity.constructFromJson(mdata);
        if (entity != null
                && (entity.status == null || entity.status.equals("0"))) {
            if (entity.data != null && entity.data.songs != null) {
                if (oType.equals(OperateTypeEntity.PULL_UP)) {
                    // Appends in place to whatever list the last INIT or PULL_DOWN assigned.
                    mDataMedley.addAll(entity.data.songs);
                    // A page with fewer than 15 songs disables further pull-ups.
                    if (entity.data.songs.size() >= 15)
                        mPullToRefreshView.setPullLoadEnable(true);
                    else
                        mPullToRefreshView.setPullLoadEnable(false);
                } else if (oType.equals(OperateTypeEntity.INIT)) {
                    mPageIndex = 1;
                    // The field now refers to the parsed list itself, replacing the empty list
                    // from initView.
                    mDataMedley = entity.data.songs;
                    if (mDataMedley.size() >= 15)
                        mPullToRefreshView.setPullLoadEnable(true);
                    else
                        mPullToRefreshView.setPullLoadEnable(false);
                } else if (oType.equals(OperateTypeEntity.PULL_DOWN)) {
                    mPageIndex = 1;
                    mDataMedley = entity.data.songs;
                    if (mDataMedley.size() >= 15)
                        mPullToRefreshView.setPullLoadEnable(true);
                    else
                        mPullToRefreshView.setPullLoadEnable(false);
                }
                // INIT and PULL_DOWN leave 2, and a pull-up that fetched page 2 leaves 3. Failed
                // responses skip this, so the next pull-up repeats the same page.
                mPageIndex++;
                // Hands the current list to the adapter, which is needed because INIT and
                // PULL_DOWN point mDataMedley at a new list.
                medleyAdapter.changeData(mDataMedley);
            } else {
                // Success status but no song list: shows the server message from entity.mes.
                CommonUtil.showNetIconToast(getActivity(), entity.mes);
            }
        } else {
            // isAdded guards getString, which needs an attached fragment when the response arrives
            // late.
            if (isAdded())
                CommonUtil.showNetIconToast(getActivity(), getString(R.string.network_exception));
        }
    }

    // 上拉加载
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pull-up requests mPageIndex, the page after the last one parsed.
        if (getActivity().getIntent() != null)
            getData(OperateTypeEntity.PULL_UP, mPageIndex);
    }

    // 下拉刷新
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down always asks for page 1, and parsejson then replaces the whole list.
        if (getActivity().getIntent() != null)
            getData(OperateTypeEntity.PULL_DOWN, 1);
    }

    @SuppressLint("SimpleDateFormat")
    private void onLoad() {
        // 仅在 Fragment 已附加到 Activity 时结束刷新状态
        if (isAdded()) {
            mPullToRefreshView.onHeaderRefreshComplete();
            mPullToRefreshView.onFooterRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPullToRefreshView.setFocusableInTouchMode(true);
        // Ends any refresh indicator still running from before the fragment was paused.
        onLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
