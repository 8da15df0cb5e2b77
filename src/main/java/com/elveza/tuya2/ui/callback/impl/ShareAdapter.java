/*
 * Every method has an empty body, so success events such as loaded links, refreshed songs, a new
 * share count or a revoked share also do nothing unless a subclass overrides them.
 */
package com.elveza.tuya2.ui.callback.impl;

import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.ShareLink;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.ui.callback.ShareCallback;

import java.util.List;

/**
 * Empty ShareCallback for subclasses to override selectively. Share, share-link, revoke or
 * shared-songs errors that are not overridden are ignored.
 */
public class ShareAdapter implements ShareCallback {


    @Override
    public void onLinksLoaded(List<ShareLink> links) {

    }

    @Override
    public void onSongsRefreshed(List<Song> songs, RefreshType refreshType) {

    }

    @Override
    public void onSongShared(long shareCount) {

    }

    /**
     * The position passed with a revoke reaches only overrides; this default neither uses it nor
     * checks its range.
     */
    @Override
    public void onShareRevoked(long shareCount, int position) {

    }

    @Override
    public void onShareError(int code, String msg) {

    }

    @Override
    public void onShareLinkError(int code, String msg) {

    }

    @Override
    public void onRevokeShareError(int code, String msg) {

    }

    @Override
    public void onSharedSongsError(int code, String msg) {

    }
}
