package com.elveza.tuya2.ui.callback.impl;

import com.elveza.tuya2.data.entity.Follower;
import com.elveza.tuya2.data.entity.Following;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.ui.callback.FollowCallback;

import java.util.List;

/**
 * Empty FollowCallback, so a caller can override just the events it uses. Events not overridden
 * are dropped, errors included.
 */
public class FollowAdapter implements FollowCallback {


    @Override
    public void onFollowersLoaded(List<Follower> followers, RefreshType refreshType) {

    }

    @Override
    public void onFollowerUpdate(long id, int state) {

    }

    @Override
    public void onFollowingsLoaded(List<Following> followings, RefreshType refreshType) {

    }

    @Override
    public void onFollowingUpdate(long id, int state) {

    }

    @Override
    public void onFollowError(int code, String msg) {

    }

    @Override
    public void onUnfollowError(int code, String msg) {

    }

    @Override
    public void onFollowerError(int code, String msg) {

    }

    @Override
    public void onFollowingError(int code, String msg) {

    }
}
