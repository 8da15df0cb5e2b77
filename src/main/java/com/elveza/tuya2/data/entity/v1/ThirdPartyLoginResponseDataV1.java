/*
 * Holds an int status, a msg string and a Data payload in a field named date, which carries a
 * token and an int userId.
 */
package com.elveza.tuya2.data.entity.v1;

public class ThirdPartyLoginResponseDataV1 {

    public String msg;

    public Data date;

    public int status;

    public static class Data {

        public String token;

        public int userId;
    }
}
