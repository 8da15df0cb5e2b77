/*
 * Carries a registration through a third-party account: auth token, platform type, account name
 * and avatar URL, with client version. Gson keys follow @SerializedName.
 */
package com.elveza.tuya2.data.entity.request.register;

import com.google.gson.annotations.SerializedName;

/**
 * @desc 第三方注册
 */
public class ThirdPartyRegisterinInfo {
    @SerializedName("thirdAuthToken")
    public String thirdAuthToken;
    @SerializedName("thirdPlatformType")
    public String thirdPlatformType;
    @SerializedName("thirdAccountName")
    public String thirdAccountName;
    @SerializedName("avatarUrl")
    public String avatarUrl;
    @SerializedName("clientVersion")
    public String clientVersion;
    @SerializedName("platform")
    public String platform;
    /**
     * Unlike the third-party login and bind requests, this class has no machine id field. Platform
     * is always set to "Android" inside the constructor.
     */
    public ThirdPartyRegisterinInfo(String thirdAuthToken, String thirdPlatformType, String thirdAccountName, String avatarUrl, String clientVersion) {
        this.thirdAuthToken = thirdAuthToken;
        this.thirdPlatformType = thirdPlatformType;
        this.thirdAccountName = thirdAccountName;
        this.avatarUrl = avatarUrl;
        this.clientVersion = clientVersion;
        this.platform = "Android";
    }
}
