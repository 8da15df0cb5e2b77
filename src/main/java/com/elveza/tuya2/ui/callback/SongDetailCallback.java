/*
 * Declares two separate loads, a song's detail and its scouter list, each reporting success or
 * failure through its own pair of methods. SongDetailCallbackAdapter gives empty defaults for all
 * four.
 */
package com.elveza.tuya2.ui.callback;

import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.data.entity.TalentScouter;

import java.util.List;

/**
 * Reports a loaded song detail and the song's talent scouters, each with its own error callback.
 */
public interface SongDetailCallback {

    void onScoutersLoaded(List<TalentScouter> scouters);

    void onSongDetailLoaded(Song song);

    void onScoutersError(int code, String msg);

    void onSongDetailError(int code, String msg);
}
