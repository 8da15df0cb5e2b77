/*
 * Carries a device registration keyed by machine id and client version, with Gson keys from
 * @SerializedName.
 */
package com.elveza.tuya2.data.entity.request.register;

import com.google.gson.annotations.SerializedName;

/**
 * @desc 设备注册
 */
public class DeviceRegisterInfo {
    @SerializedName("password")
    public String password;
    @SerializedName("clientVersion")
    public String clientVersion;
    @SerializedName("platform")
    public String platform;
    @SerializedName("machineId")
    public String machineId;

    public DeviceRegisterInfo(String machineId,String clientVersion) {
        this.clientVersion = clientVersion;
        this.machineId = machineId;
        // Password is not taken as an argument and starts as an empty string rather than null.
        // Platform is fixed to "Android".
        this.password = "";
        this.platform = "Android";
    }
}
