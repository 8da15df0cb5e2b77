/*
 * Carries a phone-number binding: the number, a password, the binding SMS code and its id, and the
 * client version. Gson keys follow @SerializedName.
 */
package com.elveza.tuya2.data.entity.request.register;

import com.google.gson.annotations.SerializedName;

/**
 * @desc 绑定手机号
 */
public class BindPhoneNumInfo {
    @SerializedName("phoneNumber")
    public String phoneNumber;
    @SerializedName("password")
    public String password;
    @SerializedName("platform")
    public String platform;
    @SerializedName("clientVersion")
    public String clientVersion;
    @SerializedName("bindingPhoneNumberSmsCode")
    public String bindingPhoneNumberSmsCode;
    @SerializedName("bindingPhoneNumberSmsId")
    public String bindingPhoneNumberSmsId;

    /**
     * Unlike the login requests, this one has no machine id field. The code comes before its id in
     * the parameters, and platform is fixed to "Android" at the end.
     */
    public BindPhoneNumInfo(String phoneNumber, String password, String clientVersion, String bindingPhoneNumberSmsCode, String bindingPhoneNumberSmsId) {
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.clientVersion = clientVersion;
        this.bindingPhoneNumberSmsCode = bindingPhoneNumberSmsCode;
        this.bindingPhoneNumberSmsId = bindingPhoneNumberSmsId;
        this.platform = "Android";
    }
}
