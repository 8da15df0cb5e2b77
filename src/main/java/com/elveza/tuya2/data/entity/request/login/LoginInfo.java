/*
 * Carries a phone-number login, either by password or by SMS code. Gson names each JSON key from
 * its @SerializedName.
 */
package com.elveza.tuya2.data.entity.request.login;

import com.google.gson.annotations.SerializedName;

public class LoginInfo {
    @SerializedName("phoneNumber")
    public String phoneNumber;
    @SerializedName("password")
    public String password;
    @SerializedName("platform")
    public String platform;
    @SerializedName("clientVersion")
    public String clientVersion;
    @SerializedName("machineId")
    public String machineId;
    @SerializedName("vcodeLoginSmsCode")
    public String vcodeLoginSmsCode;
    @SerializedName("vcodeLoginSmsId")
    public String vcodeLoginSmsId;

    /**
     * Password login: the SMS code and SMS id fields stay null. Platform is always set to
     * "Android".
     */
    public LoginInfo(String phoneNumber, String password, String machineId,String clientVersion) {
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.platform = "Android";
        this.clientVersion = clientVersion;
        this.machineId = machineId;
    }

    /**
     * SMS-code login: password stays null. Here clientVersion is the second argument, but it is
     * the fourth in the password constructor, so check the order at each call.
     */
    public LoginInfo(String phoneNumber, String clientVersion, String machineId, String vcodeLoginSmsCode, String vcodeLoginSmsId) {
        this.phoneNumber = phoneNumber;
        this.platform = "Android";
        this.clientVersion = clientVersion;
        this.machineId = machineId;
        this.vcodeLoginSmsCode = vcodeLoginSmsCode;
        this.vcodeLoginSmsId = vcodeLoginSmsId;
    }
}
