/*
 * Wraps the follow and blacklist endpoints of TuyaApi. Each method passes its arguments and the
 * shared headers map to one call, enqueues it and returns at once. BaseResponseCallback delivers
 * the result to the caller's callback. The three list methods send the caller's offset with a
 * fixed page size of 20 and the value "default".
 */
package com.elveza.tuya2.modules.api;

import com.google.gson.Gson;
import com.elveza.tuya2.data.entity.response.user.AddUserToBlackListResponse;
import com.elveza.tuya2.data.entity.response.user.FollowUserResponse;
import com.elveza.tuya2.data.entity.response.user.GetUserBlackListResponse;
import com.elveza.tuya2.data.entity.response.user.GetUserFollowerListResponse;
import com.elveza.tuya2.data.entity.response.user.GetUserFollowingListResponse;
import com.elveza.tuya2.data.entity.response.user.RemoveUserFromBlackListResponse;

import java.util.concurrent.ConcurrentHashMap;

public class UserRelationService extends BaseApi {

    public UserRelationService(TuyaApi service, ConcurrentHashMap<String, String> headers, Gson gson) {
        super(service, headers, gson);
    }

    public void followUser(long heipaId, ResponseCallback<FollowUserResponse> callback) {
        // followUser and unfollowUser both report through FollowUserResponse, and heipaId is
        // passed unchanged.
        service.followUser(headers, heipaId).enqueue(new BaseResponseCallback<>(callback));
    }

    public void unfollowUser(long heipaId, ResponseCallback<FollowUserResponse> callback) {
        service.cancelFollowUser(headers, heipaId).enqueue(new BaseResponseCallback<>(callback));
    }

    public void getFollowingList(long userId, long offset, ResponseCallback<GetUserFollowingListResponse> callback) {
        // offset is passed through unchanged. The caller advances it, because this class keeps no
        // paging state.
        service.getUserFollowingList(headers, userId, offset, 20, "default").enqueue(new BaseResponseCallback<>(callback));
    }

    public void getFollowerList(long userId, long offset, ResponseCallback<GetUserFollowerListResponse> callback) {
        service.getUserFollowerList(headers, userId, offset, 20, "default").enqueue(new BaseResponseCallback<>(callback));
    }

    public void addUserToBlackList(long userId, ResponseCallback<AddUserToBlackListResponse> callback) {
        // No body is sent; the target is given only by userId.
        service.addUserToBlackList(headers, userId).enqueue(new BaseResponseCallback<>(callback));
    }

    public void removeUserFromBlackList(long userId, ResponseCallback<RemoveUserFromBlackListResponse> callback) {
        service.removeUserFromBlackList(headers, userId).enqueue(new BaseResponseCallback<>(callback));
    }

    public void getUserBlackList(long offset, ResponseCallback<GetUserBlackListResponse> callback) {
        // Takes no user id. Only the offset, the fixed 20 and "default" are sent along with the
        // headers.
        service.getUserBlackList(headers, offset, 20, "default").enqueue(new BaseResponseCallback<>(callback));
    }
}
