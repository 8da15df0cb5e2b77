package com.elveza.tuya2.ui.callback.impl;

import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.ShareLink;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.ui.callback.ShareCallback;

import java.util.List;

/**
 * Empty ShareCallback for subclasses to override selectively. Share, delete, collect or upload
 * errors that are not overridden are ignored.
 */
public class ShareAdapter implements ShareCallback {


    @Override
    public void onLinksLoaded(List<ShareLink> links) {

    }

    @Override
    public void onSongsRefreshed(List<Song> songs, RefreshType refreshType) {

    }

    @Override
    public void onShareProgress(long progress) {

    }

    @Override
    public void onShareUpdate(long id, int state) {

    }

    @Override
    public void onShareError(int code, String msg) {

    }

    @Override
    public void onDeleteError(int code, String msg) {

    }

    @Override
    public void onCollectError(int code, String msg) {

    }

    @Override
    public void onUploadError(int code, String msg) {

    }
}
