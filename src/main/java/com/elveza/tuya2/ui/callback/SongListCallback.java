package com.elveza.tuya2.ui.callback;

import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.Song;

import java.util.List;

/**
 * Error and cancel each have a code-only form and a code-with-message form, so an implementer must
 * handle both.
 */
public interface SongListCallback {

    void onSongsLoaded(List<Song> songs, RefreshType refreshType);

    void onError(int code);

    void onCancel(int code);

    void onErrorMessage(int code, String msg);

    void onCancelMessage(int code, String msg);

    void onWarning(int code, String msg);
}
