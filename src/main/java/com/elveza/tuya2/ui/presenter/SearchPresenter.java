/*
 * Runs the search screen's three requests (hot keywords, song search and user search) through
 * SearchApi. All three report to one RefreshableView through showData or showError. The two
 * searches show the activity's loading indicator for an INIT refresh and hide it in both
 * callbacks. Loading hot keywords never touches the indicator and passes a null refresh type. In
 * each case the body and the list inside it are null-checked, and a null anywhere leads to a
 * no-data toast plus showError.
 */
package com.elveza.tuya2.ui.presenter;

import android.app.Activity;
import android.util.Log;

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.Keyword;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.data.entity.UserInfo;
import com.elveza.tuya2.data.entity.response.song.GetHotKeywordsListResponse;
import com.elveza.tuya2.data.entity.response.song.GetSongListResponse;
import com.elveza.tuya2.data.entity.response.user.SearchUserResponse;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.api.SearchApi;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.bind.RefreshableView;
import com.elveza.tuya2.utils.ToastUtils;

import java.util.List;

/**
 * 查询 presenter
 */

public class SearchPresenter {

    /**
     * Search API from KtvManager's service manager, fetched once at construction.
     */
    private SearchApi repository;

    /**
     * One view receives keyword, song and user lists alike, so it must handle each element type it
     * is given.
     */
    private RefreshableView view;

    public SearchPresenter(RefreshableView view) {
        this.view = view;
        this.repository = KtvManager.getInstance().getServiceManager().getSearchApi();
    }

    /**
     * 加载热词
     *
     * @param activity
     */
    @SuppressWarnings("unchecked")
    public void loadHotKeywords(final Activity activity) {
        // The activity parameter is not used, so no loading indicator is shown for this request.
        repository.getHotKeywords(new ResponseCallback<GetHotKeywordsListResponse>() {
            @Override
            public void onSuccess(GetHotKeywordsListResponse keywordListResponse) {
                // Both the data body and the keyword list it holds are null-checked.
                List<Keyword> keywordList = keywordListResponse.data != null ? keywordListResponse.data.keyword : null;

                if (keywordList != null){
                    // A null refresh type is passed because keywords are not paged.
                    view.showData(keywordList, null);
                } else {
                    //取到数据为空
                    ToastUtils.show(R.string.network_nodata);
                    view.showError();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "hot search onFailure");
                }
                // A network failure gets no toast, only the view's error state.
                view.showError();
            }
        });
    }


    /**
     * 查找歌曲
     *
     * @param activity
     * @param refreshType
     */
    public void searchSongs(final Activity activity, final RefreshType refreshType, int pageNum, int pageDatas, String searchKey) {

        // The indicator appears only for the first page of an INIT refresh with a BaseActivity.
        if (refreshType.equals(RefreshType.INIT) && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }

        // The API takes the key first, followed by pageNum and pageDatas, which is a different
        // order from this method's own parameters.
        repository.searchSongs(searchKey, pageNum, pageDatas, new ResponseCallback<GetSongListResponse>() {
            @Override
            public void onSuccess(GetSongListResponse response) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }

                // A null body and a null opus list both count as no data; an empty list still
                // reaches the view.
                List<Song> songList = response.data != null ? response.data.opus : null;

                if (songList != null){
                    view.showData(songList, refreshType);
                } else {
                    //取到数据为空
                    ToastUtils.show(R.string.network_nodata);
                    view.showError();
                }

            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "search song onFailure");
                }
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                // The indicator is hidden even when this refresh never showed it.
                view.showError();
            }
        });
    }


    /**
     * 查找用户
     *
     * @param activity
     * @param refreshType
     */
    public void searchUsers(final Activity activity, final RefreshType refreshType, int pageNum, int pageDatas, String searchKey) {

        if (refreshType.equals(RefreshType.INIT) && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }

        // Same argument order as searchSongs: key, then pageNum, then pageDatas.
        repository.searchUsers(searchKey, pageNum, pageDatas, new ResponseCallback<SearchUserResponse>() {
            @Override
            public void onSuccess(SearchUserResponse response) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }

                // The users come from data.user; a null body or a null list takes the no-data
                // branch.
                List<UserInfo> users = response.data != null ? response.data.user : null;

                if (users != null){
                    view.showData(users, refreshType);
                } else {
                    //取到数据为空
                    ToastUtils.show(R.string.network_nodata);
                    view.showError();
                }

            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "search user onFailure");
                }
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                // The view gets showError with no toast; only the no-data branch shows one.
                view.showError();
            }
        });
    }
}
