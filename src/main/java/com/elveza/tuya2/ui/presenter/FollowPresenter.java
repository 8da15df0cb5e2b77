/*
 * Sends follow and unfollow requests and loads paged follower and following lists through the
 * user-relation service, passing results to a FollowCallback. Follow and unfollow both show the
 * loading indicator and, on success, pass back the server's followersCount together with the
 * caller's list position so the view can update that row. The two list loads show the indicator
 * only for RefreshType.INIT but hide it on every response, and they hand each list back with the
 * same RefreshType so the view can tell a first load from later ones. Each callback into the view
 * is skipped when the FollowCallback is null.
 */
package com.elveza.tuya2.ui.presenter;

import android.util.Log;

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.response.user.FollowUserResponse;
import com.elveza.tuya2.data.entity.response.user.GetUserFollowerListResponse;
import com.elveza.tuya2.data.entity.response.user.GetUserFollowingListResponse;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.api.UserRelationService;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.bind.LoadingView;
import com.elveza.tuya2.ui.callback.FollowCallback;
import com.elveza.tuya2.utils.ToastUtils;

public class FollowPresenter extends BasePresenter {
    private static final String TAG = FollowPresenter.class.getSimpleName();
    private UserRelationService model;
    private FollowCallback followView;

    /**
     * Both views may be null: followView is checked before each call, and the loading view is
     * checked inside BasePresenter.
     */
    public FollowPresenter(FollowCallback view, LoadingView loadingView) {
        this.model = KtvManager.getInstance().getServiceManager().getUserRelationService();
        this.followView = view;
        setView(loadingView);
    }

    /**
     *根据用户 ID、用户position关注工程followUser
     * @param userId   用户 ID
     * @param position 列表位置
     */
    public void followUser(long userId, int position) {
        showLoading();
        model.followUser(userId, new ResponseCallback<FollowUserResponse>() {
            @Override
            public void onSuccess(FollowUserResponse response) {
                hideLoading();

                // followersCount is whatever the server returns after the change, not a local
                // increment, so the view shows the server's figure for the row at position.
                if (response.data != null) {
                    if (followView != null) {
                        followView.onFollowed(response.data.followersCount, position);
                    }
                } else {
                    // A success with null data only shows a toast; neither onFollowed nor
                    // onFollowError is called.
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "focus onFailure");
                }
                hideLoading();
                if (followView != null) {
                    followView.onFollowError(code, message);
                }
            }
        });
    }

    /**
     * 根据用户 ID、用户position取关工程unfollowUser
     * @param userId   用户 ID
     * @param position 列表位置
     */
    public void unfollowUser(long userId, int position) {
        showLoading();
        model.unfollowUser(userId, new ResponseCallback<FollowUserResponse>() {
            @Override
            public void onSuccess(FollowUserResponse response) {
                hideLoading();
                if (response.data != null) {
                    if (followView != null) {
                        // Unfollow also reports followersCount, but through onUnfollowed, so
                        // the view tells the two actions apart by callback.
                        followView.onUnfollowed(response.data.followersCount, position);
                    }
                } else {
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "unFocus onFailure");
                }

                hideLoading();
                if (followView != null) {
                    followView.onUnfollowError(code, message);
                }
            }
        });
    }

    /**
     * 根据用户 ID、最后用户 ID、分页类型loadFollowers加载关注者列表
     * @param userId   用户 ID
     * @param fansId   最后用户 ID
     * @param status   分页类型
     */
    public void loadFollowers(long userId, long page, RefreshType status) {
        // Only INIT shows the indicator; for any other RefreshType the request goes out without
        // it, though both callbacks still call hideLoading.
        if (status.equals(RefreshType.INIT)) {
            showLoading();
        }
        // page is forwarded unchanged to getFollowerList; the presenter keeps no paging state, so
        // the caller tracks which page comes next.
        model.getFollowerList(userId, page, new ResponseCallback<GetUserFollowerListResponse>() {
            @Override
            public void onSuccess(GetUserFollowerListResponse response) {
                hideLoading();

                if (response.data != null) {
                    if (followView != null) {
                        followView.onFollowersLoaded(response.data.followers, status);
                    }
                } else {
                    // Missing data is reported twice, first as a toast and then as
                    // onFollowersLoadError with a fixed code and message, so the view can end its
                    // load state the same way as on a network error.
                    ToastUtils.show(R.string.network_nodata);
                    if (followView != null) {
                        followView.onFollowersLoadError(11, "无数据");
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "unPraise onFailure");
                }
                hideLoading();
                if (followView != null) {
                    followView.onFollowersLoadError(code, message);
                }
            }
        });
    }

    /**
     * 根据用户 ID、最后用户 ID、分页类型loadFollowings加载被关注者列表
     * @param userId   用户 ID
     * @param fansId   最后用户 ID
     * @param status   分页类型
     */
    public void loadFollowings(long userId, long page, RefreshType status) {
        // Same rule as loadFollowers: the indicator appears only for INIT.
        if (status.equals(RefreshType.INIT)) {
            showLoading();
        }
        // getFollowingList takes the same user ID and page as getFollowerList; results arrive
        // through onFollowingsLoaded with the caller's RefreshType.
        model.getFollowingList(userId, page, new ResponseCallback<GetUserFollowingListResponse>() {
            @Override
            public void onSuccess(GetUserFollowingListResponse response) {
                hideLoading();

                if (response.data != null) {
                    if (followView != null) {
                        followView.onFollowingsLoaded(response.data.followings, status);
                    }
                } else {
                    ToastUtils.show(R.string.network_nodata);
                    if (followView != null) {
                        // As with followers, a missing-data response becomes an
                        // onFollowingsLoadError call with code 11, in addition to the toast.
                        followView.onFollowingsLoadError(11, "无数据");
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "unPraise onFailure");
                }
                hideLoading();
                if (followView != null) {
                    // Server errors use the same onFollowingsLoadError callback as missing data,
                    // carrying the server's code and message instead of the fixed pair.
                    followView.onFollowingsLoadError(code, message);
                }
            }
        });
    }
}
