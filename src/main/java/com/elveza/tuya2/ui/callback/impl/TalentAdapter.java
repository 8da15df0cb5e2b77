package com.elveza.tuya2.ui.callback.impl;

import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.data.entity.TalentScouter;
import com.elveza.tuya2.ui.callback.TalentCallback;

import java.util.List;

/**
 * Empty TalentCallback. Override only the needed events, because the rest are ignored.
 */
public class TalentAdapter implements TalentCallback {
    @Override
    public void onScoutersLoaded(List<TalentScouter> scouters) {

    }

    @Override
    public void onSongSelected(Song song) {

    }

    @Override
    public void onTalentWarning(int code, String msg) {

    }

    @Override
    public void onTalentError(int code, String msg) {

    }
}
