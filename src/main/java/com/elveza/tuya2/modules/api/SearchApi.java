/*
 * Keyword search for songs and users, the hot keyword list, and violation reports, each enqueued
 * with a BaseResponseCallback using the shared headers. Unlike the home lists, callers choose the
 * page size for searches.
 */
package com.elveza.tuya2.modules.api;

import com.google.gson.Gson;
import com.elveza.tuya2.data.entity.request.other.ReportViolateRequest;
import com.elveza.tuya2.data.entity.response.other.ReportViolateResponse;
import com.elveza.tuya2.data.entity.response.song.GetHotKeywordsListResponse;
import com.elveza.tuya2.data.entity.response.song.GetSongListResponse;
import com.elveza.tuya2.data.entity.response.user.SearchUserResponse;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.RequestBody;

public class SearchApi extends BaseApi {

    public SearchApi(TuyaApi service, ConcurrentHashMap<String, String> headers, Gson gson) {
        super(service, headers, gson);
    }

    /**
     * 搜索歌曲
     */
    public void searchSongs(String keyword, long page, long pageSize, ResponseCallback<GetSongListResponse> callback) {
        // The keyword is sent last, after page and pageSize, although it is the first parameter here.
        service.searchSong(headers, page, pageSize, keyword).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 搜索用户
     */
    public void searchUsers(String keyword,long page, long pageSize, ResponseCallback<SearchUserResponse> callback) {
        // Same argument order as searchSongs, but the reply is parsed as SearchUserResponse.
        service.searchUser(headers, page, pageSize, keyword).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 获取搜索热词
     */
    public void getHotKeywords(ResponseCallback<GetHotKeywordsListResponse> callback) {
        // Takes no paging or keyword; only the headers are sent.
        service.getHotKeywordsList(headers).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 举报
     */
    public void reportViolation(String userId, String keyword, long type, String content, ResponseCallback<ReportViolateResponse> callback) {
        // The second request field is fixed to "other", and keyword moves after type; e.g. type 3
        // with keyword "k" builds ReportViolateRequest(userId, "other", 3, "k", content).
        RequestBody requestBody = buildJsonBody(new ReportViolateRequest(userId, "other", type, keyword, content));
        service.reportViolate(headers, requestBody).enqueue(new BaseResponseCallback<>(callback));
    }

}
