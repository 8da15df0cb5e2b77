/*
 * Gives every FollowCallback method an empty body, so a caller can extend this and override only
 * the follow events it needs; anything not overridden, including each load, follow and unfollow
 * error, is dropped.
 */
package com.elveza.tuya2.ui.callback.impl;

import com.elveza.tuya2.data.entity.Follower;
import com.elveza.tuya2.data.entity.Following;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.ui.callback.FollowCallback;

import java.util.List;

public class FollowAdapter implements FollowCallback {


    @Override
    public void onFollowersLoaded(List<Follower> followers, RefreshType refreshType) {

    }

    @Override
    public void onFollowed(long followersCount, int position) {

    }

    @Override
    public void onFollowingsLoaded(List<Following> followings, RefreshType refreshType) {

    }

    @Override
    public void onUnfollowed(long followersCount, int position) {

    }

    /**
     * List-load errors are split by list, so overriding this one leaves a followers-list error
     * ignored.
     */
    @Override
    public void onFollowingsLoadError(int code, String msg) {

    }

    @Override
    public void onFollowersLoadError(int code, String msg) {

    }

    @Override
    public void onFollowError(int code, String msg) {

    }

    @Override
    public void onUnfollowError(int code, String msg) {

    }
}
