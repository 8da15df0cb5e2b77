/*
 * Shows the newest medley list from the server in a pull-to-refresh list, fetching 15 songs per
 * page and leaving out songs whose status is 5. onCreateView builds the views, then requests page
 * 1. Each request goes from getData to an HttpClient whose callback hands the response text to
 * parsejson. parsejson fills the shared mDataMedley list, advances mPageIndex and pushes the list
 * to the adapter. Pulling down reloads page 1 and refills the list in place, and pulling up
 * requests mPageIndex and appends. Load-more stays enabled only while the last response held at
 * least a full page.
 */
package com.elveza.tuya.activity.find;

import android.annotation.SuppressLint;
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
import com.elveza.tuya.adapter.NewestMedleyCompleteAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.Song;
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

/**
 * Acts as its own header and footer listener for the PullToRefreshView, so both refresh gestures
 * call straight back into getData.
 */
public class NewestMedleyCompleteFragment extends Fragment implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    private ListView medleyListView;
    private PullToRefreshView mPullToRefreshView;
    private NewestMedleyCompleteAdapter medleyAdapter;
    /**
     * Backing list shared by the adapter and the click handler; parsejson only adds to or clears
     * this one instance and never assigns a new list to the field.
     */
    private List<Song> mDataMedley = null;
    protected SharedPreferencesUtils mPrefUtils = null;

    /**
     * Next page a pull-up will request; it is set to 1 and then incremented, so it is 2 after a
     * first-page load, and it moves on by one after every parsed response that carries a song
     * list.
     */
    private int mPageIndex = 1;
    /**
     * Page size sent in the URL and also the threshold for deciding whether pull-up loading stays
     * enabled.
     */
    private final int mCount = 15;

    public NewestMedleyCompleteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Preferences must exist before loadData, because getData reads the stored token from
        // them.
        mPrefUtils = new SharedPreferencesUtils(getActivity(),
                R.string.pref_name);
        View root = inflater.inflate(R.layout.fragment_newest_medley_complete,
                container, false);
        // initView must run before loadData, since parsejson writes into the list and adapter that
        // initView creates.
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

        // The adapter receives the same list instance that parsejson later mutates.
        medleyAdapter = new NewestMedleyCompleteAdapter(getActivity(), mDataMedley);
        medleyListView.setAdapter(medleyAdapter);
        medleyListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        medleyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mDataMedley directly because this list has no header view.
                ChangeActivityUtil.changeMedleyActivity(getActivity(), mDataMedley.get(position));
            }
        });
    }

    public void loadData() {
        // Initial load of page 1 with a progress dialog; parsejson appends to the list without
        // clearing it first.
        getData(OperateTypeEntity.INIT, 1);
    }

    // 获取最新串烧列表
    private void getData(final OperateTypeEntity oType, int index) {
        // Builds the map HttpClient reads: method, url and, only when one is stored, token. For
        // index 3 the url ends in medley/newest?page=3&size=15.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("method", "GET");
        String url = Constants.newest + "medley/newest?page=" + index
                + "&size=" + mCount;
        Log.d("url", url);
        param.put("url", url);
        try {
            // The token entry is added only for a non-empty stored value; otherwise the request
            // goes out without it.
            if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
                param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
            }
            Map<String, Object> param1 = new HashMap<String, Object>();
            try {
                // Only the first load shows a progress dialog; pull gestures rely on the refresh
                // view's own indicator, and parsejson dismisses the dialog either way.
                if (oType.equals(OperateTypeEntity.INIT))
                    CommonUtil.showProgressDialog(getActivity());
                // oType is final so the anonymous callback can pass it on to parsejson once the
                // server result arrives.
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

    // 解析串烧列表，跳过 status 为 5 的歌曲
    private void parsejson(OperateTypeEntity oType, String sdata) {
        // The dialog and both refresh indicators are ended before parsing, so they also close when
        // the response is an error.
        CommonUtil.dismissProgressDialog();
        onLoad();
        SongEntity entity = SongEntity.constructFromJson(sdata);
        // A response counts as successful when it parsed and its status is absent or "0"; anything
        // else falls through to the network-error toast.
        if (entity != null
                && (entity.status == null || entity.status.equals("0"))) {
            if (entity.data != null && entity.data.songs != null) {
                if (oType.equals(OperateTypeEntity.PULL_UP)) {
                    for (int i = 0; i < entity.data.songs.size(); i++) {
                        if(entity.data.songs.get(i).status != 5) {
                            mDataMedley.add(entity.data.songs.get(i));
                        }
                    }
                    // Fewer than 15 raw songs in the response disables further pull-ups.
                    if (entity.data.songs.size() >= mCount)
                        mPullToRefreshView.setPullLoadEnable(true);
                    else
                        mPullToRefreshView.setPullLoadEnable(false);
                } else if (oType.equals(OperateTypeEntity.INIT)) {
                    // INIT resets the counter but appends without clearing, so it relies on the
                    // list being empty, as it is right after initView.
                    mPageIndex = 1;
                    for (int i = 0; i < entity.data.songs.size(); i++) {
                        if(entity.data.songs.get(i).status != 5) {
                            mDataMedley.add(entity.data.songs.get(i));
                        }
                    }
                    // This compares the raw page size, so skipped status-5 songs still count
                    // toward a full page of 15.
                    if (entity.data.songs.size() >= mCount)
                        mPullToRefreshView.setPullLoadEnable(true);
                    else
                        mPullToRefreshView.setPullLoadEnable(false);
                } else if (oType.equals(OperateTypeEntity.PULL_DOWN)) {
                    mPageIndex = 1;
                    // Pull-down clears in place instead of assigning a new list, so the adapter
                    // and click handler keep working on the same instance.
                    mDataMedley.clear();
                    for (int i = 0; i < entity.data.songs.size(); i++) {
                        if(entity.data.songs.get(i).status != 5) {
                            mDataMedley.add(entity.data.songs.get(i));
                        }
                    }
                    if (entity.data.songs.size() >= mCount)
                        mPullToRefreshView.setPullLoadEnable(true);
                    else
                        mPullToRefreshView.setPullLoadEnable(false);
                }
                // Runs after every branch: an INIT or PULL_DOWN leaves 2, and a PULL_UP that
                // fetched page 2 leaves 3. A failed response skips this, so the next pull-up asks
                // for the same page again.
                mPageIndex++;
                medleyAdapter.changeData(mDataMedley);
            } else {
                // Success status but no song list: shows the server's own message from entity.mes.
                CommonUtil.showNetIconToast(getActivity(), entity.mes);
            }
        } else if (isAdded()) {
            CommonUtil.showNetIconToast(getActivity(), getResources()
                    .getString(R.string.network_exception));
        }
    }

    // 上拉加载
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pull-up asks for mPageIndex, the page after the last one parsed.
        if (getActivity().getIntent() != null)
            getData(OperateTypeEntity.PULL_UP, mPageIndex);
    }

    // 下拉刷新
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down always restarts at page 1; parsejson then clears and refills the list.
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
