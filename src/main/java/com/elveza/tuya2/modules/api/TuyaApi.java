/*
 * Declares the Retrofit service interface that maps the app's REST endpoints to Java methods,
 * covering registration and login, account binding, user profiles and social lists, songs and
 * comments, notifications, feeds, rankings and update checks. Each method only describes a
 * request, and Retrofit builds the implementation, so nothing here runs until a returned Call is
 * executed or enqueued. Every method except getQqOauthInfo takes a caller-built header map, so
 * per-request headers come from the caller on each call. Request bodies are raw OkHttp RequestBody
 * values that the caller has already serialized, while typed responses are produced by whatever
 * converter the Retrofit instance was built with. Relative paths resolve against that instance's
 * base URL.
 */
package com.elveza.tuya2.modules.api;

import com.elveza.tuya2.data.entity.response.comment.CommentOnSongResponse;
import com.elveza.tuya2.data.entity.response.comment.DeleteCommentOnSongResponse;
import com.elveza.tuya2.data.entity.response.comment.GetCommentListOfSongResponse;
import com.elveza.tuya2.data.entity.response.comment.GetCommentReplyResponse;
import com.elveza.tuya2.data.entity.response.comment.LikeCommentResponse;
import com.elveza.tuya2.data.entity.response.comment.ReplyOnSongResponse;
import com.elveza.tuya2.data.entity.response.homepage.PageDataResponse;
import com.elveza.tuya2.data.entity.response.interaction.GetActivityResponse;
import com.elveza.tuya2.data.entity.response.interaction.GetDynamicInfoResponse;
import com.elveza.tuya2.data.entity.response.interaction.GetMusicianResponse;
import com.elveza.tuya2.data.entity.response.interaction.GetPendingMedleyResponse;
import com.elveza.tuya2.data.entity.response.interaction.GetTalentScouterOfSongResponse;
import com.elveza.tuya2.data.entity.response.interaction.GetTalentScouterResponse;
import com.elveza.tuya2.data.entity.response.login.DeviceLoginResponse;
import com.elveza.tuya2.data.entity.response.login.LoginResponse;
import com.elveza.tuya2.data.entity.response.login.LoginSmsCodeResponse;
import com.elveza.tuya2.data.entity.response.login.LogoutResponse;
import com.elveza.tuya2.data.entity.response.login.RefreshAccessTokenResponse;
import com.elveza.tuya2.data.entity.response.login.ThirdPartyLoginResponse;
import com.elveza.tuya2.data.entity.response.notification.ClearSysNotificationResponse;
import com.elveza.tuya2.data.entity.response.notification.ClearUserNotificationResponse;
import com.elveza.tuya2.data.entity.response.notification.GetAllUnreadNotificationCountResponse;
import com.elveza.tuya2.data.entity.response.notification.GetSysNotificationResponse;
import com.elveza.tuya2.data.entity.response.notification.GetUserNotificationResponse;
import com.elveza.tuya2.data.entity.response.notification.MarkSysNotificationAsReadResponse;
import com.elveza.tuya2.data.entity.response.notification.MarkUserNotificationAsReadResponse;
import com.elveza.tuya2.data.entity.response.other.ReportViolateResponse;
import com.elveza.tuya2.data.entity.response.register.BindPhoneNumResponse;
import com.elveza.tuya2.data.entity.response.register.BindPhoneNumSmsCodeResponse;
import com.elveza.tuya2.data.entity.response.register.BindThirdPartyResponse;
import com.elveza.tuya2.data.entity.response.register.DeviceRegisterResponse;
import com.elveza.tuya2.data.entity.response.register.PasswordModifyResponse;
import com.elveza.tuya2.data.entity.response.register.PasswordRetrievalSmsCodeResponse;
import com.elveza.tuya2.data.entity.response.register.PhoneNumRegisterResponse;
import com.elveza.tuya2.data.entity.response.register.RegisterSmsCodeResponse;
import com.elveza.tuya2.data.entity.response.register.ThirdPartyRegisterResponse;
import com.elveza.tuya2.data.entity.response.song.CollectSongResponse;
import com.elveza.tuya2.data.entity.response.song.DeleteSongResponse;
import com.elveza.tuya2.data.entity.response.song.GetAccompanimentListResponse;
import com.elveza.tuya2.data.entity.response.song.GetCollectSongListResponse;
import com.elveza.tuya2.data.entity.response.song.GetDetailSongPageResponse;
import com.elveza.tuya2.data.entity.response.song.GetHotKeywordsListResponse;
import com.elveza.tuya2.data.entity.response.song.GetParticipantOfMedleyResponse;
import com.elveza.tuya2.data.entity.response.song.GetShareLinkResponse;
import com.elveza.tuya2.data.entity.response.song.GetShareSongListResponse;
import com.elveza.tuya2.data.entity.response.song.GetSongListResponse;
import com.elveza.tuya2.data.entity.response.song.GetVirtualIdolListResponse;
import com.elveza.tuya2.data.entity.response.song.LikeSongResponse;
import com.elveza.tuya2.data.entity.response.song.ListenSongResponse;
import com.elveza.tuya2.data.entity.response.song.MakeSongResponse;
import com.elveza.tuya2.data.entity.response.song.ParticipateMedleyResponse;
import com.elveza.tuya2.data.entity.response.song.PublishSongResponse;
import com.elveza.tuya2.data.entity.response.song.RequestOssUploadPermissionResponse;
import com.elveza.tuya2.data.entity.response.song.ScoreSongResponse;
import com.elveza.tuya2.data.entity.response.song.ShareSongResponse;
import com.elveza.tuya2.data.entity.response.user.AddUserToBlackListResponse;
import com.elveza.tuya2.data.entity.response.user.FollowUserResponse;
import com.elveza.tuya2.data.entity.response.user.GetBindInfoResponse;
import com.elveza.tuya2.data.entity.response.user.GetCurrentLoginUserInfoResponse;
import com.elveza.tuya2.data.entity.response.user.GetUserBlackListResponse;
import com.elveza.tuya2.data.entity.response.user.GetUserFollowerListResponse;
import com.elveza.tuya2.data.entity.response.user.GetUserFollowingListResponse;
import com.elveza.tuya2.data.entity.response.user.GetUserInfoResponse;
import com.elveza.tuya2.data.entity.response.user.GetUserSettingsResponse;
import com.elveza.tuya2.data.entity.response.user.ModifyUserInfoResponse;
import com.elveza.tuya2.data.entity.response.user.ModifyUserSettingsResponse;
import com.elveza.tuya2.data.entity.response.user.RemoveBindInfoResponse;
import com.elveza.tuya2.data.entity.response.user.RemoveUserFromBlackListResponse;
import com.elveza.tuya2.data.entity.response.user.SearchUserResponse;
import com.elveza.tuya2.data.entity.response.user.SuggestFeedbackResponse;
import com.elveza.tuya2.data.entity.response.user.UpdateVersionResponse;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TuyaApi {


    /**
     * 客户端登录设备注册
     */
    @POST("api/v2.0/user/register/device")
    Call<DeviceRegisterResponse> registerDevice(
            @HeaderMap Map<String, String> headers,
            @Body RequestBody body
    );

    /**
     * 第三方账号注册
     */
    @POST("api/v2.0/user/register/third/{third}")
    Call<ThirdPartyRegisterResponse> registerThirdParty(
            @HeaderMap Map<String, String> headers,
            @Path("third") String third,
            @Body RequestBody body
    );

    /**
     * 手机号注册
     */
    @POST("api/v2.0/user/register/mobile")
    Call<PhoneNumRegisterResponse> registerPhoneNum(
            @HeaderMap Map<String, String> headers,
            @Body RequestBody body
    );

    /**
     * 获取用户注册验证码
     */
    @GET("api/v2.0/sms/register/mobile")
    Call<RegisterSmsCodeResponse> registerSmsCode(
            @HeaderMap Map<String, String> headers,
            @Query("phoneNumber") String phoneNum
    );

    /**
     * 请求绑定手机号验证码
     */
    @GET("api/v2.0/sms/register/third")
    Call<BindPhoneNumSmsCodeResponse> bindPhoneNumSmsCode(
            @HeaderMap Map<String, String> headers,
            @Query("phoneNumber") String phoneNum
    );

    /**
     * 请求找回密码验证码
     */
    @GET("api/v2.0/sms/password/retrieval")
    Call<PasswordRetrievalSmsCodeResponse> passwordRetrievalSmsCode(
            @HeaderMap Map<String, String> headers,
            @Query("phoneNumber") String phoneNum
    );

    /**
     * 用户修改密码
     */
    @PATCH("api/v2.0/user/password")
    Call<PasswordModifyResponse> modifyPassword(
            @HeaderMap Map<String, String> headers,
            @Body RequestBody body
    );

    /**
     * 用户登录接口
     */
    @POST("api/v2.0/login")
    Call<LoginResponse> login(
            @HeaderMap Map<String, String> headers, @Body RequestBody body
    );

    /**
     * 手机验证码登陆
     */
    @POST("api/v2.0/login/vcode")
    Call<LoginResponse> loginVcode(
            @HeaderMap Map<String, String> headers, @Body RequestBody body
    );

    /**
     * 客户端设备登录
     */
    @POST("api/v2.0/login/device")
    Call<DeviceLoginResponse> loginDevice(
            @HeaderMap Map<String, String> headers, @Body RequestBody body
    );

    /**
     * 查看用户活动
     */
    @Deprecated
    @GET("api/v2.0/activity")
    Call<GetActivityResponse> getActivity(
            @HeaderMap Map<String, String> headers,
            @Query("page") long page,
            @Query("size") long size,
            @Query("sort") String sort
    );


    /**
     * 登入请求验证码
     */
    @GET("api/v2.0/sms/login/mobile")
    Call<LoginSmsCodeResponse> loginSmsCode(
            @HeaderMap Map<String, String> headers,
            @Query("phoneNumber") String phoneNum
    );

    /**
     * 第三方账号登入接口
     */
    @POST("api/v2.0/login/third/{third}")
    Call<ThirdPartyLoginResponse> thirdPartyLogin(
            @HeaderMap Map<String, String> headers,
            @Path("third") String third,
            @Body RequestBody body
    );

    /**
     * 用户登出接口
     */
    @POST("api/v2.0/logout")
    Call<LogoutResponse> logout(
            @HeaderMap Map<String, String> headers, @Body RequestBody body
    );

    /**
     * 刷新令牌接口
     */
    @POST("api/v2.0/refresh/accessToken")
    Call<RefreshAccessTokenResponse> refreshAccessToken(
            @HeaderMap Map<String, String> headers, @Body RequestBody body
    );

    /**
     * 用户申请绑定手机号接口
     */
    @PUT("api/v2.0/user/account/binding/phoneNumber")
    Call<BindPhoneNumResponse> bindPhoneNum(
            @HeaderMap Map<String, String> headers, @Body RequestBody body
    );

    /**
     * 用户申请绑定第三方账号接口
     */
    @PUT("api/v2.0/user/account/binding/{third}")
    Call<BindThirdPartyResponse> bindThirdParty(
            @HeaderMap Map<String, String> headers,
            @Path("third") String third,
            @Body RequestBody body
    );

    /**
     * 获取用户绑定信息
     */
    @GET("api/v2.0/user/account/binding")
    Call<GetBindInfoResponse> getBindInfo(
            @HeaderMap Map<String, String> headers
    );

    /**
     * 用户解除账号绑定
     */
    @DELETE("api/v2.0/user/account/binding/{type}")
    Call<RemoveBindInfoResponse> removeBindInfo(
            @HeaderMap Map<String, String> headers,
            @Path("type") String type
    );

    /**
     * 获取用户信息
     */
    @GET("api/v2.0/user")
    Call<GetCurrentLoginUserInfoResponse> getCurrentUserInfo(
            @HeaderMap Map<String, String> headers
    );

    /**
     * 修改用户信息
     */
    @PATCH("api/v2.0/user")
    Call<ModifyUserInfoResponse> modifyUserInfo(
            @HeaderMap Map<String, String> headers, @Body RequestBody body
    );

    /**
     * 获取用户设置
     */
    @GET("api/v2.0/user/settings")
    Call<GetUserSettingsResponse> getUserSettings(
            @HeaderMap Map<String, String> headers
    );

    /**
     * 修改用户设置
     */
    @PATCH("api/v2.0/user/settings")
    Call<ModifyUserSettingsResponse> modifyUserSettings(
            @HeaderMap Map<String, String> headers,
            @Body RequestBody body
    );

    /**
     * 查看用户信息
     */
    @GET("api/v2.0/user/{uid}")
    Call<GetUserInfoResponse> getUserInfo(
            @HeaderMap Map<String, String> headers,
            @Path("uid") long uid
    );

    /**
     * 搜索用户
     */
    @GET("api/v2.0/search/user")
    Call<SearchUserResponse> searchUser(
            @HeaderMap Map<String, String> headers,
            @Query("page") long page,
            @Query("size") long size,
            @Query("keyword") String keyword
    );

    /**
     * 关注用户
     */
    @PUT("api/v2.0/user/following/{uid}")
    Call<FollowUserResponse> followUser(
            @HeaderMap Map<String, String> headers,
            @Path("uid") long uid
    );

    /**
     * 取关用户
     */
    @DELETE("api/v2.0/user/following/{uid}")
    Call<FollowUserResponse> cancelFollowUser(
            @HeaderMap Map<String, String> headers,
            @Path("uid") long uid
    );

    /**
     * 获取关注列表
     */
    @GET("api/v2.0/user/{uid}/following")
    Call<GetUserFollowingListResponse> getUserFollowingList(
            @HeaderMap Map<String, String> headers,
            @Path("uid") long uid,
            @Query("page") long page,
            @Query("size") long size,
            @Query("sort") String sort
    );

    /**
     * 获取粉丝
     */
    @GET("api/v2.0/user/{uid}/follower")
    Call<GetUserFollowerListResponse> getUserFollowerList(
            @HeaderMap Map<String, String> headers,
            @Path("uid") long uid,
            @Query("page") long page,
            @Query("size") long size,
            @Query("sort") String sort
    );

    /**
     * 获取用户黑名单
     */
    @GET("api/v2.0/user/blacklist")
    Call<GetUserBlackListResponse> getUserBlackList(
            @HeaderMap Map<String, String> headers,
            @Query("page") long page,
            @Query("size") long size,
            @Query("sort") String sort
    );

    /**
     * 将用户加入黑名单
     */
    @PUT("api/v2.0/user/blacklist/{uid}")
    Call<AddUserToBlackListResponse> addUserToBlackList(
            @HeaderMap Map<String, String> headers,
            @Path("uid") long uid
    );

    /**
     * 将用户移出黑名单
     */
    @DELETE("api/v2.0/user/blacklist/{uid}")
    Call<RemoveUserFromBlackListResponse> removeUserFromBlackList(
            @HeaderMap Map<String, String> headers,
            @Path("uid") long uid
    );

    /**
     * 举报违规
     */
    @POST("api/v2.0/violate")
    Call<ReportViolateResponse> reportViolate(
            @HeaderMap Map<String, String> headers, @Body RequestBody body
    );

    /**
     * 获取用户作品
     */
    @GET("api/v2.0/user/{uid}/opus/published")
    Call<GetSongListResponse> getPublishedSongList(
            @HeaderMap Map<String, String> headers,
            @Path("uid") long uid,
            @Query("page") long page,
            @Query("size") long size,
            @Query("sort") String sort
    );

    /**
     * 获取歌曲收藏列表
     */
    @GET("api/v2.0/user/collect")
    Call<GetCollectSongListResponse> getCollectSongList(
            @HeaderMap Map<String, String> headers,
            @Query("page") long page,
            @Query("size") long size,
            @Query("sort") String sort
    );

    /**
     * 获取分享作品列表
     */
    @GET("api/v2.0/user/share")
    Call<GetShareSongListResponse> getShareSongList(
            @HeaderMap Map<String, String> headers,
            @Query("page") long page,
            @Query("size") long size,
            @Query("sort") String sort
    );

    /**
     * 获取用户未发表作品列表
     */
    @GET("api/v2.0/user/opus/unpublished")
    Call<GetSongListResponse> getUnpublishedSongList(
            @HeaderMap Map<String, String> headers,
            @Query("page") long page,
            @Query("size") long size,
            @Query("sort") String sort
    );

    /**
     * 获取用户已发表作品列表
     */
    @GET("api/v2.0/user/opus/published")
    Call<GetSongListResponse> getUserPublishedSongList(
            @HeaderMap Map<String, String> headers,
            @Query("page") long page,
            @Query("size") long size,
            @Query("sort") String sort
    );

    /**
     * 删除歌曲
     */
    @DELETE("api/v2.0/opus/song/{songId}")
    Call<DeleteSongResponse> deleteSong(
            @HeaderMap Map<String, String> headers,
            @Path("songId") long id
    );

    /**
     * 获取作品详情页
     */
    @GET("api/v2.0/page/opus/song/{songId}")
    Call<GetDetailSongPageResponse> getDetailSongPage(
            @HeaderMap Map<String, String> headers,
            @Path("songId") long id,
            @Query("attach") String attach
    );


    /**
     * 编辑歌曲
     */
    @PATCH("api/v2.0/opus/song/{songId}")
    Call<MakeSongResponse> makeSong(
            @HeaderMap Map<String, String> headers,
            @Path("songId") long id,
            @Body RequestBody body
    );

    /**
     * POST to the collection path, with no songId, is used here to create a work, while makeSong
     * above PATCHes an existing songId. makeSongSinger and the three methods after it share this
     * shape: a header map, a raw body and a MakeSongResponse result. They differ only in the last
     * path segment, so the caller's choice of method picks the server's creation mode, and the
     * body must already match that mode.
     */
    @POST("api/v2.0/opus/song/singer")
    Call<MakeSongResponse> makeSongSinger(
            @HeaderMap Map<String, String> headers,
            @Body RequestBody body
    );

    /**
     * Sends to the medley segment. The song it creates is the kind that participateMedley later
     * joins by songId and that getParticipantOfMedley lists. Like the other creation calls, it
     * returns the same MakeSongResponse type, so the response class does not tell the caller which
     * mode was used.
     */
    @POST("api/v2.0/opus/song/medley")
    Call<MakeSongResponse> makeSongMedley(
            @HeaderMap Map<String, String> headers,
            @Body RequestBody body
    );

    /**
     * Posts to the intel segment of the song collection. The signature matches makeSongSinger
     * exactly, so swapping one method for another still compiles even when the body was built for
     * a different mode; only the server can reject the mismatch.
     */
    @POST("api/v2.0/opus/song/intel")
    Call<MakeSongResponse> makeSongIntel(
            @HeaderMap Map<String, String> headers,
            @Body RequestBody body
    );

    /**
     * Posts to the free segment and is the last of the four creation variants. Publishing is a
     * separate step: publishSong PATCHes the songId's publish path with its own body, so a song
     * created here and not yet published is the kind that getUnpublishedSongList lists.
     */
    @POST("api/v2.0/opus/song/free")
    Call<MakeSongResponse> makeSongFree(
            @HeaderMap Map<String, String> headers,
            @Body RequestBody body
    );

    /**
     * 发表歌曲
     */
    @PATCH("api/v2.0/opus/song/{songId}/publish")
    Call<PublishSongResponse> publishSong(
            @HeaderMap Map<String, String> headers,
            @Path("songId") long id,
            @Body RequestBody body
    );

    /**
     * 获取作品的发掘达人
     */
    @GET("api/v2.0/opus/{songId}/scout")
    Call<GetTalentScouterOfSongResponse> getTalentScouterOfSong(
            @HeaderMap Map<String, String> headers,
            @Path("songId") long songId,
            @Query("page") long page,
            @Query("size") long size,
            @Query("sort") String sort
    );

    /**
     * 获取混音作品的参与者
     */
    @GET("api/v2.0/opus/song/{songId}/participant")
    Call<GetParticipantOfMedleyResponse> getParticipantOfMedley(
            @HeaderMap Map<String, String> headers,
            @Path("songId") long id,
            @Query("unique") long unique,
            @Query("sort") String sort
    );

    /**
     * 获取作品评论列表
     */
    @GET("api/v2.0/page/comment/{uid}/opus/song/{songId}")
    Call<GetCommentListOfSongResponse> getCommentListOfSong(
            @HeaderMap Map<String, String> headers,
            @Path("uid") long uid,
            @Path("songId") long songId,
            @Query("page") long page,
            @Query("size") long size,
            @Query("sort") String sort
    );

    /**
     * 对作品歌曲评论
     */
    @POST("api/v2.0/comment/{uid}/opus/song/{songId}")
    Call<CommentOnSongResponse> commentOnSong(
            @HeaderMap Map<String, String> headers,
            @Path("uid") long uid,
            @Path("songId") long songId,
            @Body RequestBody body
    );

    /**
     * 删除对作品的评论
     */
    @DELETE("api/v2.0/comment/{uid}/opus/song/{songId}/{commentId}")
    Call<DeleteCommentOnSongResponse> deleteCommentOnSong(
            @HeaderMap Map<String, String> headers,
            @Path("uid") long uid,
            @Path("songId") long songId,
            @Path("commentId") long commentId
    );

    /**
     * 对评论点赞
     */
    @PUT("api/v2.0/comment/like/{uid}/opus/song/{songId}/{commentId}")
    Call<LikeCommentResponse> likeComment(
            @HeaderMap Map<String, String> headers,
            @Path("uid") long uid,
            @Path("songId") long songId,
            @Path("commentId") long commentId
    );

    /**
     * 获取评论的回复
     */
    @GET("api/v2.0/comment/{uid}/opus/song/{songId}/{commentId}")
    Call<GetCommentReplyResponse> getCommentReply(
            @HeaderMap Map<String, String> headers,
            @Path("uid") long uid,
            @Path("songId") long songId,
            @Path("commentId") long commentId,
            @Query("page") long page,
            @Query("size") long size,
            @Query("sort") String sort
    );

    /**
     * 对评论进行回复
     */
    @POST("api/v2.0/comment/{uid}/opus/song/{songId}/{commentId}")
    Call<ReplyOnSongResponse> replyOnSong(
            @HeaderMap Map<String, String> headers,
            @Path("uid") long uid,
            @Path("songId") long songId,
            @Path("commentId") long commentId,
            @Body RequestBody body
    );

    /**
     * 参与混音作品
     */
    @POST("api/v2.0/opus/song/{songId}/participant")
    Call<ParticipateMedleyResponse> participateMedley(
            @HeaderMap Map<String, String> headers,
            @Path("songId") long songId,
            @Body RequestBody body
    );

    /**
     * 对作品进行打分
     */
    @PUT("api/v2.0/user/score/{userId}/{opusId}")
    Call<ScoreSongResponse> scoreSong(
            @HeaderMap Map<String, String> headers,
            @Path("userId") long userId,
            @Path("opusId") long opusId,
            @Body RequestBody body
    );

    /**
     * 对作品点赞
     */
    @PUT("api/v2.0/user/like/{userId}/{opusId}")
    Call<LikeSongResponse> likeSong(
            @HeaderMap Map<String, String> headers,
            @Path("userId") long userId,
            @Path("opusId") long opusId,
            @Body RequestBody body
    );

    /**
     * 对作品分享
     */
    @PUT("api/v2.0/user/share/{userId}/{opusId}")
    Call<ShareSongResponse> shareSong(
            @HeaderMap Map<String, String> headers,
            @Path("userId") long userId,
            @Path("opusId") long opusId,
            @Body RequestBody body
    );

    /**
     * 取消分享
     */
    @DELETE("api/v2.0/user/share/{userId}/{opusId}")
    Call<ShareSongResponse> cancelShareSong(
            @HeaderMap Map<String, String> headers,
            @Path("userId") long userId,
            @Path("opusId") long opusId,
            @Query("attach") String attach
    );

    /**
     * 对作品收藏
     */
    @PUT("api/v2.0/user/collect/{userId}/{opusId}")
    Call<CollectSongResponse> collectSong(
            @HeaderMap Map<String, String> headers,
            @Path("userId") long userId,
            @Path("opusId") long opusId,
            @Body RequestBody body
    );

    /**
     * 取消收藏
     */
    @DELETE("api/v2.0/user/collect/{userId}/{opusId}")
    Call<CollectSongResponse> cancelCollectSong(
            @HeaderMap Map<String, String> headers,
            @Path("userId") long userId,
            @Path("opusId") long opusId,
            @Query("attach") String attach
    );

    /**
     * 对作品试听
     */
    @PUT("api/v2.0/user/listen/{userId}/{opusId}")
    Call<ListenSongResponse> listenSong(
            @HeaderMap Map<String, String> headers,
            @Path("userId") long userId,
            @Path("opusId") long opusId,
            @Body RequestBody body
    );

    /**
     * 获取分享链接
     */
    @GET("api/v2.0/user/share/{opusId}/share_link")
    Call<GetShareLinkResponse> getShareLink(
            @HeaderMap Map<String, String> headers,
            @Path("opusId") long opusId
    );

    /**
     * 获取站内消息列表
     */
    @GET("api/v2.0/notice/{type}")
    Call<GetUserNotificationResponse> getUserNotification(
            @HeaderMap Map<String, String> headers,
            @Path("type") String type,
            @Query("page") long page,
            @Query("size") long size,
            @Query("sort") String sort
    );

    /**
     * 标记消息为已读
     */
    @PUT("api/v2.0/notice/{type}")
    Call<MarkUserNotificationAsReadResponse> markUserNotificationAsRead(
            @HeaderMap Map<String, String> headers,
            @Path("type") String type,
            @Body RequestBody body
    );

    /**
     * 清空站内消息
     */
    @DELETE("api/v2.0/notice/{type}")
    Call<ClearUserNotificationResponse> clearUserNotification(
            @Path("type") String type,
            @HeaderMap Map<String, String> headers
    );

    /**
     * 获取系统消息列表
     */
    @GET("api/v2.0/notice/r")
    Call<GetSysNotificationResponse> getSysNotification(
            @HeaderMap Map<String, String> headers,
            @Query("page") long page,
            @Query("size") long size,
            @Query("sort") String sort
    );

    /**
     * 标记系统消息为已读
     */
    @PUT("api/v2.0/notice/r")
    Call<MarkSysNotificationAsReadResponse> markSysNotificationAsRead(
            @HeaderMap Map<String, String> headers,
            @Body RequestBody body
    );

    /**
     * 清空系统消息
     */
    @DELETE("api/v2.0/notice/r")
    Call<ClearSysNotificationResponse> clearSysNotification(
            @HeaderMap Map<String, String> headers
    );

    /**
     * 获取未读消息数量
     */
    @GET("api/v2.0/notice/unread_count")
    Call<GetAllUnreadNotificationCountResponse> getUnreadNotificationCount(
            @HeaderMap Map<String, String> headers
    );

    /**
     * qq获取openId
     */
    @GET("https://graph.qq.com/oauth2.0/me")
    Call<ResponseBody> getQqOauthInfo(
            @Query("access_token") String accessToken,
            @Query("unionid") String unionId
    );

    /**
     * 客户提交反馈信息
     */
    @POST("api/v2.0/feedback")
    Call<SuggestFeedbackResponse> suggestFeedback(
            @HeaderMap Map<String, String> headers, @Body RequestBody body
    );

    /**
     * 请求OSS上传权限
     */
    @POST("api/v2.0/oss/presign")
    Call<RequestOssUploadPermissionResponse> requestOssUploadPermission(
            @HeaderMap Map<String, String> headers, @Body RequestBody body
    );

    /**
     * 查看实时动态内容
     */
    @GET("api/v2.0/feed")
    Call<GetDynamicInfoResponse> getFeed(
            @HeaderMap Map<String, String> headers,
            @Query("page") long page,
            @Query("size") long size,
            @Query("sort") String sort
    );

    /**
     * 查找可参与的混音作品
     */
    @GET("api/v2.0/page/medley/joinable")
    Call<GetPendingMedleyResponse> getPendingMedleyList(
            @HeaderMap Map<String, String> headers,
            @Query("page") long page,
            @Query("size") long size,
            @Query("sort") String sort
    );

    /**
     * 获取推荐页面
     */
    @GET("api/v2.0/page/recommend")
    Call<PageDataResponse> getRecommendPage(
            @HeaderMap Map<String, String> headers,
            @Query("page") long page,
            @Query("next") String next
    );

    /**
     * 查看最火播放页面的歌曲列表
     */
    @GET("api/v2.0/page/popular")
    Call<PageDataResponse> getPopularPage(
            @HeaderMap Map<String, String> headers,
            @Query("page") long page
    );

    /**
     * 查看最新发布播放页面的歌曲列表
     */
    @GET("api/v2.0/page/release")
    Call<PageDataResponse> getReleasePage(
            @HeaderMap Map<String, String> headers,
            @Query("page") long page
    );


    /**
     * 查看伴奏列表
     */
    @GET("api/v2.0/accom")
    Call<GetAccompanimentListResponse> getAccompanimentList(
            @HeaderMap Map<String, String> headers,
            @Query("page") long page,
            @Query("size") long size
    );

    /**
     * 获取热门搜索关键词列表
     */
    @GET("api/v2.0/search/keyword")
    Call<GetHotKeywordsListResponse> getHotKeywordsList(
            @HeaderMap Map<String, String> headers
    );

    /**
     * 获取虚拟歌手列表
     */
    @GET("api/v2.0/singer")
    Call<GetVirtualIdolListResponse> getVirtualIdolList(
            @HeaderMap Map<String, String> headers,
            @Query("page") long page,
            @Query("size") long size,
            @Query("sort") String sort,
            @Query("gender") String gender
    );

    /**
     * 搜索作品
     */
    @GET("api/v2.0/search/opus/song")
    Call<GetSongListResponse> searchSong(
            @HeaderMap Map<String, String> headers,
            @Query("page") long page,
            @Query("size") long size,
            @Query("keyword") String keyword
    );

    /**
     * 查看日榜作品
     */
    @GET("api/v2.0/ranking/opus/day")
    Call<GetSongListResponse> getRankingDaySongs(
            @HeaderMap Map<String, String> headers,
            @Query("page") long page,
            @Query("size") long size,
            @Query("sort") String sort
    );

    /**
     * 查看周榜作品
     */
    @GET("api/v2.0/ranking/opus/week")
    Call<GetSongListResponse> getRankingWeekSongs(
            @HeaderMap Map<String, String> headers,
            @Query("page") long page,
            @Query("size") long size,
            @Query("sort") String sort
    );

    /**
     * 查看音乐达人排行
     */
    @GET("api/v2.0/ranking/user/musician")
    Call<GetMusicianResponse> getRankingMusicianList(
            @HeaderMap Map<String, String> headers,
            @Query("page") long page,
            @Query("size") long size,
            @Query("sort") String sort
    );

    /**
     * 查看发掘达人排行
     */
    @GET("api/v2.0/ranking/user/scout")
    Call<GetTalentScouterResponse> getRankingScoutList(
            @HeaderMap Map<String, String> headers,
            @Query("page") long page,
            @Query("size") long size,
            @Query("sort") String sort
    );

    /**
     * 版本更新检测
     * @param platform 平台
     */
    @GET("update/version/{platform}")
    Call<UpdateVersionResponse> updateVersion(
            @HeaderMap Map<String, String> headers,
            @Path("platform") String platform
    );
}
