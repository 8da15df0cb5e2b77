package com.elveza.tuya2.modules.api;

import com.google.gson.Gson;
import com.elveza.tuya2.data.entity.Accompaniment;
import com.elveza.tuya2.data.entity.ParticipateMedleyAudio;
import com.elveza.tuya2.data.entity.Position;
import com.elveza.tuya2.data.entity.Singers;
import com.elveza.tuya2.data.entity.UploadFileInfo;
import com.elveza.tuya2.data.entity.request.song.MakeAIHiphopRequest;
import com.elveza.tuya2.data.entity.request.song.MakeFreeStyleRequest;
import com.elveza.tuya2.data.entity.request.song.MakeMedleyRequest;
import com.elveza.tuya2.data.entity.request.song.MakeVirtualIdolSongRequest;
import com.elveza.tuya2.data.entity.request.song.ModifySongRequest;
import com.elveza.tuya2.data.entity.request.song.OssUploadPermissionRequest;
import com.elveza.tuya2.data.entity.request.song.ParticipateMedleyRequest;
import com.elveza.tuya2.data.entity.request.song.PublishSongRequest;
import com.elveza.tuya2.data.entity.response.song.DeleteSongResponse;
import com.elveza.tuya2.data.entity.response.song.GetAccompanimentListResponse;
import com.elveza.tuya2.data.entity.response.song.GetParticipantOfMedleyResponse;
import com.elveza.tuya2.data.entity.response.song.GetVirtualIdolListResponse;
import com.elveza.tuya2.data.entity.response.song.MakeSongResponse;
import com.elveza.tuya2.data.entity.response.song.ParticipateMedleyResponse;
import com.elveza.tuya2.data.entity.response.song.PublishSongResponse;
import com.elveza.tuya2.data.entity.response.song.RequestOssUploadPermissionResponse;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.RequestBody;

/**
 * Every response passes through BaseResponseCallback, so server error codes trigger its toasts,
 * KTV stops and forced re-login.
 */
public class SongApi extends BaseApi {

    public SongApi(TuyaApi service, ConcurrentHashMap<String, String> headers, Gson gson) {
        super(service, headers, gson);
    }

    /**
     * 生成Ai嘻哈歌曲
     */
    public void makeAIHiphopSong(String userId, String inputText, String lyricsText, String artistId, String bgmId, Accompaniment accompaniment,
                                 Position position, ResponseCallback<MakeSongResponse> callback) {
        // inputText goes last here, whereas the other make requests take it right after userId.
        RequestBody requestBody = buildJsonBody(new MakeAIHiphopRequest(userId, lyricsText, artistId, bgmId, accompaniment, position, inputText));
        // Each song style has its own endpoint, but all reply with MakeSongResponse.
        service.makeSongIntel(headers, requestBody).enqueue(new BaseResponseCallback<>(callback));

    }

    /**
     * 分页获取伴奏列表
     */
    public void getAccompanimentList(long songId, long bgmId,ResponseCallback<GetAccompanimentListResponse> callback) {
        service.getAccompanimentList(headers,songId,bgmId).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 生成虚拟偶像歌曲
     */
    public void makeVirtualIdolSong(String userId, String inputText, String lyricsText, Accompaniment accompaniment, Singers singers, Position position,
                                    ResponseCallback<MakeSongResponse> callback) {

        // Sends a Singers object where the hiphop request sends artistId and bgmId.
        RequestBody requestBody = buildJsonBody(new MakeVirtualIdolSongRequest(userId, inputText, lyricsText, accompaniment, singers, position));
        service.makeSongSinger(headers, requestBody).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 生成自由风格歌曲
     */
    public void makeFreeStyleSong(String userId, String inputText, String lyricsText, String bgmId, String timbreId, long duration, Accompaniment accompaniment,
                                  Position position, ResponseCallback<MakeSongResponse> callback) {

        // duration is passed through with no unit or range check.
        RequestBody requestBody = buildJsonBody(new MakeFreeStyleRequest(userId, inputText, lyricsText, bgmId, timbreId, duration, accompaniment, position));
        service.makeSongFree(headers, requestBody).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 生成串烧歌曲
     */
    public void makeMedleySong(String userId, String inputText, String lyricsText, String style, String timbre, String medleySongMediaId,
                               String medleySongPublicId, int segmentDuration, Accompaniment accompaniment, Position position, ResponseCallback<MakeSongResponse> callback) {

        RequestBody requestBody = buildJsonBody(new MakeMedleyRequest(userId, inputText, lyricsText, style, timbre, medleySongMediaId,
                medleySongPublicId, segmentDuration, accompaniment, position));
        service.makeSongMedley(headers, requestBody).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 归档歌曲
     */
    public void publishSong(long songId, String userId,String name,String lyrics,String artists, ResponseCallback<PublishSongResponse> callback) {

        // songId travels as a separate service argument, not inside the JSON body.
        RequestBody requestBody = buildJsonBody(new PublishSongRequest(userId,name,lyrics,artists));
        service.publishSong(headers,songId,requestBody).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 修改歌曲
     */
    public void modifySong(long songId,String userId,String name,String lyrics,String artists,ResponseCallback<MakeSongResponse> callback){
        RequestBody requestBody = buildJsonBody(new ModifySongRequest(userId,name,lyrics,artists));
        // Editing uses the makeSong endpoint and replies with MakeSongResponse.
        service.makeSong(headers,songId,requestBody).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 删除歌曲
     */
    public void deleteSong(long songId, ResponseCallback<DeleteSongResponse> callback) {

        service.deleteSong(headers,songId).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 请求OSS上传权限
     */
    public void requestOssUploadPermission(UploadFileInfo uploadFileInfo, ResponseCallback<RequestOssUploadPermissionResponse> callback) {
        // The file description is wrapped in a request object before serialising.
        RequestBody requestBody = buildJsonBody(new OssUploadPermissionRequest(uploadFileInfo));
        service.requestOssUploadPermission(headers, requestBody).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 参与串烧
     */
    public void participateMedley(long songId, ParticipateMedleyAudio audioInfo,ResponseCallback<ParticipateMedleyResponse> callback){
        RequestBody requestBody = buildJsonBody(new ParticipateMedleyRequest(audioInfo));
        service.participateMedley(headers,songId,requestBody).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 获取串烧参与列表
     */
    public void getMedleyParticipants(long songId,ResponseCallback<GetParticipantOfMedleyResponse> callback){
        // The values 0 and "default" after songId are fixed; callers cannot change them.
        service.getParticipantOfMedley(headers,songId,0,"default").enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 获取虚拟偶像列表
     */
    public void getVirtualIdolList(long pageSize,String name,ResponseCallback<GetVirtualIdolListResponse> callback){
        // pageSize and name come from the caller, but the 1 and "default" between them are fixed.
        service.getVirtualIdolList(headers,pageSize,1,"default",name).enqueue(new BaseResponseCallback<>(callback));
    }
}
