/*
 * Keeps login state in UserSession under fixed keys, split into a device set and a user set. Each
 * set stores a login flag, a ServerToken, and the login time both as a string and in milliseconds.
 * The permission checks need the flag to be true and a stored token whose refresh token has not
 * expired; a missing token counts as expired. setUserInfo merges an incoming UserInfo into the
 * stored one when both share a userId, so blank fields in a partial update keep the known values.
 */
package com.elveza.tuya2.data.preference;

import com.elveza.tuya2.data.entity.ServerToken;
import com.elveza.tuya2.data.entity.UserInfo;
import com.elveza.tuya2.utils.StringUtils;
import com.elveza.tuya2.utils.UserSession;

/**
 * 存储与登录相关信息
 */
public class LoginPref {

    /**
     * RegisterPref and ActivityPref also write through UserSession.getInstance(), so key names in
     * these classes must not collide unintentionally.
     */
    private static UserSession sPref = UserSession.getInstance();

    /**
     * Defaults to true, so auto login stays on until setShouldAutoLoginAfterRegister(false) is
     * called.
     */
    public static boolean shouldAutoLoginAfterRegister() {
        return sPref.get("auto_login_after_register", true);
    }

    public static void setShouldAutoLoginAfterRegister(boolean status) {
        sPref.put("auto_login_after_register", status);
    }

    /**
     * 获取账户登录状态信息
     */
    //设备版注册状态
    public static boolean hasDeviceLogin() {
        // Reads the status that setDeviceLoginStatus writes.
        return sPref.get("device_login_status", false);
    }

    /**
     * 是否有设备权限：已登录且RefreshToken未过期
     */
    public static boolean hasDevicePermission() {
        // The flag alone is not enough. With the login status true but no device token stored,
        // hasDeviceRefreshTokenExpire returns true and this returns false.
        return hasDeviceLogin() && !hasDeviceRefreshTokenExpire();
    }

    public static void setDeviceLoginStatus(boolean status) {
        sPref.put("device_login_status", status);
    }

    public static void setDeviceToken(ServerToken token) {
        sPref.put("login_device_token", token);
    }

    public static ServerToken getDeviceToken() {
        // Callers must handle null, the case hasDeviceAccessTokenExpire checks for before using
        // the token.
        return (ServerToken) sPref.get("login_device_token");
    }

    public static void setDeviceLoginTime(String time) {
        // Written under device_registered_time, the same key that
        // RegisterPref.getDeviceRegisteredTime reads from UserSession.
        sPref.put("device_registered_time", time);
    }

    /**
     * Kept apart from the string form; neither setter derives or updates the other.
     */
    public static void setDeviceLoginTimeMs(long time) {
        sPref.put("device_registered_time_ms", time);
    }

    public static String getDeviceLoginTime() {
        return sPref.get("device_registered_time", "");
    }

    public static long getDeviceLoginTimeMs() {
        // Returns 0L when no millisecond time was stored.
        return sPref.get("device_registered_time_ms", 0L);
    }

    public static boolean hasDeviceAccessTokenExpire() {
        ServerToken token = (ServerToken) sPref.get("login_device_token");
        // A missing token counts as expired rather than valid; the refresh-token check below
        // follows the same rule.
        return token != null ? token.hasAccessTokenExpired() : true;
    }

    public static boolean hasDeviceRefreshTokenExpire() {
        ServerToken token = (ServerToken) sPref.get("login_device_token");
        return token != null ? token.hasRefreshTokenExpired() : true;
    }

    //用户版登录状态
    public static void setUserLoginStatus(boolean status) {
        sPref.put("login_status", status);
    }

    /**
     * 检查用户是否登录过，与Token状态无关
     *
     * @return 是否有过登录记录
     */
    public static boolean hasUserLogin() {
        return sPref.get("login_status", false);
    }

    /**
     * 是否有用户权限：已登录且RefreshToken未过期
     */
    public static boolean hasUserPermission() {
        // For example, after login with a token whose refresh token has expired, hasUserLogin
        // stays true but this returns false until a fresher token is saved.
        return hasUserLogin() && !hasUserRefreshTokenExpire();
    }


    public static void setUserLoginTime(String time) {
        sPref.put("login_time", time);
    }

    public static void setUserLogoutTime(String time) {
        sPref.put("logout_time", time);
    }

    public static void setUserLoginTimeMs(long time) {
        sPref.put("login_time_ms", time);
    }

    public static void setUserLoginToken(ServerToken token) {
        sPref.put("login_user_token", token);
    }

    public static ServerToken getUserToken() {
        return (ServerToken) sPref.get("login_user_token");
    }

    /**
     * A merge happens only when a stored UserInfo exists and its userId equals the new one.
     * Otherwise the new object, even null, replaces the stored value outright. Example: stored {id
     * 7, avatar A} and incoming {id 7, empty avatar, email E} leave avatar A and take email E.
     */
    public static void setUserInfo(UserInfo info) {
        UserInfo oldUserInfo = getUserInfo();
        if (oldUserInfo != null && info != null && oldUserInfo.userId == info.userId) {
            // This changes the stored object in place, which is why oldUserInfo, not info, is
            // written back.
            updateUserInfo(oldUserInfo, info);
            sPref.put("login_user_info", oldUserInfo);
        } else {
            sPref.put("login_user_info", info);
        }
    }

    /**
     * Copies a field from newInfo onto oldInfo only when it carries a value: a non-zero number, or
     * a string that StringUtils.isEmpty does not judge empty. So a reply that leaves a field out
     * cannot blank the stored one.
     */
    private static void updateUserInfo(UserInfo oldInfo, UserInfo newInfo) {
        if (newInfo.userId != 0L) {
            oldInfo.userId = newInfo.userId;
        }

        if (!StringUtils.isEmpty(newInfo.userName)) {
            oldInfo.userName = newInfo.userName;
        }

        if (!StringUtils.isEmpty(newInfo.userName)) {
            oldInfo.userName = newInfo.userName;
        }
        if (!StringUtils.isEmpty(newInfo.avatar)) {
            oldInfo.avatar = newInfo.avatar;
        }
        // phoneNumber is the one field copied unconditionally, so an empty or null phone number in
        // newInfo does overwrite the stored one.
        oldInfo.phoneNumber = newInfo.phoneNumber;
        if (!StringUtils.isEmpty(newInfo.email)) {
            oldInfo.email = newInfo.email;
        }
        // Zero in sex, emotionStatus or isFollowed means no value, so a merge can never set these
        // fields back to zero.
        if (newInfo.sex != 0L) {
            oldInfo.sex = newInfo.sex;
        }
        if (!StringUtils.isEmpty(newInfo.area)) {
            oldInfo.area = newInfo.area;
        }
        if (!StringUtils.isEmpty(newInfo.birthday)) {
            oldInfo.birthday = newInfo.birthday;
        }
        if (newInfo.emotionStatus != 0) {
            oldInfo.emotionStatus = newInfo.emotionStatus;
        }
        if (!StringUtils.isEmpty(newInfo.personalProfile)) {
            oldInfo.personalProfile = newInfo.personalProfile;
        }
        if (!StringUtils.isEmpty(newInfo.backgroundImageUrl)) {
            oldInfo.backgroundImageUrl = newInfo.backgroundImageUrl;
        }
        if (!StringUtils.isEmpty(newInfo.level)) {
            oldInfo.level = newInfo.level;
        }
        if (!StringUtils.isEmpty(newInfo.honorLevel)) {
            oldInfo.honorLevel = newInfo.honorLevel;
        }
        if (!StringUtils.isEmpty(newInfo.accomPoints)) {
            oldInfo.accomPoints = newInfo.accomPoints;
        }
        // The counts go through StringUtils.isEmpty like the text fields, so an empty value, not
        // zero, marks them as absent.
        if (!StringUtils.isEmpty(newInfo.followedCount)) {
            oldInfo.followedCount = newInfo.followedCount;
        }
        if (!StringUtils.isEmpty(newInfo.fansCount)) {
            oldInfo.fansCount = newInfo.fansCount;
        }
        if (!StringUtils.isEmpty(newInfo.opusCount)) {
            oldInfo.opusCount = newInfo.opusCount;
        }
        if (newInfo.isFollowed !=0) {
            oldInfo.isFollowed = newInfo.isFollowed;
        }
    }

    public static UserInfo getUserInfo() {
        // setUserInfo treats a null result here as no stored user and saves the incoming info
        // whole.
        return (UserInfo) sPref.get("login_user_info");
    }

    public static String getUserLoginTime() {
        return sPref.get("login_time", "");
    }

    public static long getUserLoginTimeMs() {
        return sPref.get("login_time_ms", 0L);
    }

    public static boolean hasUserAccessTokenExpire() {
        ServerToken token = (ServerToken) sPref.get("login_user_token");
        return token != null ? token.hasAccessTokenExpired() : true;
    }

    public static boolean hasUserRefreshTokenExpire() {
        ServerToken token = (ServerToken) sPref.get("login_user_token");
        return token != null ? token.hasRefreshTokenExpired() : true;
    }


}
