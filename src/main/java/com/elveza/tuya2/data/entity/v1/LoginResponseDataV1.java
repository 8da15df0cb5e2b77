/*
 * Holds an int status, a msg string and a Data payload in a field named date. The payload carries
 * a token string and a User with name, phone, email and int id.
 */
package com.elveza.tuya2.data.entity.v1;

public class LoginResponseDataV1 {

    public String msg;

    public Data date;

    public int status;

    public static class Data {

        public String token;

        public User user;

    }

    public static class User {

        public String userName;

        public String phone;

        public String email;

        public int id;
    }

    public static class Token {
    }
}
