/*
 * Holds a platform string, an int sex, an int thirdPartyType, a token and a userName, all set by
 * one constructor. Each field is tagged with a Gson serialized name equal to its field name, so
 * the JSON keys stay the same even if a field is renamed.
 */
package com.elveza.tuya2.data.entity.v1;

import com.google.gson.annotations.SerializedName;

public class ThirdPartyLoginInfoV1 {

    @SerializedName("platform")
    public String platform;
    @SerializedName("sex")
    public int sex;
    @SerializedName("thirdPartyType")
    public int thirdPartyType;
    @SerializedName("token")
    public String token;
    @SerializedName("userName")
    public String userName;

    public ThirdPartyLoginInfoV1(String platform, int sex, int thirdPartyType, String token, String userName) {
        this.platform = platform;
        this.sex = sex;
        this.thirdPartyType = thirdPartyType;
        this.token = token;
        this.userName = userName;
    }
}
