/*
 * Carries a third-party account binding: a third value, an auth token and platform type, an
 * account name and avatar URL, plus client version and machine id.
 */
package com.elveza.tuya2.data.entity.request.register;

import com.google.gson.annotations.SerializedName;

/**
 * @desc 绑定第三方
 */
public class BindThirdPartyInfo {
    @SerializedName("third")
    public String third;
    @SerializedName("thirdAuthToken")
    public String thirdAuthToken;
    @SerializedName("thirdPlatformType")
    public String thirdPlatformType;
    @SerializedName("thirdAccountName")
    public String thirdAccountName;
    @SerializedName("avatarUrl")
    public String avatarUrl;
    @SerializedName("platform")
    public String platform;
    @SerializedName("clientVersion")
    public String clientVersion;
    @SerializedName("machineId")
    public String machineId;
    /**
     * This parameter order puts clientVersion before machineId, the reverse of the login
     * constructors. The third field is passed through unchanged alongside thirdPlatformType, and
     * platform is always "Android".
     */
    public BindThirdPartyInfo(String third, String thirdAuthToken, String thirdPlatformType, String thirdAccountName, String avatarUrl, String clientVersion,String machineId) {
        this.third = third;
        this.thirdAuthToken = thirdAuthToken;
        this.thirdPlatformType = thirdPlatformType;
        this.thirdAccountName = thirdAccountName;
        this.avatarUrl = avatarUrl;
        this.clientVersion = clientVersion;
        this.machineId = machineId;
        this.platform = "Android";
    }
}
