/*
 * Carries the refresh token and the current access token, plus machine id and client version, for
 * a token refresh. Gson keys come from @SerializedName.
 */
package com.elveza.tuya2.data.entity.request.login;

import com.google.gson.annotations.SerializedName;

public class RefreshAccessTokenInfo {
    @SerializedName("refreshToken")
    public String refreshToken;
    @SerializedName("accessToken")
    public String accessToken;
    @SerializedName("platform")
    public String platform;
    @SerializedName("clientVersion")
    public String clientVersion;
    @SerializedName("machineId")
    public String machineId;

    /**
     * Platform is set to "Android" whatever the arguments are. machineId comes before
     * clientVersion in the parameter list.
     */
    public RefreshAccessTokenInfo(String refreshToken, String accessToken, String machineId,String clientVersion) {
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
        this.clientVersion = clientVersion;
        this.machineId = machineId;
        this.platform = "Android";
    }
}
