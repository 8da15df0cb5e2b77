/*
 * Gives every SongDetailCallback event an empty body, including both error events. A subclass that
 * overrides only onSongDetailLoaded therefore ignores failures of either load: nothing is shown or
 * logged when one fails.
 */
package com.elveza.tuya2.ui.callback.impl;

import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.data.entity.TalentScouter;
import com.elveza.tuya2.ui.callback.SongDetailCallback;

import java.util.List;

/**
 * Empty SongDetailCallback. Override only the needed events, because the rest are ignored.
 */
public class SongDetailCallbackAdapter implements SongDetailCallback {
    @Override
    public void onScoutersLoaded(List<TalentScouter> scouters) {

    }

    @Override
    public void onSongDetailLoaded(Song song) {

    }

    @Override
    public void onScoutersError(int code, String msg) {

    }

    @Override
    public void onSongDetailError(int code, String msg) {

    }
}
