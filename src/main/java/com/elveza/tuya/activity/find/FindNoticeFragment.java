/*
 * Shows a paged list of songs fetched from Constants.followedSong, sending the stored login token
 * when there is one, with pull-down refresh and pull-up paging. loadData and setUserVisibleHint
 * request page 1 as INIT, a header pull requests page 1 as PULL_DOWN and a footer pull requests
 * mPageIndex as PULL_UP. Every response goes through parseJson, which replaces or appends to
 * datalist, switches between the empty view and the list, and enables paging only after a full
 * page. onActivityResult writes a returned comment count back into one row.
 */
package com.elveza.tuya.activity.find;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya2.ui.activity.login.LoginActivity;
import com.elveza.tuya.adapter.FriendWorksAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.SharedPreferencesUtils;
import com.elveza.tuya2.ui.view.GifView;
import com.elveza.tuya.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FindNoticeFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private RelativeLayout noFriendWorks;
    private GifView friendGif;
    private TextView commentTv;
    protected SharedPreferencesUtils mPrefUtils = null;
    private ArrayList<Song> datalist = null;
    private FriendWorksAdapter adapter = null;
    /**
     * mPageIndex is the next page to request for PULL_UP; mCount is the page size sent to the
     * server and the threshold for enabling further paging.
     */
    private int mPageIndex = 1, mCount = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPrefUtils = new SharedPreferencesUtils(getActivity(), R.string.pref_name);
        View view = inflater.inflate(R.layout.fragment_find_notice, container, false);
        initView(view);
        loadData();
        return view;
    }

    private void initView(View view) {
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pull_refresh_view);
        listView = (ListView) view.findViewById(R.id.list_view);
        noFriendWorks = (RelativeLayout) view.findViewById(R.id.no_data);
        datalist = new ArrayList<>();
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setPullRefreshEnable(true);
        // Paging starts off and is turned on by parseJson only after a response returns a full
        // page.
        pullToRefreshView.setPullLoadEnable(false);
        onLoad();
        // The adapter is built with the fragment itself rather than the activity.
        adapter = new FriendWorksAdapter(this, datalist);
        listView.setAdapter(adapter);
        listView.setSelector(new ColorDrawable(0x00000000));
    }

    protected void loadData() {
        getFriendWorksData(OperateTypeEntity.INIT, 1);
    }

    /**
     * The page number goes straight into the query string, for example page=2&size=10.
     */
    private void getFriendWorksData(final OperateTypeEntity oType, int page) {
        Map<String, Object> param = new HashMap<>();
        param.put("method", "GET");
        String url = Constants.followedSong + "?page=" + page + "&size=" + mCount;
        param.put("url", url);
        try {
            // The token entry is added only when a non-empty token is stored; otherwise the
            // request goes out without it.
            if (mPrefUtils.getData(R.string.pref_token, "").length() > 0)
                param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
            Map<String, Object> param1 = new HashMap<>();
            try {
                // Only INIT shows the progress dialog; the pull gestures already show their own
                // indicator. parseJson dismisses the dialog.
                if (oType.equals(OperateTypeEntity.INIT)) {
                    CommonUtil.showProgressDialog(getActivity());
                }
                new HttpClient(getActivity(), new JSONObjectCallback() {
                    @Override
                    public void setServerResult(String mdata) {
                        onLoad();
                        // onLoad runs here and again inside parseJson, so both refresh indicators
                        // are closed whatever the response holds.
                        parseJson(mdata, oType);
                    }
                }).execute(param, param1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseJson(String mdata, OperateTypeEntity oType) {
        onLoad();
        CommonUtil.dismissProgressDialog();
        SongEntity entity = SongEntity.constructFromJson(mdata);
        // A missing status counts as success here. Only a non-"0" status or an unparseable body
        // takes the branch that clears the list on an initial load.
        if (entity != null && (entity.status == null || entity.status.equals("0"))) {
            if (entity.data != null && entity.data.songs != null) {
                // The empty state is decided from this response alone, except for pull-up pages,
                // which never hide songs already loaded.
                if (entity.data.songs.size() == 0 && !oType.equals(OperateTypeEntity.PULL_UP)) {
                    noFriendWorks.setVisibility(View.VISIBLE);
                    pullToRefreshView.setVisibility(View.GONE);
                } else {
                    noFriendWorks.setVisibility(View.GONE);
                    pullToRefreshView.setVisibility(View.VISIBLE);
                }
                if (oType.equals(OperateTypeEntity.PULL_UP)) {
                    datalist.addAll(entity.data.songs);
                    if (entity.data.songs.size() >= mCount)
                        pullToRefreshView.setPullLoadEnable(true);
                    else
                        pullToRefreshView.setPullLoadEnable(false);
                } else if (oType.equals(OperateTypeEntity.INIT)) {
                    // INIT and PULL_DOWN both replace datalist with the response's list and reset
                    // the page to 1 before the increment below.
                    mPageIndex = 1;
                    datalist = entity.data.songs;
                    if (datalist.size() >= mCount)
                        pullToRefreshView.setPullLoadEnable(true);
                    else
                        pullToRefreshView.setPullLoadEnable(false);
                } else if (oType.equals(OperateTypeEntity.PULL_DOWN)) {
                    mPageIndex = 1;
                    datalist = entity.data.songs;
                    if (datalist.size() >= mCount)
                        pullToRefreshView.setPullLoadEnable(true);
                    else
                        pullToRefreshView.setPullLoadEnable(false);
                }
                // Runs after every accepted response, even an empty one. For example, an INIT that
                // returns 10 songs with mCount 10 leaves mPageIndex at 2 and paging enabled. A
                // following PULL_UP that returns 7 appends them, turns paging off and leaves
                // mPageIndex at 3.
                mPageIndex++;
                adapter.changeData(datalist);
            } else {
                // A successful status without data or songs shows the server message as a toast
                // and leaves the list as it is.
                CommonUtil.showNetIconToast(getActivity(), entity.mes);
            }
        } else if (oType.equals(OperateTypeEntity.INIT)) {
            datalist.clear();
            adapter.changeData(datalist);
        }
    }

    private void onLoad() {
        pullToRefreshView.onHeaderRefreshComplete();
        // Both indicators are completed because this one method serves the header and footer paths
        // alike.
        pullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, page 1 is reloaded as INIT when a token is
        // stored. Without a token, a toast is shown and LoginActivity is opened with the extra
        // "0".
        if (isVisibleToUser) {
            if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
                getFriendWorksData(OperateTypeEntity.INIT, 1);
            } else {
                CommonUtil.showToast(getActivity(), "请先登录");
                ChangeActivityUtil.changeActivity(getActivity(), LoginActivity.class, "0");
            }
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // mPageIndex has already been advanced past the last loaded page by parseJson.
        getFriendWorksData(OperateTypeEntity.PULL_UP, mPageIndex);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        getFriendWorksData(OperateTypeEntity.PULL_DOWN, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 1 and result code 2 is handled. The position extra
        // defaults to 0, and the row at that index gets the returned commentCount string before
        // the adapter is refreshed.
        if (resultCode == 2 && requestCode == 1) {
            String commentCount = data.getStringExtra("commentCount");
            int position = data.getIntExtra("position", 0);
           datalist.get(position).commentCount=commentCount;
            adapter.changeData(datalist);
        }
    }
}
