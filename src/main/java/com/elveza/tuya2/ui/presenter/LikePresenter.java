package com.elveza.tuya2.ui.presenter;

import android.util.Log;

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.response.comment.LikeCommentResponse;
import com.elveza.tuya2.data.entity.response.song.LikeSongResponse;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.api.SongService;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.bind.LoadingView;
import com.elveza.tuya2.ui.callback.LikeCallback;
import com.elveza.tuya2.utils.ToastUtils;

/**
 * Likes a song or a comment. The server's like count goes back through LikeCallback, along
 * with the list position for comments.
 */
public class LikePresenter extends BasePresenter {
    private static final String TAG = LikePresenter.class.getSimpleName();
    private SongService likeModel;
    private LikeCallback likeView;

    public LikePresenter(LikeCallback view, LoadingView loadingView) {
        this.likeModel = KtvManager.getInstance().getServiceManager().getSongService();
        this.likeView = view;
        setView(loadingView);
    }

    /**
     * 根据用户 ID、评论歌曲 ID、点赞 ID点赞
     *
     * @param userId   用户 ID
     * @param songId   评论歌曲 ID
     * @param objectId 点赞 ID
     */
    public void likeSong(long userId, long songId, String objectId) {
        // The loading view is shown for every like request and hidden first in both callbacks.
        showLoading();
        likeModel.likeSong(userId, songId, objectId, new ResponseCallback<LikeSongResponse>() {
            @Override
            public void onSuccess(LikeSongResponse response) {
                hideLoading();
                if (response.data != null) {
                    if (likeView != null) {
                        // The server-reported likeCount is passed on as-is, so the view shows the
                        // server's total rather than counting locally.
                        likeView.onSongLiked(response.data.likeCount);
                    }
                } else {
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "praise onFailure");
                }
                hideLoading();
                if (likeView != null) {
                    // A failed song like reaches the view through onLikeSongError with the
                    // server's code and message.
                    likeView.onLikeSongError(code, message);
                }
            }
        });
    }

    /**
     * 根据用户 ID、评论歌曲 ID、评论 ID、要点赞评论列表位置likeComment点赞评论
     *
     * @param userId     用户 ID
     * @param songId     评论歌曲 ID
     * @param commentId  被评论 ID
     * @param commentPos 要评论列表位置
     */
    public void likeComment(long userId, long songId, long commentId, int commentPos) {
        showLoading();
        likeModel.likeComment(userId, songId, commentId, new ResponseCallback<LikeCommentResponse>() {
            @Override
            public void onSuccess(LikeCommentResponse response) {
                hideLoading();
                if (response.data != null) {
                    if (likeView != null) {
                        // commentPos lets the view update only the liked comment's row instead of
                        // redrawing the whole list.
                        likeView.onCommentLiked(response.data.likeCount, commentPos);
                    }
                } else {
                    // Without data, the user sees only the toast; the callback is not called, and
                    // the row keeps its old count.
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "praise onFailure");
                }
                hideLoading();
                if (likeView != null) {
                    // A failed comment like uses onLikeCommentError, not onLikeSongError, so song
                    // and comment failures arrive on separate callbacks.
                    likeView.onLikeCommentError(code, message);
                }
            }
        });
    }
}
