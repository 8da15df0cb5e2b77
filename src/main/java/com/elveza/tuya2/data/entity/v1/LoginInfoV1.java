/*
 * Holds an int terminal, a phone and a password, all set by the constructor. Each field is tagged
 * with a Gson serialized name equal to the field name.
 */
package com.elveza.tuya2.data.entity.v1;

import com.google.gson.annotations.SerializedName;

public class LoginInfoV1 {
    @SerializedName("terminal") public int terminal;

    @SerializedName("phone") public String phone;

    @SerializedName("password") public String password;

    public LoginInfoV1(int terminal, String phone, String password) {
        this.terminal = terminal;
        this.phone = phone;
        this.password = password;
    }
}
