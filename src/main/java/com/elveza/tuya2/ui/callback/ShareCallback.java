package com.elveza.tuya2.ui.callback;

import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.ShareLink;
import com.elveza.tuya2.data.entity.Song;

import java.util.List;

/**
 * Groups loading share links, refreshing songs, share progress, and separate failures for share,
 * delete, collect and upload.
 */
public interface ShareCallback {

    void onLinksLoaded(List<ShareLink> links);

    void onSongsRefreshed(List<Song> songs, RefreshType refreshType);

    void onShareProgress(long progress);

    void onShareUpdate(long id, int state);

    void onShareError(int code, String msg);

    void onDeleteError(int code, String msg);

    void onCollectError(int code, String msg);

    void onUploadError(int code, String msg);
}
