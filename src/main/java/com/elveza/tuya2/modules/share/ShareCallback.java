/*
 * Receives the three outcomes of a share popup for a track and its share link; only
 * onShareWithMessage names the target platform, in shareTo.
 */
package com.elveza.tuya2.modules.share;

import com.cynetec.jamendo.api.PlaylistEntry;
import com.elveza.tuya2.data.entity.ShareLink;

/**
 * Choices made in a share popup: share to a platform with a message, share, or copy the link.
 */
public interface ShareCallback {
    void onShareWithMessage(String shareTo, PlaylistEntry track, ShareLink link);

    void onShare(PlaylistEntry track, ShareLink link);

    void onCopyLink(PlaylistEntry track, ShareLink link);
}
