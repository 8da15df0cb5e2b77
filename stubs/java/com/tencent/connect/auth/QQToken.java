/*
 * Stand-in for the Tencent QQ SDK's QQToken (com.tencent.connect.auth), which Maven Central does
 * not serve: the app id and the access token and openid set on a Tencent instance.
 */
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String accessToken;
    private String expiresIn;
    private String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
