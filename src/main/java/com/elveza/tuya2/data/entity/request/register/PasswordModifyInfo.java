/*
 * Carries a password change by phone number: a password, the retrieval SMS code and its id, and
 * the client version. Gson keys follow @SerializedName.
 */
package com.elveza.tuya2.data.entity.request.register;

import com.google.gson.annotations.SerializedName;

/**
 * @desc 修改密码
 */
public class PasswordModifyInfo {
    @SerializedName("phoneNumber")
    public String phoneNumber;
    @SerializedName("password")
    public String password;
    @SerializedName("clientVersion")
    public String clientVersion;
    @SerializedName("platform")
    public String platform;
    @SerializedName("retrievalPasswordSmsCode")
    public String retrievalPasswordSmsCode;
    @SerializedName("retrievalPasswordSmsId")
    public String retrievalPasswordSmsId;


    /**
     * The SMS code comes before its id in the parameter list. There is no machine id here, and
     * platform is always set to "Android".
     */
    public PasswordModifyInfo(String phoneNumber, String password, String clientVersion, String retrievalPasswordSmsCode, String retrievalPasswordSmsId) {
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.clientVersion = clientVersion;
        this.retrievalPasswordSmsCode = retrievalPasswordSmsCode;
        this.retrievalPasswordSmsId = retrievalPasswordSmsId;
        this.platform = "Android";
    }
}
