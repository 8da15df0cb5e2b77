/*
 * Carries a registration by phone number with a password, client version, and the register SMS
 * code and id. Gson names the keys from @SerializedName.
 */
package com.elveza.tuya2.data.entity.request.register;

import com.google.gson.annotations.SerializedName;

/**
 * @desc 手机号注册
 */
public class PhoneNumRegisterInfo {
    @SerializedName("phoneNumber")
    public String phoneNumber;
    @SerializedName("password")
    public String password;
    @SerializedName("clientVersion")
    public String clientVersion;
    @SerializedName("platform")
    public String platform;
    @SerializedName("registerSmsCode")
    public String registerSmsCode;
    @SerializedName("registerSmsId")
    public String registerSmsId;


    /**
     * The argument order matches the bind and password-change requests. The code and id are both
     * strings, so swapping them puts each value under the other's key without a compile error.
     */
    public PhoneNumRegisterInfo(String phoneNumber, String password, String clientVersion, String registerSmsCode, String registerSmsId) {
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.clientVersion = clientVersion;
        this.registerSmsCode = registerSmsCode;
        this.registerSmsId = registerSmsId;
        this.platform = "Android";
    }
}
