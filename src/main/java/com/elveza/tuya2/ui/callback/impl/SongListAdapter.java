/*
 * Implements SongListCallback with empty methods, so listeners can override only the song-list,
 * collect or uncollect events they handle; any event left alone, success or error, has no effect.
 */
package com.elveza.tuya2.ui.callback.impl;

import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.ui.callback.SongListCallback;

import java.util.List;

public class SongListAdapter implements SongListCallback {

    @Override
    public void onSongsLoaded(List<Song> songs, RefreshType refreshType) {
    }

    @Override
    public void onCollected(int collectCount) {

    }

    @Override
    public void onUncollected(int collectCount) {

    }

    @Override
    public void onCollectError(int code, String msg) {

    }

    @Override
    public void onUncollectError(int code, String msg) {

    }

    @Override
    public void onCollectedSongsError(int code, String msg) {

    }
}
