/*
 * Declares like results as two success and error pairs, one pair for songs and one for comments.
 * LikeCallbackAdapter gives empty bodies for all four events.
 */
package com.elveza.tuya2.ui.callback;

/**
 * onSongLiked reports a song's new like count, while onCommentLiked reports a comment's new like
 * count together with its list position.
 */
public interface LikeCallback {

    void onSongLiked(long likeCount);

    void onCommentLiked(long likeCount, int position);

    void onLikeSongError(int code, String msg);

    void onLikeCommentError(int code, String msg);
}
