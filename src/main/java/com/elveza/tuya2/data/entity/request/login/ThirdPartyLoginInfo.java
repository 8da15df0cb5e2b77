/*
 * Carries a login through a third-party account: an auth token and a platform-type string, with
 * machine id and client version. Gson keys come from @SerializedName.
 */
package com.elveza.tuya2.data.entity.request.login;

import com.google.gson.annotations.SerializedName;

/**
 * @desc 第三方登录
 */
public class ThirdPartyLoginInfo {
    @SerializedName("thirdAuthToken")
    public String thirdAuthToken;
    @SerializedName("thirdPlatformType")
    public String thirdPlatformType;
    @SerializedName("platform")
    public String platform;
    @SerializedName("clientVersion")
    public String clientVersion;
    @SerializedName("machineId")
    public String machineId;
    /**
     * The fixed platform "Android" describes this client and is separate from thirdPlatformType,
     * which the caller supplies.
     */
    public ThirdPartyLoginInfo(String thirdAuthToken, String thirdPlatformType, String machineId,String clientVersion) {
        this.thirdAuthToken = thirdAuthToken;
        this.thirdPlatformType = thirdPlatformType;
        this.machineId = machineId;
        this.clientVersion = clientVersion;
        this.platform = "Android";
    }
}
