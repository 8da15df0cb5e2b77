/*
 * Wraps the song endpoints of TuyaApi: song detail, like, collect, share, listen, score, comments
 * and replies. Each method builds a Retrofit call from its arguments and the shared headers map,
 * adding a JSON body from buildJsonBody where the endpoint takes one. It then enqueues the call at
 * once and returns, and the outcome reaches the caller's ResponseCallback through a
 * BaseResponseCallback wrapper. The class holds no per-call state, so the methods can be called in
 * any order. The two list calls send a fixed page size of 20.
 */
package com.elveza.tuya2.modules.api;

import android.util.Log;

import com.google.gson.Gson;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.request.comment.CommentOnSongRequest;
import com.elveza.tuya2.data.entity.request.comment.ReplyOnSongRequest;
import com.elveza.tuya2.data.entity.request.song.CollectSongRequest;
import com.elveza.tuya2.data.entity.request.song.LikeSongRequest;
import com.elveza.tuya2.data.entity.request.song.ListenSongRequest;
import com.elveza.tuya2.data.entity.request.song.ScoreSongRequest;
import com.elveza.tuya2.data.entity.request.song.ShareSongRequest;
import com.elveza.tuya2.data.entity.response.comment.CommentOnSongResponse;
import com.elveza.tuya2.data.entity.response.comment.DeleteCommentOnSongResponse;
import com.elveza.tuya2.data.entity.response.comment.GetCommentListOfSongResponse;
import com.elveza.tuya2.data.entity.response.comment.GetCommentReplyResponse;
import com.elveza.tuya2.data.entity.response.comment.LikeCommentResponse;
import com.elveza.tuya2.data.entity.response.comment.ReplyOnSongResponse;
import com.elveza.tuya2.data.entity.response.song.CollectSongResponse;
import com.elveza.tuya2.data.entity.response.song.GetDetailSongPageResponse;
import com.elveza.tuya2.data.entity.response.song.GetShareLinkResponse;
import com.elveza.tuya2.data.entity.response.song.LikeSongResponse;
import com.elveza.tuya2.data.entity.response.song.ListenSongResponse;
import com.elveza.tuya2.data.entity.response.song.ScoreSongResponse;
import com.elveza.tuya2.data.entity.response.song.ShareSongResponse;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.RequestBody;

/**
 * Inherits service, headers and buildJsonBody from BaseApi; the constructor only passes them up.
 */
public class SongService extends BaseApi {

    /**
     * Used only by the debug log in listenSong.
     */
    private static final String TAG = SongService.class.getSimpleName();

    public SongService(TuyaApi service, ConcurrentHashMap<String, String> headers, Gson gson) {
        super(service, headers, gson);
    }

    // 获取歌曲详情
    public void getSongDetail(long songId, String attach, ResponseCallback<GetDetailSongPageResponse> callback) {
        // No body is sent: songId and attach go straight to the call as arguments.
        service.getDetailSongPage(headers, songId, attach).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 喜欢歌曲
     */
    public void likeSong(long userId, long songId, String attach, ResponseCallback<LikeSongResponse> callback) {
        // For like, collect, listen and score, attach travels inside the JSON body. The undo
        // calls pass it as a separate argument instead.
        RequestBody body = buildJsonBody(new LikeSongRequest(attach));
        service.likeSong(headers, userId, songId, body).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 收藏歌曲
     */
    public void collectSong(long userId, long songId, String attach, ResponseCallback<CollectSongResponse> callback) {
        RequestBody body = buildJsonBody(new CollectSongRequest(attach));
        // Same shape as likeSong, with attach in the body and the ids as arguments. The response
        // type is shared with removeCollectSong.
        service.collectSong(headers, userId, songId, body).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 撤销收藏歌曲
     */
    public void removeCollectSong(long userId, long songId, String attach, ResponseCallback<CollectSongResponse> callback) {
        // This call takes no request body, so attach goes in as a plain argument.
        service.cancelCollectSong(headers, userId, songId, attach).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 分享歌曲
     */
    public void shareSong(long userId, long songId, long shareId, String attach, String content, String targetChannel, String targetUrl, ResponseCallback<ShareSongResponse> callback) {
        // Unlike the other calls that carry a body, userId and songId appear twice: once as call
        // arguments and again inside ShareSongRequest, together with shareId, content, channel and
        // URL.
        RequestBody body = buildJsonBody(
                new ShareSongRequest(
                        userId,
                        songId,
                        shareId,
                        attach,
                        content,
                        targetChannel,
                        targetUrl)
        );

        service.shareSong(headers, userId, songId, body).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Like removeCollectSong, this takes no body, and attach is passed directly.
     */
    public void revokeShareSong(long userId, long songId, String attach, ResponseCallback<ShareSongResponse> callback) {
        service.cancelShareSong(headers, userId, songId, attach).enqueue(new BaseResponseCallback<>(callback));
    }

    public void listenSong(long userId, long songId, String attach, long listenDuration, ResponseCallback<ListenSongResponse> callback) {

        // The log line runs only when TuYaApp.isDebug is set, and it prints attach in full.
        if(TuYaApp.isDebug) {
            Log.d(TAG, "listenSong, userI=" + userId + ", listenDuration=" + listenDuration + ", attach=" + attach);
        }

        // listenDuration is forwarded as given. Nothing here converts units or checks the range,
        // so a zero or negative duration is still sent.
        RequestBody body = buildJsonBody(
                new ListenSongRequest(
                        attach,
                        listenDuration)
        );
        service.listenSong(headers, userId, songId, body).enqueue(new BaseResponseCallback<>(callback));
    }

    public void scoreSong(long userId, long songId, String attach, long score, ResponseCallback<ScoreSongResponse> callback) {
        // score is not range-checked here, so any long value, including 0 or a negative number,
        // goes into the body unchanged.
        RequestBody body = buildJsonBody(new ScoreSongRequest(attach, score));
        service.scoreSong(headers, userId, songId, body).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Keyed only by song id; no user id is sent.
     */
    public void getShareLink(long songId, ResponseCallback<GetShareLinkResponse> callback) {
        service.getShareLink(headers, songId).enqueue(new BaseResponseCallback<>(callback));
    }

    public void commentOnSong(long userId, long songId, String content, ResponseCallback<CommentOnSongResponse> callback) {
        // content is not checked here for being empty before it is sent.
        RequestBody body = buildJsonBody(new CommentOnSongRequest(content));
        service.commentOnSong(headers, userId, songId, body).enqueue(new BaseResponseCallback<>(callback));
    }

    public void replyOnSong(long userId, long songId, long commentId, String content, ResponseCallback<ReplyOnSongResponse> callback) {
        // commentId goes as a call argument, and only content travels in the body.
        RequestBody body = buildJsonBody(new ReplyOnSongRequest(content));
        service.replyOnSong(headers, userId, songId, commentId, body).enqueue(new BaseResponseCallback<>(callback));
    }

    public void deleteCommentOnSong(long userId, long songId, long commentId, ResponseCallback<DeleteCommentOnSongResponse> callback) {
        // No body is sent; the comment is identified only by the three ids.
        service.deleteCommentOnSong(headers, userId, songId, commentId).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Page size is fixed at 20. page is passed through unchanged.
     */
    public void getCommentListOfSong(long userId, long songId, long page, String sort, ResponseCallback<GetCommentListOfSongResponse> callback) {
        service.getCommentListOfSong(headers, userId, songId, page, 20, sort).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * This method takes page before commentId but hands them to getCommentReply in the opposite
     * order. Callers must follow this method's order. The page size is 20 and the last argument is
     * "default".
     */
    public void getCommentReplies(long userId, long songId, long page, long commentId, ResponseCallback<GetCommentReplyResponse> callback) {
        service.getCommentReply(headers, userId, songId, commentId, page, 20, "default").enqueue(new BaseResponseCallback<>(callback));
    }

    public void likeComment(long userId, long songId, long commentId, ResponseCallback<LikeCommentResponse> callback) {
        // No body is sent, and this class has no matching call to undo the like.
        service.likeComment(headers, userId, songId, commentId).enqueue(new BaseResponseCallback<>(callback));
    }
}
