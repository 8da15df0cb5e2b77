/*
 * Carries the machine id for a logout. The platform field starts as "Android" in its initializer
 * rather than in the constructor.
 */
package com.elveza.tuya2.data.entity.request.login;

import com.google.gson.annotations.SerializedName;

public class LogoutInfo {

    @SerializedName("platform")
    public String platform = "Android";
    @SerializedName("machineId")
    public String machineId;

    public LogoutInfo(String machineId) {
        this.machineId = machineId;
    }
}
