package com.elveza.tuya2.ui.callback;

import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.data.entity.TalentScouter;

import java.util.List;

/**
 * Reports loaded scouters and the chosen song, and keeps warnings apart from errors.
 */
public interface TalentCallback {

    void onScoutersLoaded(List<TalentScouter> scouters);

    void onSongSelected(Song song);

    void onTalentWarning(int code, String msg);

    void onTalentError(int code, String msg);
}
