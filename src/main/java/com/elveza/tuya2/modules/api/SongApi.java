/*
 * Song creation, editing and medley calls. Each make method packs its arguments into a request
 * object, serialises it to JSON with buildJsonBody and sends it to its own TuyaApi endpoint, and
 * all of them report a MakeSongResponse. Calls that act on an existing song pass songId as its own
 * service argument beside the body. Every call is enqueued with a strongly held
 * BaseResponseCallback, so failed transactions run handleErrorCode before the caller's onError.
 */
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

public class SongApi extends BaseApi {

    public SongApi(TuyaApi service, ConcurrentHashMap<String, String> headers, Gson gson) {
        super(service, headers, gson);
    }

    /**
     * 生成Ai嘻哈歌曲
     */
    public void makeAIHiphopSong(String songName, String genre, String lyric, String songUrl, String duration, Accompaniment accompaniment,
                                 Position position, ResponseCallback<MakeSongResponse> callback) {
        // genre goes last here, whereas the other make requests take it right after songName.
        RequestBody requestBody = buildJsonBody(new MakeAIHiphopRequest(songName, lyric, songUrl, duration, accompaniment, position, genre));
        // Sent through makeSongIntel; the other make methods use makeSongSinger, makeSongFree and
        // makeSongMedley.
        service.makeSongIntel(headers, requestBody).enqueue(new BaseResponseCallback<>(callback));

    }

    /**
     * 分页获取伴奏列表
     */
    public void getAccompanimentList(long page, long size,ResponseCallback<GetAccompanimentListResponse> callback) {
        // Page and size both come from the caller, unlike the fixed size in the home lists; no
        // body is sent.
        service.getAccompanimentList(headers,page,size).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 生成虚拟偶像歌曲
     */
    public void makeVirtualIdolSong(String songName, String genre, String lyric, Accompaniment accompaniment, Singers singers, Position position,
                                    ResponseCallback<MakeSongResponse> callback) {

        // Sends a Singers object where the hiphop request sends songUrl and duration.
        RequestBody requestBody = buildJsonBody(new MakeVirtualIdolSongRequest(songName, genre, lyric, accompaniment, singers, position));
        // Sent through makeSongSinger and answered with the same MakeSongResponse type as the
        // other make calls.
        service.makeSongSinger(headers, requestBody).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 生成自由风格歌曲
     */
    public void makeFreeStyleSong(String songName, String genre, String lyric, String songUrl, String songDuration, long isNeedMix, Accompaniment accompaniment,
                                  Position position, ResponseCallback<MakeSongResponse> callback) {

        // isNeedMix is passed through unchecked.
        RequestBody requestBody = buildJsonBody(new MakeFreeStyleRequest(songName, genre, lyric, songUrl, songDuration, isNeedMix, accompaniment, position));
        // Unlike the hiphop request, the duration argument here is named songDuration and sits
        // before isNeedMix in the request.
        service.makeSongFree(headers, requestBody).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 生成串烧歌曲
     */
    public void makeMedleySong(String songName, String description, String genre, String lyric, String songUrl, String duration,
                               String image, int maxParticipantCount, Accompaniment accompaniment, Position position, ResponseCallback<MakeSongResponse> callback) {

        // Sends the most fields of any make request, ten, including description, image and
        // maxParticipantCount, which no other make request carries.
        RequestBody requestBody = buildJsonBody(new MakeMedleyRequest(songName, description, genre, lyric, songUrl, duration,
                image, maxParticipantCount, accompaniment, position));
        service.makeSongMedley(headers, requestBody).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 归档歌曲
     */
    public void publishSong(long songId, String description,String image,String songName,String lyric, ResponseCallback<PublishSongResponse> callback) {

        // songId is not part of PublishSongRequest; it travels as a separate argument to
        // publishSong.
        RequestBody requestBody = buildJsonBody(new PublishSongRequest(description,image,songName,lyric));
        service.publishSong(headers,songId,requestBody).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 修改歌曲
     */
    public void modifySong(long songId,String description,String image,String songName,String lyric,ResponseCallback<MakeSongResponse> callback){
        RequestBody requestBody = buildJsonBody(new ModifySongRequest(description,image,songName,lyric));
        // Builds a ModifySongRequest from the same four fields as publishSong, but sends it
        // through service.makeSong and expects a MakeSongResponse.
        service.makeSong(headers,songId,requestBody).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 删除歌曲
     */
    public void deleteSong(long songId, ResponseCallback<DeleteSongResponse> callback) {

        // Only the song id is sent; no body is built.
        service.deleteSong(headers,songId).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 请求OSS上传权限
     */
    public void requestOssUploadPermission(UploadFileInfo uploadFileInfo, ResponseCallback<RequestOssUploadPermissionResponse> callback) {
        // Wraps the single UploadFileInfo in an OssUploadPermissionRequest and hands the server's
        // reply to the callback as RequestOssUploadPermissionResponse.
        RequestBody requestBody = buildJsonBody(new OssUploadPermissionRequest(uploadFileInfo));
        service.requestOssUploadPermission(headers, requestBody).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 参与串烧
     */
    public void participateMedley(long songId, ParticipateMedleyAudio audioInfo,ResponseCallback<ParticipateMedleyResponse> callback){
        // The body holds only the audio info; the medley it joins is given by songId.
        RequestBody requestBody = buildJsonBody(new ParticipateMedleyRequest(audioInfo));
        service.participateMedley(headers,songId,requestBody).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 获取串烧参与列表
     */
    public void getMedleyParticipants(long songId,ResponseCallback<GetParticipantOfMedleyResponse> callback){
        // The 0 and "default" after songId are fixed, so this call takes no page from the caller,
        // unlike getVirtualIdolList below, and differs from the 20 the home lists send.
        service.getParticipantOfMedley(headers,songId,0,"default").enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 获取虚拟偶像列表
     */
    public void getVirtualIdolList(long page,String gender,ResponseCallback<GetVirtualIdolListResponse> callback){
        // page and gender come from the caller, but the 1 and "default" between them are fixed.
        service.getVirtualIdolList(headers,page,1,"default",gender).enqueue(new BaseResponseCallback<>(callback));
    }
}
