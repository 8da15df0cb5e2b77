/*
 * Serializable pair of access and refresh tokens whose expiry is checked against the device clock.
 * Each token's age is the current time minus its recorded millisecond timestamp, compared with its
 * lifetime in seconds.
 */
package com.elveza.tuya2.data.entity;

import java.io.Serializable;

public class ServerToken implements Serializable {
    private static final long serialVersionUID = 1592575109299881764L;

    public String accessToken;
    public long accessTokenTimeStamp; // 毫秒数，为了比较
    public long refreshExpiresIn; // 有效时长（秒）
    public long accessExpiresIn;  // 有效时长（秒）
    public long refreshTokenTimeStamp; // 毫秒数，为了比较
    public String refreshToken;
    public String tokenType;

    /**
     * 更新accessToken时，相对应的更新该字段
     */
    public void updateAccessTokenTimeStamp() {
        accessTokenTimeStamp = System.currentTimeMillis();
    }

    /**
     * 判断 accessToken 是否过期
     */
    public boolean hasAccessTokenExpired() {
        // Seconds become milliseconds before comparing; e.g. accessExpiresIn 3600 expires once
        // more than 3,600,000 ms have passed. With the timestamp still 0, the age is the whole
        // epoch time, so the token reads as expired.
        return (System.currentTimeMillis() - accessTokenTimeStamp) > accessExpiresIn * 1000L;
    }

    /**
     * 判断 refreshToken 是否过期
     */
    public boolean hasRefreshTokenExpired() {
        return (System.currentTimeMillis() - refreshTokenTimeStamp) > refreshExpiresIn * 1000L;
    }
}
