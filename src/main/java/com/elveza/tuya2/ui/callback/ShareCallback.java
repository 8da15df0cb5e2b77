package com.elveza.tuya2.ui.callback;

import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.ShareLink;
import com.elveza.tuya2.data.entity.Song;

import java.util.List;

/**
 * Groups loading share links, refreshing shared songs, sharing a song, revoking a share, and
 * separate failures for sharing, the share link, revoking and the shared-songs list.
 */
public interface ShareCallback {

    void onLinksLoaded(List<ShareLink> links);

    void onSongsRefreshed(List<Song> songs, RefreshType refreshType);

    void onSongShared(long shareCount);

    void onShareRevoked(long shareCount, int position);

    void onShareError(int code, String msg);

    void onShareLinkError(int code, String msg);

    void onRevokeShareError(int code, String msg);

    void onSharedSongsError(int code, String msg);
}
