/*
 * Paged read-only queries for the home, ranking, feed, musician, scout, medley, activity and
 * personal song lists. Each method forwards the shared headers and the caller's page to one
 * TuyaApi method and enqueues the call with a BaseResponseCallback, so results arrive
 * asynchronously through the caller's ResponseCallback. None of the methods builds a request body
 * or checks the page value, so any range limits are left to the server. A failed transaction runs
 * handleErrorCode before the caller hears of it.
 */
package com.elveza.tuya2.modules.api;

import com.google.gson.Gson;
import com.elveza.tuya2.data.entity.response.homepage.PageDataResponse;
import com.elveza.tuya2.data.entity.response.interaction.GetActivityResponse;
import com.elveza.tuya2.data.entity.response.interaction.GetDynamicInfoResponse;
import com.elveza.tuya2.data.entity.response.interaction.GetMusicianResponse;
import com.elveza.tuya2.data.entity.response.interaction.GetPendingMedleyResponse;
import com.elveza.tuya2.data.entity.response.interaction.GetTalentScouterOfSongResponse;
import com.elveza.tuya2.data.entity.response.interaction.GetTalentScouterResponse;
import com.elveza.tuya2.data.entity.response.song.GetCollectSongListResponse;
import com.elveza.tuya2.data.entity.response.song.GetShareSongListResponse;
import com.elveza.tuya2.data.entity.response.song.GetSongListResponse;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Most list calls append a fixed 20 and "default" after the page, and callers cannot change either
 * value.
 */
public class HomepageApi extends BaseApi {

    /**
     * Holds the service, header map and Gson given here; it creates none of its own, so changes
     * made to the shared header map elsewhere are what later calls pass on.
     */
    public HomepageApi(TuyaApi service, ConcurrentHashMap<String, String> headers, Gson gson) {
        super(service, headers, gson);
    }

    /**
     * 获取推荐页数据
     */
    public void getRecommendPage(long page, String name, ResponseCallback<PageDataResponse> callback) {
        // Only the recommend page also sends a name besides the page.
        service.getRecommendPage(headers, page, name).enqueue(new BaseResponseCallback<>(callback));
    }


    /**
     * 获取首页数据
     */
    public void getPopularPage(long page, ResponseCallback<PageDataResponse> callback) {

        // The popular and release pages send only the page, with no fixed count appended.
        service.getPopularPage(headers, page)
                .enqueue(new BaseResponseCallback<>(callback));
    }


    /**
     * 获取日热门首页
     */
    public void getRankingDaySongs(long page,ResponseCallback<GetSongListResponse> callback) {
        // Backed by the daily ranking endpoint; getRankingWeekSongs below uses the weekly one.
        service.getRankingDaySongs(headers,page,20,"default").enqueue(new BaseResponseCallback<>(callback));
    }


    /**
     * 获取周热门首页
     */
    public void getRankingWeekSongs(long page,ResponseCallback<GetSongListResponse> callback) {
        // Same argument shape as the daily ranking: page 3 becomes getRankingWeekSongs(headers, 3,
        // 20, "default").
        service.getRankingWeekSongs(headers,page,20,"default").enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 获取特别发行页
     */
    public void getReleasePage(long page, ResponseCallback<PageDataResponse> callback)  {
        // Returns PageDataResponse like the recommend and popular pages, unlike the list calls
        // below.
        service.getReleasePage(headers, page)
               .enqueue(new BaseResponseCallback<>(callback));
    }



    /**
     * 获取相关动态信息
     */
    public void getDynamicInfo(long page,ResponseCallback<GetDynamicInfoResponse> callback)  {
        // Backed by the service's getFeed endpoint and parsed as GetDynamicInfoResponse.
        service.getFeed(headers,page,20,"default").enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 获取音乐人列表
     */
    public void getMusicians(long page,ResponseCallback<GetMusicianResponse> callback)  {
        // Uses the musician ranking endpoint; the result type is GetMusicianResponse.
        service.getRankingMusicianList(headers,page,20,"default").enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 获取星探列表
     */
    public void getTalentScouters(long page,ResponseCallback<GetTalentScouterResponse> callback) {
        // Scout ranking endpoint; the callback is wrapped with the one-argument constructor, so it
        // is held strongly and stays reachable until Retrofit answers.
        service.getRankingScoutList(headers,page,20,"default").enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 获取待合成串烧歌曲列表
     */
    public void getPendingMedleys(long page,ResponseCallback<GetPendingMedleyResponse> callback){
        // Result type GetPendingMedleyResponse; a server-side failure code runs handleErrorCode
        // first, which may show a toast before the callback fires.
        service.getPendingMedleyList(headers,page,20,"default").enqueue(new BaseResponseCallback<>(callback));
    }


    /**
     * 获取活动信息
     */
    public void getActivities(long page, ResponseCallback<GetActivityResponse> callback){
        // Calls getActivity and parses the reply as GetActivityResponse.
        service.getActivity(headers,page,20,"default").enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 获取歌曲信息
     */
    public void getPublishedSongs(long userId, long page,ResponseCallback<GetSongListResponse> callback) {
       // Sends the user id before the page and the fixed 20. getUserSongs uses a separate
       // endpoint without one.
       service.getPublishedSongList(headers,userId,page,20,"default").enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 获取用户个人已发布歌曲列表
     */
    public void getUserSongs(long page,ResponseCallback<GetSongListResponse> callback) {
        // Takes no user id; only the headers and the page distinguish this request.
        service.getUserPublishedSongList(headers,page,20,"default").enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 获取用户个人未发布歌曲列表
     */
    public void getUnpublishedSongs(long page,ResponseCallback<GetSongListResponse> callback) {
        // Same shape as getUserSongs but sent through getUnpublishedSongList.
        service.getUnpublishedSongList(headers,page,20,"default").enqueue(new BaseResponseCallback<>(callback));
    }


    /**
     * 获取歌曲所对应达人列表
     */
    public void getTalentScoutersOfSong(long songId,long page,ResponseCallback<GetTalentScouterOfSongResponse> callback){
        // The page follows songId and comes before the fixed 20 and "default".
        service.getTalentScouterOfSong(headers,songId,page,20,"default").enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 获取用户个人已分享歌曲列表
     */
    public void getSharedSongs(long page,ResponseCallback<GetShareSongListResponse> callback){
        // Parsed as GetShareSongListResponse rather than GetSongListResponse.
        service.getShareSongList(headers,page,20,"default").enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 获取用户个人已收藏歌曲列表
     */
    public void getCollectedSongs(long page,ResponseCallback<GetCollectSongListResponse> callback){
        // Parsed as GetCollectSongListResponse, a type separate from the shared and published
        // lists.
        service.getCollectSongList(headers,page,20,"default").enqueue(new BaseResponseCallback<>(callback));
    }
}
