/*
 * Bundles the profile fields sent to update a user's info. Three constructors fill them: from all
 * nine separate values, from a partial set, or by copying each field from a UserInfo.
 */
package com.elveza.tuya2.data.entity.request.user;

import com.elveza.tuya2.data.entity.UserInfo;

/**
 * <p>文件描述：更新用户信息API请求实体类<p>
 */
public class ModifyUserInfoRequest {

    public String userName;
    public String avatar;
    public String email;
    public long sex;
    public String area;
    public String birthday;
    public long emotionStatus;
    public String personalProfile;
    public String backgroundImageUrl;

    public ModifyUserInfoRequest(String userName, String avatar, String email, long sex, String area, String birthday, long emotionStatus, String personalProfile, String backgroundImageUrl) {
        this.userName = userName;
        this.avatar = avatar;
        this.email = email;
        this.sex = sex;
        this.area = area;
        this.birthday = birthday;
        this.emotionStatus = emotionStatus;
        this.personalProfile = personalProfile;
        this.backgroundImageUrl = backgroundImageUrl;
    }

    /**
     * Partial form: email, emotionStatus and backgroundImageUrl keep Java defaults, null for the
     * strings and 0 for the long. personalProfile comes before birthday here, the reverse of the
     * full constructor, so swapped String arguments still compile.
     */
    public ModifyUserInfoRequest(String userName, String avatar, long sex, String area, String personalProfile, String birthday) {
        this.userName = userName;
        this.avatar = avatar;
        this.sex = sex;
        this.area = area;
        this.personalProfile = personalProfile;
        this.birthday = birthday;
    }

    /**
     * Copies each of the nine fields from userInfo; a null userInfo throws NullPointerException on
     * the first read.
     */
    public ModifyUserInfoRequest(UserInfo userInfo) {
        this.userName = userInfo.userName;
        this.avatar = userInfo.avatar;
        this.email = userInfo.email;
        this.sex = userInfo.sex;
        this.area = userInfo.area;
        this.birthday = userInfo.birthday;
        this.emotionStatus = userInfo.emotionStatus;
        this.personalProfile = userInfo.personalProfile;
        this.backgroundImageUrl = userInfo.backgroundImageUrl;
    }
}
