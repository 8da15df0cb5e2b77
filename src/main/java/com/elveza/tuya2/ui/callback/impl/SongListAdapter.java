package com.elveza.tuya2.ui.callback.impl;

import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.ui.callback.SongListCallback;

import java.util.List;

/**
 * No-op SongListCallback. Subclass it and override only the events needed, because any event not
 * overridden does nothing.
 */
public class SongListAdapter implements SongListCallback {

    @Override
    public void onSongsLoaded(List<Song> songs, RefreshType refreshType) {
    }

    @Override
    public void onError(int code) {

    }

    @Override
    public void onCancel(int code) {

    }

    @Override
    public void onErrorMessage(int code, String msg) {

    }

    @Override
    public void onCancelMessage(int code, String msg) {

    }

    @Override
    public void onWarning(int code, String msg) {

    }
}
