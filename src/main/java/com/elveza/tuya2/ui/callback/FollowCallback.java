package com.elveza.tuya2.ui.callback;

import com.elveza.tuya2.data.entity.Follower;
import com.elveza.tuya2.data.entity.Following;
import com.elveza.tuya2.data.entity.RefreshType;

import java.util.List;

/**
 * Covers the follower and following lists: loading each, following or unfollowing one user (with
 * the new followers count and the list position), and separate errors for follow, unfollow and
 * each list.
 */
public interface FollowCallback {

    void onFollowersLoaded(List<Follower> followers, RefreshType refreshType);

    void onFollowed(long followersCount, int position);

    void onFollowingsLoaded(List<Following> followings, RefreshType refreshType);

    void onUnfollowed(long followersCount, int position);

    void onFollowingsLoadError(int code, String msg);

    void onFollowersLoadError(int code, String msg);

    void onFollowError(int code, String msg);

    void onUnfollowError(int code, String msg);
}
