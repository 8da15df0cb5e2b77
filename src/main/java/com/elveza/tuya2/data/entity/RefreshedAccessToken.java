/*
 * Result of an access token refresh: new token, its lifetime and the refresh time.
 */
package com.elveza.tuya2.data.entity;

public class RefreshedAccessToken {
    public String accessToken; // 刷新后的accessToken
    public long accessExpiresIn; // 刷新后的有效时长（已转换单位为秒）
    public String refreshTime;
}
