/*
 * Loads a song's comments and a comment's replies, and posts comments and replies, all through the
 * shared song service with results going to a DataView. Every method shows the calling Activity's
 * loading indicator only when the RefreshType is INIT and the Activity is a BaseActivity, then
 * hides it in both callbacks under the instanceof check alone. The two loaders send data with the
 * caller's RefreshType to showData when both data and its comment field are present; otherwise
 * they call onLoadFinished, the same call made on error. The posting methods report success
 * through onCommentPosted with the new comment count, or through onReplyPosted.
 */
package com.elveza.tuya2.ui.presenter;

import android.app.Activity;
import android.util.Log;

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.response.comment.CommentOnSongResponse;
import com.elveza.tuya2.data.entity.response.comment.GetCommentListOfSongResponse;
import com.elveza.tuya2.data.entity.response.comment.GetCommentReplyResponse;
import com.elveza.tuya2.data.entity.response.comment.ReplyOnSongResponse;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.api.SongService;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.bind.DataView;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.UserSession;

public class SongCommentPresenter {
    private static final String TAG = SongCommentPresenter.class.getSimpleName();
    private DataView view;
    private SongService commentModel;

    public SongCommentPresenter(DataView view) {
        this.view = view;
        commentModel = KtvManager.getInstance().getServiceManager().getSongService();
    }

    /**
     * 根据用户 ID、评论歌曲 ID、分页页码、最后评论 ID、分页类型加载子评论列表
     *
     * @param userId    用户 ID
     * @param songId    评论歌曲 ID
     * @param page      分页页码
     * @param commentId 最后评论 ID
     * @param type      分页类型
     */
    public void loadReplies(Activity activity, UserSession helper, long userId, long songId, long commentId, RefreshType type, int page) {
        // hideLoading runs on every response even when INIT did not show the indicator, so for
        // other RefreshType values the BaseActivity receives a hide without a matching show.
        if (type.equals(RefreshType.INIT) && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }

        // The service takes page before commentId, the reverse of this method's parameter order,
        // so both are passed positionally in the service's order.
        commentModel.getCommentReplies(userId, songId, page, commentId, new ResponseCallback<GetCommentReplyResponse>() {
            @Override
            public void onSuccess(GetCommentReplyResponse response) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }

                GetCommentReplyResponse.Data data = response.data;
                // Both data and data.comment must be non-null; a response missing either is
                // treated as no data, with a toast and onLoadFinished.
                if (data != null && data.comment != null) {
                    view.showData(data, type);
                } else {
                    ToastUtils.show(R.string.network_nodata);
                    view.onLoadFinished();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d(TAG, "subCommentData onFailure");
                }

                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                // Errors and missing data both end with onLoadFinished, so the view has one signal
                // to end its loading state.
                view.onLoadFinished();
            }
        });
    }

    /**
     * 根据歌曲 ID、用户 ID、分页类型、分页页码、排序字段加载评论列表
     *
     * @param songId    评论歌曲 ID
     * @param userId    用户 ID
     * @param type      分页类型
     * @param page      分页页码
     * @param sortField 排序字段
     */
    public void loadComments(Activity activity, UserSession helper, long songId, long userId, RefreshType type, int page, String sortField) {
        if (type.equals(RefreshType.INIT) && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }

        // Here songId comes before userId, and sortField is passed through unchanged to set the
        // server's sort field.
        commentModel.getCommentListOfSong(songId, userId, page, sortField, new ResponseCallback<GetCommentListOfSongResponse>() {
            @Override
            public void onSuccess(GetCommentListOfSongResponse response) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                GetCommentListOfSongResponse.Data data = response.data;
                // Same null rule as loadReplies: data and data.comment must both be present for
                // showData.
                if (data != null && data.comment != null) {
                    view.showData(data, type);
                } else {
                    ToastUtils.show(R.string.network_nodata);
                    view.onLoadFinished();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d(TAG, "commentData onFailure");
                }

                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                view.onLoadFinished();
            }
        });
    }

    /**
     * 发表评论
     *
     * @param userId    用户 ID
     * @param songId    评论歌曲 ID
     * @param content   评论内容
     * @param type      分页类型
     */
    public void postComment(Activity activity, UserSession helper, long userId, long songId, String content, RefreshType type) {
        // The RefreshType here only decides whether the indicator is shown; it is not passed to
        // the service or the view.
        if (type.equals(RefreshType.INIT) && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }

        commentModel.commentOnSong(userId, songId, content, new ResponseCallback<CommentOnSongResponse>() {
            @Override
            public void onSuccess(CommentOnSongResponse response) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                if (response.data != null) {
                    // The view gets the server's updated comment count rather than a local
                    // increment.
                    view.onCommentPosted(response.data.commentCount);
                } else {
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int code, String message) {
                // A failed post hides the indicator and logs in debug builds; the view receives no
                // callback.
                if (TuYaApp.isDebug) {
                    Log.d(TAG, "comment onFailure");
                }

                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
            }
        });
    }

    /**
     * 回复评论
     *
     * @param userId    用户 ID
     * @param songId    评论歌曲 ID
     * @param commentId 评论 ID
     * @param content   评论内容
     * @param type      分页类型
     */
    public void postReply(Activity activity, UserSession helper, long userId, long songId, long commentId, String content, RefreshType type) {
        // As in postComment, type only decides whether the indicator is shown.
        if (type.equals(RefreshType.INIT) && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }

        commentModel.replyOnSong(userId, songId, commentId, content, new ResponseCallback<ReplyOnSongResponse>() {
            @Override
            public void onSuccess(ReplyOnSongResponse response) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                // onReplyPosted carries no value from the response; data only has to be non-null
                // to count as success.
                if (response.data != null) {
                    view.onReplyPosted();
                } else {
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d(TAG, "reply onFailure");
                }

                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
            }
        });
    }
}
