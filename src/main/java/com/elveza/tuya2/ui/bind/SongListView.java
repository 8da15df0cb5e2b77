/*
 * Receives a list of songs with the refresh type that loaded them, or an error.
 */
package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.Song;

import java.util.List;

/**
 * 歌曲视图
 */
public interface SongListView {
    void showSongs(List<Song> songs, RefreshType refreshType);
    void showError();
}
