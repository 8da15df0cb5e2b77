/*
 * Implements LikeCallback with four empty bodies. A subclass can override only onSongLiked, and
 * comment likes and both error events are then dropped without any effect.
 */
package com.elveza.tuya2.ui.callback.impl;

import com.elveza.tuya2.ui.callback.LikeCallback;

/**
 * Every event here does nothing, so override only what is needed.
 */
public class LikeCallbackAdapter implements LikeCallback {
    @Override
    public void onSongLiked(long likeCount) {

    }

    @Override
    public void onCommentLiked(long likeCount, int position) {

    }

    @Override
    public void onLikeSongError(int code, String msg) {

    }

    @Override
    public void onLikeCommentError(int code, String msg) {

    }
}
