package com.elveza.tuya2.ui.callback;

import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.Song;

import java.util.List;

/**
 * Collected songs: loading the list, collecting and uncollecting a song (each with the new collect
 * count), and separate errors for collect, uncollect and the list.
 */
public interface SongListCallback {

    void onSongsLoaded(List<Song> songs, RefreshType refreshType);

    void onCollected(int collectCount);

    void onUncollected(int collectCount);

    void onCollectError(int code, String msg);

    void onUncollectError(int code, String msg);

    void onCollectedSongsError(int code, String msg);
}
