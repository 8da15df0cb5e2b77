/*
 * Deletes a comment on a song through the shared song service and reports the outcome to a
 * ResultView. deleteComment shows the loading indicator from BasePresenter before the request and
 * hides it in both callbacks. On success the server's new comment count and the caller's list
 * position go to onCountUpdated, while a response without data only shows a toast.
 */
package com.elveza.tuya2.ui.presenter;

import android.util.Log;

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.response.comment.DeleteCommentOnSongResponse;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.api.SongService;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.bind.LoadingView;
import com.elveza.tuya2.ui.bind.ResultView;
import com.elveza.tuya2.utils.ToastUtils;

public class DeleteCommentPresenter extends BasePresenter {
    private static final String TAG = DeleteCommentPresenter.class.getSimpleName();
    private SongService commentModel;
    private ResultView resultView;


    /**
     * The loading view is handed to BasePresenter, which null-checks it, so passing null turns the
     * indicator off without failing.
     */
    public DeleteCommentPresenter(ResultView view, LoadingView loadingView) {
        this.commentModel = KtvManager.getInstance().getServiceManager().getSongService();
        this.resultView = view;
        setView(loadingView);
    }

    /**
     * 根据用户 ID、评论歌曲 ID、评论 ID、要删除评论列表位置删除评论
     *
     * @param userId      用户 ID
     * @param songId      评论歌曲 ID
     * @param commentId   评论 ID
     * @param commentPos  要删除评论列表位置
     */
    public void deleteComment(long userId, long songId, long commentId, int commentPos) {
        showLoading();
        commentModel.deleteCommentOnSong(userId, songId, commentId, new ResponseCallback<DeleteCommentOnSongResponse>() {
            @Override
            public void onSuccess(DeleteCommentOnSongResponse response) {
                hideLoading();
                // A success with null data neither updates the count nor calls onFailure; the view
                // only sees the loading indicator go away.
                if (response.data != null) {
                    if (resultView != null) {
                        resultView.onCountUpdated(response.data.commentCount, commentPos);
                    }
                } else {
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "deleteComment onFailure");
                }
                hideLoading();
                if (resultView != null) {
                    resultView.onFailure(code, message);
                }
            }
        });
    }
}
