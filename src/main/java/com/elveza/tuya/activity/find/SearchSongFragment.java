/*
 * Shows search results for one keyword as a song list, fetched page by page from the server with
 * pull-up loading. onCreateView restores the keyword if needed, builds the list and, when a
 * keyword exists, requests page 1 as INIT. After that, the footer requests mPageIndex as PULL_UP.
 * Each reply passes through the getData callback into parseJson, which replaces the list on INIT,
 * appends on PULL_UP, advances mPageIndex and keeps pull-up on only when a full page arrived.
 * Tapping a row opens a screen chosen by the song's category.
 */
package com.elveza.tuya.activity.find;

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

import com.elveza.tuya.R;
import com.elveza.tuya.adapter.SearchSongResultAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.API;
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
 * The keyword is set by the one-argument constructor and kept in the saved state, so a fragment
 * recreated through the no-argument constructor searches it again.
 */
@SuppressLint("ValidFragment")
public class SearchSongFragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener {
    private ListView mLvProduct = null;
    private SearchSongResultAdapter mAdapter = null;
    private List<Song> mData;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Next page for pull-up. INIT sets it to 1 and then increments it, giving 2 after the first
     * page.
     */
    private int mPageIndex = 2;
    /**
     * Sent as the size parameter and used as the full-page threshold: 10 results keep pull-up on,
     * 6 turn it off.
     */
    private int mCount = 10;
    private String mProductCategory;
    private int mType;
    /**
     * The keyword being searched. When it is null, no request is made on creation.
     */
    private String mKeyword;
    protected SharedPreferencesUtils mPrefUtils = null;
    public SearchSongFragment(){

    }
    public SearchSongFragment(String keyword){
            this.mKeyword=keyword;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPrefUtils = new SharedPreferencesUtils(getActivity(),R.string.pref_name);
        if (mKeyword == null && savedInstanceState != null) {
            mKeyword = savedInstanceState.getString("keyword");
        }
        View root = inflater.inflate(R.layout.fragment_search_result, container, false);
        initView(root);
        // Runs after initView, because the reply handling needs mPullToRefreshView and mAdapter.
        reload();
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("keyword", mKeyword);
    }

    private void reload(){
        // Without a keyword, no request is made and the list stays empty.
        if (mKeyword != null) {
            getData(OperateTypeEntity.INIT,1,mProductCategory,mKeyword);
        }
    }
    @SuppressLint("InflateParams")
    private void initView(View view) {
        mLvProduct = (ListView) view.findViewById(R.id.list_view);
        mData = new ArrayList<Song>();
        mPullToRefreshView = (PullToRefreshView)view. findViewById(R.id.pull_refresh_view);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Only the footer is active here: pull-down refresh is off, and pull-up starts enabled
        // before any result arrives.
        mPullToRefreshView.setPullRefreshEnable(false);
        mPullToRefreshView.setPullLoadEnable(true);
        // Resets both indicators and dismisses any open dialog.
        onLoad();
        mAdapter = new SearchSongResultAdapter(getActivity(), mData);
        mLvProduct.setAdapter(mAdapter);
        mLvProduct.setSelector(new ColorDrawable(0));

        mLvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Categories "1", "2" and "4" each open their own screen. "3" and any other value
                // do nothing.
                if (mData.get(position).category.equals("1")) {
                    ChangeActivityUtil.changeComplaintActivity(getActivity(), mData.get(position));
                } else if (mData.get(position).category.equals("2")) {
                    ChangeActivityUtil.changeRapActivity(getActivity(), mData.get(position));
                }else if (mData.get(position).category.equals("3")){

                }else if (mData.get(position).category.equals("4")) {
                    ChangeActivityUtil.changeMedleyActivity(getActivity(), mData.get(position));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void getData(final OperateTypeEntity oType, int index, String categary, String keyword){
            Map<String,Object> param = new HashMap<String,Object>();
            param.put("method","GET");
            // For example, page 1 gives "?page=1&size=10&keyword=" followed by the URL-encoded
            // keyword.
            String url = Constants.searchSong + "?page=" +index + "&size=" +mCount + "&keyword=" + SearchUserFragment.encodeKeyword(keyword);
            param.put("url",url);
        // When offline, no request is made, no progress dialog is shown and the footer is ended.
        if (!CommonUtil.networkIsAvaiable(getActivity())){
            CommonUtil.showNetIconToast(getActivity(),getString(R.string.network_unavaiable));
            onLoad();
            return;
        }
        Map<String,Object> param1 = new HashMap<String,Object>();
        // The progress dialog is shown only for the first load; pull-up relies on the footer
        // indicator.
        if (oType.equals(OperateTypeEntity.INIT))
            CommonUtil.showProgressDialog(getActivity());
            new HttpClient(getActivity(), new JSONObjectCallback() {
                @Override
                public void setServerResult(String data) {
                    try {
                        // Indicators stop and the dialog closes on any reply. parseJson runs only
                        // when API.ShowToast returns a non-null map.
                        onLoad();
                        Map<String, Object> map = API.ShowToast(getActivity(), data);
                        if (map != null) {
                            parseJson(data,oType);
                        }
                    }catch (Exception e){
                        // Any failure in the callback is only logged.
                        e.printStackTrace();
                    }

                }
            }).execute(param,param1);
    }
    /**
     * Applies one reply according to how the request was started. Only INIT and PULL_UP change the
     * list.
     */
    private void parseJson(String mdata,OperateTypeEntity oType) {
        onLoad();
        CommonUtil.dismissProgressDialog();
        Log.d("TAG", mdata);
        SongEntity entity = SongEntity.constructFromJson(mdata);
        // A missing status counts as success, the same as "0". Anything else, or an unparsable
        // reply, shows the network-exception toast.
        if (entity != null && (entity.status == null || entity.status.equals("0"))){
                if (entity.data != null && entity.data.songs != null) {
                    if (entity.data.songs.size() == 0){
                        // An empty page shows a no-match toast and leaves the list, the pull-up
                        // state and mPageIndex unchanged, on pull-up as well as on first load.
                        CommonUtil.showToast(getActivity(), "没有匹配到的结果哟，换个关键字或者标签页试试？");
                    } else {
                        if (oType.equals(OperateTypeEntity.PULL_UP)) {
                            //上拉加载更多默认处理
                            mData.addAll(entity.data.songs);
                            if (entity.data.songs.size() >= mCount) {
                                mPullToRefreshView.setPullLoadEnable(true);
                            } else {
                                mPullToRefreshView.setPullLoadEnable(false);
                            }
                        } else if (oType.equals(OperateTypeEntity.INIT)) {
                            mPageIndex = 1;
                            // Replaces the list object, so later pull-ups append to the list from
                            // this reply, and the click handler reads it.
                            mData = entity.data.songs;
                            if (mData.size() >= mCount) {
                                mPullToRefreshView.setPullLoadEnable(true);
                            } else {
                                mPullToRefreshView.setPullLoadEnable(false);
                            }
                        }
                        // Runs for every INIT or PULL_UP reply that has songs, moving the page
                        // index one past the page just shown.
                        mPageIndex++;
                        mAdapter.changeData(mData);
                    }
                }else{
                    // A success status with no song list shows the server's mes text instead.
                    CommonUtil.showNetIconToast(getActivity(), entity.mes);
                }
            }else{
                CommonUtil.showNetIconToast(getActivity(), getString(R.string.network_exception));
            }
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pull-up reuses the stored keyword, with the next page number.
        if(getActivity().getIntent() != null) {
            getData(OperateTypeEntity.PULL_UP, mPageIndex, mProductCategory, mKeyword);
            Log.d("bundle", "" + mType);
        }
    }
    @SuppressLint("SimpleDateFormat")
    private void onLoad() {
        // Views are touched only while the fragment is attached; otherwise only the dialog is
        // dismissed.
        if(isAdded()){
            mPullToRefreshView.onHeaderRefreshComplete();
            mPullToRefreshView.onFooterRefreshComplete();
        }
        CommonUtil.dismissProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
