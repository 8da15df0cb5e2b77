/*
 * Carries a login by device id and password. Gson writes each field under the key named in its
 * @SerializedName.
 */
package com.elveza.tuya2.data.entity.request.login;

import com.google.gson.annotations.SerializedName;

/**
 * @desc 设备登录
 */
public class DeviceLoginInfo {
    @SerializedName("deviceId")
    public String deviceId;
    @SerializedName("password")
    public String password;
    @SerializedName("platform")
    public String platform;
    @SerializedName("clientVersion")
    public String clientVersion;
    @SerializedName("machineId")
    public String machineId;
    /**
     * The arguments run machineId then clientVersion, the reverse of the field order. Swapping
     * them at a call sends each value under the other's key.
     */
    public DeviceLoginInfo(String deviceId, String password, String machineId,String clientVersion) {
        this.deviceId = deviceId;
        this.password = password;
        this.clientVersion = clientVersion;
        this.machineId = machineId;
        this.platform = "Android";
    }
}
