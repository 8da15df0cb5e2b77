/*
 * Shows a paged, pull-to-refresh list of Song items fetched by POSTing a page number, a page size
 * and the device's automatic latitude and longitude to the near complaints endpoint. onCreateView
 * builds the list and calls reload, which requests page 1. A header pull also requests page 1, and
 * a footer pull requests mPageIndex. Every response goes through parsejson, which stops the
 * refresh animations, replaces or appends mData depending on the operation type, and allows
 * further paging only when a full page came back. Tapping a row opens the complaint screen for the
 * song under it, with the list header offsetting positions by one.
 */
package com.elveza.tuya.activity.near;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.adapter.NearRapAdapter;
import com.elveza.tuya.amap.Utils;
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

@SuppressLint("ValidFragment")
public class NearComplaintFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView mPullToRefreshView;
    private TextView mTvTip = null;
    private ListView mLvProduct = null;
    private List<Song> mData = null;
    private String mDynamicsId;
    /**
     * Next page for a footer pull. Page 1 always comes from the initial load or a header pull, so
     * INIT and PULL_DOWN reset this to 2 and each successful PULL_UP adds one.
     */
    private int mPageIndex = 2;
    private NearRapAdapter complaintAdapter;
    /**
     * Sent as the page size and reused as the threshold for load-more: 15 returned items keep
     * footer loading enabled, while 9 disable it.
     */
    private int mCount = 15;
    protected SharedPreferencesUtils mPrefUtils = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mPrefUtils = new SharedPreferencesUtils(getActivity(), R.string.pref_name);
        View root = inflater.inflate(R.layout.activity_near_view, container, false);
        initView(root);
        reload();
        return root;
    }

    private void initView(View view) {
        mLvProduct = (ListView) view.findViewById(R.id.lv_product);
        mData = new ArrayList<Song>();
        mTvTip = (TextView) view.findViewById(R.id.tv_tip);
        mPullToRefreshView = (PullToRefreshView) view
                .findViewById(R.id.main_pull_refresh_view);

        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setPullRefreshEnable(true);
        mPullToRefreshView.setPullLoadEnable(true);

        // Clears any header or footer refresh state before the first request is sent.
        onLoad();
        View mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.item_add_line_header, null);
        // The header is added before setAdapter, which older ListView versions require, and it
        // occupies position 0 of the list.
        mLvProduct.addHeaderView(mHeaderView, null, true);
        complaintAdapter = new NearRapAdapter(getActivity(), mData);
        mLvProduct.setAdapter(complaintAdapter);
        // A transparent selector suppresses the default highlight on tapped rows.
        mLvProduct.setSelector(new ColorDrawable(0));
        mLvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position < 1) {
                    return;
                }
                // Subtracting one skips the header, so position 1 maps to mData index 0.
                ChangeActivityUtil.changeComplaintActivity(getActivity(), mData.get(position - 1));
            }
        });
    }


    @Override
    public void onResume() {
        if (getActivity().getIntent() != null) {

            // With no stored token, the tip is hidden and any pending toast is dismissed.
            if (mPrefUtils.getData(R.string.pref_token, "").length() <= 0) {
                mTvTip.setVisibility(View.GONE);
                CommonUtil.dismissToast(getActivity());
            }
        }
        super.onResume();
    }

    public void reload() {
        getData(OperateTypeEntity.INIT, 1, mDynamicsId);
    }

    @SuppressWarnings("unchecked")
    private void getData(final OperateTypeEntity oType,
                         int index, String type) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("method", "POST");
        String url = Constants.near + "/complaints";
        Log.d("url", url);
        param.put("url", url);
        try {
            // The token is attached only when one is stored; otherwise the request goes out
            // without it.
            if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
                param.put("token", mPrefUtils.getData(R.string.pref_token,
                        ""));
            }
            Map<String, Object> param1 = new HashMap<String, Object>();
            param1.put("page", index);
            param1.put("size", mCount);
            param1.put("latitude", Utils.mAutomaticLatitude);
            param1.put("longitude", Utils.mAutomaticLongitude);
            try {
                // Only the initial load shows a blocking progress dialog, because pull gestures
                // already show their own animation; parsejson dismisses the dialog.
                if (oType.equals(OperateTypeEntity.INIT)) {
                    CommonUtil.showProgressDialog(getActivity());
                }
                // The first map carries the request method, URL and token, and the second carries
                // the body fields; the callback receives the raw response string.
                new HttpClient(getActivity(), new JSONObjectCallback() {
                    @Override
                    public void setServerResult(final String data) {
                        parsejson(oType, data);
                    }
                }).execute(param, param1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parsejson(final OperateTypeEntity oType, String sdata) {
        // The dialog and the refresh animations are stopped before the isAdded check, so they end
        // even when the fragment has been detached.
        CommonUtil.dismissProgressDialog();
        onLoad();
        if (!isAdded()) {
            return;
        }
        SongEntity entity = SongEntity.constructFromJson(sdata);
        if (entity != null) {
            // A missing status is treated as success, the same as "0"; any other status shows the
            // generic network error.
            if (entity.status == null || entity.status.equals("0")) {
                if (entity.data != null && entity.data.songs != null) {
                    // PULL_UP appends, and it disables further loading as soon as a page comes
                    // back shorter than mCount.
                    if (oType.equals(OperateTypeEntity.PULL_UP)) {
                        mPageIndex++;
                        mData.addAll(entity.data.songs);
                        if (entity.data.songs.size() >= mCount) {
                            mPullToRefreshView.setPullLoadEnable(true);
                        } else {
                            mPullToRefreshView.setPullLoadEnable(false);
                        }
                    } else if (oType.equals(OperateTypeEntity.INIT)) {
                        mPageIndex = 2;
                        // INIT and PULL_DOWN swap in the returned list object itself, so item
                        // clicks afterwards index into this new list.
                        mData = entity.data.songs;
                        if (mData.size() >= mCount) {
                            mPullToRefreshView.setPullLoadEnable(true);
                        } else {
                            mPullToRefreshView.setPullLoadEnable(false);
                        }
                    } else if (oType.equals(OperateTypeEntity.PULL_DOWN)) {
                        mPageIndex = 2;
                        mData = entity.data.songs;
                        if (mData.size() >= mCount) {
                            mPullToRefreshView.setPullLoadEnable(true);
                        } else {
                            mPullToRefreshView.setPullLoadEnable(false);
                        }
                    }

                    // The adapter is handed the current list each time, because INIT and PULL_DOWN
                    // replace the reference it was built with.
                    complaintAdapter.changeData(mData);

                } else {
                    // A successful status without a song list shows the server's message instead
                    // of the generic error.
                    CommonUtil.showNetIconToast(getActivity(), entity.mes);
                }
            } else {
                CommonUtil.showNetIconToast(getActivity(),
                        getString(R.string.network_exception));
            }
        } else {
            CommonUtil.showNetIconToast(getActivity(),
                    getString(R.string.network_exception));
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // 加载更多
        if (getActivity().getIntent() != null) {
            // Requests the stored page; after the first load this is 2, and it becomes 3 once that
            // page arrives.
            getData(OperateTypeEntity.PULL_UP, mPageIndex, mDynamicsId);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // 更新
        if (getActivity().getIntent() != null) {
            // A header pull always restarts from page 1, and its response replaces the whole list.
            getData(OperateTypeEntity.PULL_DOWN, 1, mDynamicsId);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void onLoad() {
        // The guard avoids touching the refresh view when the fragment is not attached, since the
        // response can arrive after it is removed.
        if (isAdded()) {
            mPullToRefreshView.onHeaderRefreshComplete();
            mPullToRefreshView.onFooterRefreshComplete();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
