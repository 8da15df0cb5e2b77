/*
 * Wraps the account endpoints of TuyaApi: device and account registration, SMS code requests,
 * password change, phone and third-party binding, profile and settings, feedback, version check
 * and notifications. Each method builds a Retrofit call from its arguments and the shared headers
 * map, adding a JSON body from buildJsonBody where the endpoint takes one. It then enqueues the
 * call and returns at once, and BaseResponseCallback passes the outcome to the caller.
 * Registration, password and binding bodies also read the app version name from TuYaApp at call
 * time. The SMS code methods send only a phone number, while the register, modify and bind methods
 * take a code and its id as separate strings from the caller.
 */
package com.elveza.tuya2.modules.api;

import android.util.Log;

import com.google.gson.Gson;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.UserServerSettings;
import com.elveza.tuya2.data.entity.request.register.BindPhoneNumInfo;
import com.elveza.tuya2.data.entity.request.register.BindThirdPartyInfo;
import com.elveza.tuya2.data.entity.request.register.DeviceRegisterInfo;
import com.elveza.tuya2.data.entity.request.register.PasswordModifyInfo;
import com.elveza.tuya2.data.entity.request.register.PhoneNumRegisterInfo;
import com.elveza.tuya2.data.entity.request.register.ThirdPartyRegisterinInfo;
import com.elveza.tuya2.data.entity.request.user.MessageAsReadRequest;
import com.elveza.tuya2.data.entity.request.user.ModifyUserInfoRequest;
import com.elveza.tuya2.data.entity.request.user.SuggestFeedbackRequest;
import com.elveza.tuya2.data.entity.response.notification.ClearSysNotificationResponse;
import com.elveza.tuya2.data.entity.response.notification.ClearUserNotificationResponse;
import com.elveza.tuya2.data.entity.response.notification.GetAllUnreadNotificationCountResponse;
import com.elveza.tuya2.data.entity.response.notification.GetSysNotificationResponse;
import com.elveza.tuya2.data.entity.response.notification.GetUserNotificationResponse;
import com.elveza.tuya2.data.entity.response.notification.MarkSysNotificationAsReadResponse;
import com.elveza.tuya2.data.entity.response.notification.MarkUserNotificationAsReadResponse;
import com.elveza.tuya2.data.entity.response.register.BindPhoneNumResponse;
import com.elveza.tuya2.data.entity.response.register.BindPhoneNumSmsCodeResponse;
import com.elveza.tuya2.data.entity.response.register.BindThirdPartyResponse;
import com.elveza.tuya2.data.entity.response.register.DeviceRegisterResponse;
import com.elveza.tuya2.data.entity.response.register.PasswordModifyResponse;
import com.elveza.tuya2.data.entity.response.register.PasswordRetrievalSmsCodeResponse;
import com.elveza.tuya2.data.entity.response.register.PhoneNumRegisterResponse;
import com.elveza.tuya2.data.entity.response.register.RegisterSmsCodeResponse;
import com.elveza.tuya2.data.entity.response.register.ThirdPartyRegisterResponse;
import com.elveza.tuya2.data.entity.response.user.GetBindInfoResponse;
import com.elveza.tuya2.data.entity.response.user.GetCurrentLoginUserInfoResponse;
import com.elveza.tuya2.data.entity.response.user.GetUserInfoResponse;
import com.elveza.tuya2.data.entity.response.user.GetUserSettingsResponse;
import com.elveza.tuya2.data.entity.response.user.ModifyUserInfoResponse;
import com.elveza.tuya2.data.entity.response.user.ModifyUserSettingsResponse;
import com.elveza.tuya2.data.entity.response.user.RemoveBindInfoResponse;
import com.elveza.tuya2.data.entity.response.user.SuggestFeedbackResponse;
import com.elveza.tuya2.data.entity.response.user.UpdateVersionResponse;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.RequestBody;

public class UserService extends BaseApi {

    public UserService(TuyaApi service, ConcurrentHashMap<String, String> headers, Gson gson) {
        super(service, headers, gson);
    }

    /**
     * Takes no caller input: the body is built only from the app's channel and version name.
     */
    public void registerDevice(ResponseCallback<DeviceRegisterResponse> callback) {
        RequestBody body = buildJsonBody(new DeviceRegisterInfo(TuYaApp.getInstance().getChannel(), TuYaApp.getInstance().getVersionName()));
        // This method stores nothing from the response. ServiceManager builds HeipaAppMessage from
        // RegisterPref.getDeviceId() at construction or through updateHeipaAppMessage, not from
        // here.
        service.registerDevice(headers, body).enqueue(new BaseResponseCallback<>(callback));
    }

    public void registerByPhoneNum(String phoneNumber, String password, String registerSmsCode, String registerSmsId, ResponseCallback<PhoneNumRegisterResponse> callback) {
        // The password is placed in the body exactly as passed; nothing is hashed or checked here.
        RequestBody body = buildJsonBody(new PhoneNumRegisterInfo(phoneNumber, password, TuYaApp.getInstance().getVersionName(), registerSmsCode, registerSmsId));
        // This method does not touch the HeipaToken header, which is set through
        // ServiceManager.updateHeipaToken.
        service.registerPhoneNum(headers, body).enqueue(new BaseResponseCallback<>(callback));
    }

    public void registerByThirdParty(String thirdAuthToken, String thirdPlatformType, String thirdAccountName, String avatarUrl, ResponseCallback<ThirdPartyRegisterResponse> callback) {
        RequestBody body = buildJsonBody(new ThirdPartyRegisterinInfo(thirdAuthToken, thirdPlatformType, thirdAccountName, avatarUrl, TuYaApp.getInstance().getVersionName()));
        // thirdPlatformType is placed in the body and is also passed as a separate argument.
        service.registerThirdParty(headers, thirdPlatformType, body).enqueue(new BaseResponseCallback<>(callback));
    }

    public void requestRegisterSmsCode(String phoneNumber, ResponseCallback<RegisterSmsCodeResponse> callback) {
        // Only phoneNumber is sent, with no body. The two methods below have the same shape for
        // different endpoints.
        service.registerSmsCode(headers, phoneNumber).enqueue(new BaseResponseCallback<>(callback));
    }

    public void requestBindPhoneSmsCode(String phoneNumber, ResponseCallback<BindPhoneNumSmsCodeResponse> callback) {
        service.bindPhoneNumSmsCode(headers, phoneNumber).enqueue(new BaseResponseCallback<>(callback));
    }

    public void requestPasswordRetrievalSmsCode(String phoneNumber, ResponseCallback<PasswordRetrievalSmsCodeResponse> callback) {
        service.passwordRetrievalSmsCode(headers, phoneNumber).enqueue(new BaseResponseCallback<>(callback));
    }

    public void modifyPassword(String phoneNumber, String password, String retrievalPasswordSmsCode, String retrievalPasswordSmsId, ResponseCallback<PasswordModifyResponse> callback) {
        // The SMS code is sent as retrievalPasswordSmsCode alongside the new password.
        RequestBody body = buildJsonBody(new PasswordModifyInfo(phoneNumber, password, TuYaApp.getInstance().getVersionName(), retrievalPasswordSmsCode, retrievalPasswordSmsId));
        service.modifyPassword(headers, body).enqueue(new BaseResponseCallback<>(callback));
    }

    public void bindPhoneNum(String phoneNumber, String password, String bindingPhoneNumberSmsCode, String bindingPhoneNumberSmsId, ResponseCallback<BindPhoneNumResponse> callback) {
        // Same field layout as registerByPhoneNum, with the binding code and id in place of the
        // registration ones.
        RequestBody body = buildJsonBody(new BindPhoneNumInfo(phoneNumber, password, TuYaApp.getInstance().getVersionName(), bindingPhoneNumberSmsCode, bindingPhoneNumberSmsId));
        service.bindPhoneNum(headers, body).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Besides the third-party fields, machineId is passed through into the body.
     */
    public void bindThirdParty(String third, String thirdAuthToken, String thirdPlatformType, String thirdAccountName, String avatarUrl, String machineId, ResponseCallback<BindThirdPartyResponse> callback) {
        // As in registerByThirdParty, thirdPlatformType is used twice: inside the body and as a
        // call argument.
        RequestBody body = buildJsonBody(new BindThirdPartyInfo(third, thirdAuthToken, thirdPlatformType, thirdAccountName, avatarUrl, TuYaApp.getInstance().getVersionName(), machineId));
        service.bindThirdParty(headers, thirdPlatformType, body).enqueue(new BaseResponseCallback<>(callback));
    }

    public void getUserInfo(long userId, ResponseCallback<GetUserInfoResponse> callback) {
        // No body is sent; userId selects whose info is fetched.
        service.getUserInfo(headers, userId).enqueue(new BaseResponseCallback<>(callback));
    }

    public void getCurrentLoginUserInfo(ResponseCallback<GetCurrentLoginUserInfoResponse> callback) {
        // The debug log prints the HeipaAppMessage value but reports only whether HeipaToken is
        // present, never the token itself.
        if(TuYaApp.isDebug) {
            Log.d("retro", "getCurrentLoginUserInfo, HeipaAppMessage=" + headers.get("HeipaAppMessage") + ", hasHeipaToken=" + headers.containsKey("HeipaToken"));
        }
        // The call takes nothing beyond the headers, so whatever identifies the user must be in
        // the headers map.
        service.getCurrentUserInfo(headers).enqueue(new BaseResponseCallback<>(callback));
    }

    public void modifyUserInfo(ModifyUserInfoRequest userInfoRequest, ResponseCallback<ModifyUserInfoResponse> callback) {
        // The request object is serialized as passed; this method fills in no fields.
        RequestBody body = buildJsonBody(userInfoRequest);
        service.modifyUserInfo(headers, body).enqueue(new BaseResponseCallback<>(callback));
    }

    public void modifyUserSettings(UserServerSettings settings, ResponseCallback<ModifyUserSettingsResponse> callback) {
        // settings goes straight into the body, and no fields are merged with current values here.
        RequestBody body = buildJsonBody(settings);
        service.modifyUserSettings(headers, body).enqueue(new BaseResponseCallback<>(callback));
    }

    public void getUserSettings(ResponseCallback<GetUserSettingsResponse> callback) {
        // Counterpart to modifyUserSettings; no body is sent.
        service.getUserSettings(headers).enqueue(new BaseResponseCallback<>(callback));
    }

    public void suggestFeedback(String content, String contact, ResponseCallback<SuggestFeedbackResponse> callback) {
        // content and contact go into the body unchecked, so either may be empty.
        RequestBody body = buildJsonBody(new SuggestFeedbackRequest(content, contact));
        service.suggestFeedback(headers, body).enqueue(new BaseResponseCallback<>(callback));
    }

    public void updateVersion(String currentVersion, ResponseCallback<UpdateVersionResponse> callback) {
        // currentVersion comes from the caller, unlike the registration bodies, which read the
        // version name from TuYaApp.
        service.updateVersion(headers, currentVersion).enqueue(new BaseResponseCallback<>(callback));
    }

    public void getBindInfo(ResponseCallback<GetBindInfoResponse> callback) {
        service.getBindInfo(headers).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * The callback comes first and the channel second, the reverse of the earlier methods in this
     * class.
     */
    public void removeBindInfo(ResponseCallback<RemoveBindInfoResponse> callback, String thirdPartyChannel) {
        service.removeBindInfo(headers, thirdPartyChannel).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Fixed page size of 20 and the value "default"; page is passed through unchanged.
     */
    public void getSysNotifications(ResponseCallback<GetSysNotificationResponse> callback, long page) {
        service.getSysNotification(headers, page, 20, "default").enqueue(new BaseResponseCallback<>(callback));
    }

    public void getUserNotifications(ResponseCallback<GetUserNotificationResponse> callback, String type, long offset) {
        // type and offset are passed through unchanged, along with the fixed page size 20 and
        // "default".
        service.getUserNotification(headers, type, offset, 20, "default").enqueue(new BaseResponseCallback<>(callback));
    }

    public void getUnreadNotificationCount(ResponseCallback<GetAllUnreadNotificationCountResponse> callback) {
        service.getUnreadNotificationCount(headers).enqueue(new BaseResponseCallback<>(callback));
    }

    public void markUserNotificationAsRead(ResponseCallback<MarkUserNotificationAsReadResponse> callback, String type, long id) {
        // The body holds only the id, and type travels as a separate call argument.
        // markSysNotificationAsRead reuses the same request type without a type argument.
        RequestBody body = buildJsonBody(new MessageAsReadRequest(id));
        service.markUserNotificationAsRead(headers, type, body).enqueue(new BaseResponseCallback<>(callback));
    }

    public void markSysNotificationAsRead(ResponseCallback<MarkSysNotificationAsReadResponse> callback, long id) {
        RequestBody body = buildJsonBody(new MessageAsReadRequest(id));
        service.markSysNotificationAsRead(headers, body).enqueue(new BaseResponseCallback<>(callback));
    }

    public void clearSysNotifications(ResponseCallback<ClearSysNotificationResponse> callback) {
        // No body is sent and only headers go with the call, in contrast to
        // clearUserNotifications, which also sends a type.
        service.clearSysNotification(headers).enqueue(new BaseResponseCallback<>(callback));
    }

    public void clearUserNotifications(String type, ResponseCallback<ClearUserNotificationResponse> callback) {
        // In this method type comes before the callback. TuyaApi.clearUserNotification also takes
        // type before headers, unlike every other call in this class.
        service.clearUserNotification(type, headers).enqueue(new BaseResponseCallback<>(callback));
    }
}
