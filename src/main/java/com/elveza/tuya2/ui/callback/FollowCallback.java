package com.elveza.tuya2.ui.callback;

import com.elveza.tuya2.data.entity.Follower;
import com.elveza.tuya2.data.entity.Following;
import com.elveza.tuya2.data.entity.RefreshType;

import java.util.List;

/**
 * Covers the follower and following lists: loading each, state changes for one user keyed by id,
 * and separate errors for follow, unfollow and each list.
 */
public interface FollowCallback {

    void onFollowersLoaded(List<Follower> followers, RefreshType refreshType);

    void onFollowerUpdate(long id, int state);

    void onFollowingsLoaded(List<Following> followings, RefreshType refreshType);

    void onFollowingUpdate(long id, int state);

    void onFollowError(int code, String msg);

    void onUnfollowError(int code, String msg);

    void onFollowerError(int code, String msg);

    void onFollowingError(int code, String msg);
}
