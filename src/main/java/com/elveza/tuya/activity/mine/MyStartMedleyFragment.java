/*
 * Fragment listing the medleys the user started, paged with pull-down reload and pull-up
 * load-more. onCreateView prepares the preferences, builds the views and triggers the first load.
 * Each request goes out from getStartMedleyData, and its response comes back into parseRapJson.
 * There the operation type decides between replacing and appending, and whether the list or a
 * no-data placeholder is visible. mPageIndex, songs and the load-more flag are updated only by
 * successful responses.
 */
package com.elveza.tuya.activity.mine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elveza.tuya.R;
import com.elveza.tuya.adapter.MyStartMedleyFragmentAdapter;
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

public class MyStartMedleyFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    MyStartMedleyFragmentAdapter adapter;
    /**
     * Created in onCreateView before any request, because getStartMedleyData reads the stored
     * token from it.
     */
    protected SharedPreferencesUtils mPrefUtils = null;
    /**
     * Placeholder shown instead of the list when a full reload returns no items.
     */
    RelativeLayout noData;
    private ListView listView;
    private PullToRefreshView mPullToRefreshView;
    private List<Song> songs;
    /**
     * Next page for load-more. Page 1 is the initial load, so this starts at 2 and returns to 2 on
     * each reload.
     */
    private int mPageIndex = 2;
    /**
     * Page size in the request URL. A page with at least this many items keeps load-more enabled.
     */
    private int mCount = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPrefUtils = new SharedPreferencesUtils(getActivity(), R.string.pref_name);
        View root = inflater.inflate(R.layout.fragment_my_start_medley, container, false);
        initViews(root);
        loadData();
        return root;
    }

    private void initViews(View root) {
        mPullToRefreshView = (PullToRefreshView) root.findViewById(R.id.pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setPullRefreshEnable(true);
        // Load-more starts enabled here; the first successful response then sets it from the page
        // size.
        mPullToRefreshView.setPullLoadEnable(true);
        listView = (ListView) root.findViewById(R.id.list_view);
        noData = (RelativeLayout) root.findViewById(R.id.no_data);
        // Resets the header and footer to idle before the first request.
        onLoad();
        songs = new ArrayList<Song>();
        adapter = new MyStartMedleyFragmentAdapter(getActivity(), songs);
        listView.setAdapter(adapter);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    protected void loadData() {
        getStartMedleyData(OperateTypeEntity.INIT, 1);
    }

    /**
     * Sends a GET for one page of started medleys, with the page and size in the URL. The response
     * is routed to parseRapJson along with oType.
     */
    private void getStartMedleyData(final OperateTypeEntity oType, int index) {
        Map<String, Object> param = new HashMap<>();
        param.put("method", "GET");
        String url = Constants.myStartMedley + "?page=" + index + "&size=" + mCount;
        param.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }
        // The body map is empty; this GET sends everything in its URL.
        Map<String, Object> param1 = new HashMap<>();
        if (!CommonUtil.networkIsAvaiable(getActivity())) {
            // With no network, no request is sent, so the pull indicators are ended here.
            onLoad();
            CommonUtil.showNetIconToast(getActivity(), getString(R.string.network_unavaiable));
        } else {
            // Only the first load shows the blocking progress dialog.
            if (oType.equals(OperateTypeEntity.INIT)) {
                CommonUtil.showProgressDialog(getActivity());
            }
            new HttpClient(getActivity(), new JSONObjectCallback() {
                @Override
                public void setServerResult(String data) {
                    parseRapJson(data, oType);
                }
            }).execute(param, param1);
        }
    }

    private void parseRapJson(String mdata, OperateTypeEntity oType) {
        // Loading state is cleared before parsing, so success and failure both end it.
        onLoad();
        CommonUtil.dismissProgressDialog();
        Log.d("TAG", mdata);
        SongEntity songEntity = SongEntity.constructFromJson(mdata);
        // A null status is accepted as success, as is "0"; anything else, or an unparseable body,
        // goes to the error toast below.
        if (songEntity != null && (songEntity.status == null || songEntity.status.equals("0"))) {
            if (songEntity.data != null && songEntity.data.songs != null) {
                // An empty result hides the list only on a reload or initial load. An empty
                // load-more keeps the rows already shown.
                if (songEntity.data.songs.size() == 0 && !oType.equals(OperateTypeEntity.PULL_UP)) {
                    noData.setVisibility(View.VISIBLE);
                    mPullToRefreshView.setVisibility(View.GONE);
                } else {
                    noData.setVisibility(View.GONE);
                    mPullToRefreshView.setVisibility(View.VISIBLE);
                }
                if (oType.equals(OperateTypeEntity.PULL_UP)) {
                    // Incremented only after a successful append, so a failed load-more asks for
                    // the same page again.
                    mPageIndex++;
                    songs.addAll(songEntity.data.songs);
                    // With mCount 10, receiving 10 items keeps load-more on and receiving 4 turns
                    // it off.
                    if (songEntity.data.songs.size() >= mCount) {
                        mPullToRefreshView.setPullLoadEnable(true);
                    } else {
                        mPullToRefreshView.setPullLoadEnable(false);
                    }
                } else if (oType.equals(OperateTypeEntity.INIT)) {
                    // After a fresh first page, the next load-more requests page 2.
                    mPageIndex = 2;
                    songs = songEntity.data.songs;
                    if (songs.size() >= mCount) {
                        mPullToRefreshView.setPullLoadEnable(true);
                    } else {
                        mPullToRefreshView.setPullLoadEnable(false);
                    }
                } else if (oType.equals(OperateTypeEntity.PULL_DOWN)) {
                    mPageIndex = 2;
                    songs = songEntity.data.songs;
                    if (songs.size() >= mCount) {
                        mPullToRefreshView.setPullLoadEnable(true);
                    } else {
                        mPullToRefreshView.setPullLoadEnable(false);
                    }
                }
                // The adapter is refreshed with the current list after any successful branch.
                adapter.changeData(songs);
            } else {
                // The response parsed but had no song list, so the server's own mes text is shown.
                CommonUtil.showNetIconToast(getActivity(), songEntity.mes);
            }
        } else {
            // getString needs the fragment attached to an activity. If a response arrives after
            // detach, the call would throw, so the toast is skipped.
            if (isAdded())
                CommonUtil.showNetIconToast(getActivity(), getString(R.string.network_exception));
        }
    }

    private void onLoad() {
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Asks for the page after the last one loaded.
        getStartMedleyData(OperateTypeEntity.PULL_UP, mPageIndex);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down restarts from page 1 and replaces the list.
        getStartMedleyData(OperateTypeEntity.PULL_DOWN, 1);
    }
}
