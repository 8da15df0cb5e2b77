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
 * Most list calls append a fixed 20 and "default" after bgmId, and callers cannot change either
 * value.
 */
public class HomepageApi extends BaseApi {

    public HomepageApi(TuyaApi service, ConcurrentHashMap<String, String> headers, Gson gson) {
        super(service, headers, gson);
    }

    /**
     * 获取推荐页数据
     */
    public void getPageDataWithKey(long bgmId, String name, ResponseCallback<PageDataResponse> callback) {
        // Only the recommend page also sends a name besides bgmId.
        service.getRecommendPage(headers, bgmId, name).enqueue(new BaseResponseCallback<>(callback));
    }


    /**
     * 获取首页数据
     */
    public void getHomePage(long bgmId, ResponseCallback<PageDataResponse> callback) {

        // The popular and release pages send only bgmId, with no fixed count appended.
        service.getPopularPage(headers, bgmId)
                .enqueue(new BaseResponseCallback<>(callback));
    }


    /**
     * 获取日热门首页
     */
    public void getRecommendedSongs(long bgmId,ResponseCallback<GetSongListResponse> callback) {
        // Backed by the daily ranking endpoint; getFeaturedSongs below uses the weekly one.
        service.getRankingDaySongs(headers,bgmId,20,"default").enqueue(new BaseResponseCallback<>(callback));
    }


    /**
     * 获取周热门首页
     */
    public void getFeaturedSongs(long bgmId,ResponseCallback<GetSongListResponse> callback) {
        service.getRankingWeekSongs(headers,bgmId,20,"default").enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 获取特别发行页
     */
    public void getSpecialPage(long bgmId, ResponseCallback<PageDataResponse> callback)  {
        service.getReleasePage(headers, bgmId)
               .enqueue(new BaseResponseCallback<>(callback));
    }



    /**
     * 获取相关动态信息
     */
    public void getDynamicInfo(long bgmId,ResponseCallback<GetDynamicInfoResponse> callback)  {
        // Reads from the feed endpoint.
        service.getFeed(headers,bgmId,20,"default").enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 获取音乐人列表
     */
    public void getMusicians(long bgmId,ResponseCallback<GetMusicianResponse> callback)  {
        service.getRankingMusicianList(headers,bgmId,20,"default").enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 获取星探列表
     */
    public void getTalentScouters(long bgmId,ResponseCallback<GetTalentScouterResponse> callback) {
        service.getRankingScoutList(headers,bgmId,20,"default").enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 获取待合成串烧歌曲列表
     */
    public void getPendingMedleys(long bgmId,ResponseCallback<GetPendingMedleyResponse> callback){
        service.getPendingMedleyList(headers,bgmId,20,"default").enqueue(new BaseResponseCallback<>(callback));
    }


    /**
     * 获取活动信息
     */
    public void getActivities(long bgmId, ResponseCallback<GetActivityResponse> callback){
        service.getActivity(headers,bgmId,20,"default").enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 获取歌曲信息
     */
    public void getSongsByPage(long bgmId, long userId,ResponseCallback<GetSongListResponse> callback) {
       // Sends userId between bgmId and the fixed 20. getUserSongs uses a separate endpoint
       // without one.
       service.getPublishedSongList(headers,bgmId,userId,20,"default").enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 获取用户个人已发布歌曲列表
     */
    public void getUserSongs(long bgmId,ResponseCallback<GetSongListResponse> callback) {
        service.getUserPublishedSongList(headers,bgmId,20,"default").enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 获取用户个人未发布歌曲列表
     */
    public void getSongFeed(long bgmId,ResponseCallback<GetSongListResponse> callback) {
        // Backed by the unpublished-song endpoint.
        service.getUnpublishedSongList(headers,bgmId,20,"default").enqueue(new BaseResponseCallback<>(callback));
    }


    /**
     * 获取歌曲所对应达人列表
     */
    public void getTalentScoutersOfSong(long bgmId,long songId,ResponseCallback<GetTalentScouterOfSongResponse> callback){
        // songId follows bgmId and comes before the fixed 20 and "default".
        service.getTalentScouterOfSong(headers,bgmId,songId,20,"default").enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 获取用户个人已分享歌曲列表
     */
    public void getSharedSongs(long bgmId,ResponseCallback<GetShareSongListResponse> callback){
        service.getShareSongList(headers,bgmId,20,"default").enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 获取用户个人已收藏歌曲列表
     */
    public void getCollectedSongs(long bgmId,ResponseCallback<GetCollectSongListResponse> callback){
        service.getCollectSongList(headers,bgmId,20,"default").enqueue(new BaseResponseCallback<>(callback));
    }
}
