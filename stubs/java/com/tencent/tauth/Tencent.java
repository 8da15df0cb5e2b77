/*
 * Stand-in for the Tencent QQ SDK's Tencent (com.tencent.tauth), which Maven Central does not
 * serve. There is no QQ client or server behind it: login answers at once, on the main thread,
 * with the result the SDK gives (openid, access_token, expires_in), the openid made from the app id
 * it was created with and the token from that openid and the scope asked for. The app then signs
 * in through its own server as usual; nothing here decides for it. No activity is started, so no
 * activity result carries a login.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class Tencent {
    private static final Map<String, Tencent> INSTANCES = new HashMap<>();
    private static final String EXPIRES_IN_SECONDS = "7776000";

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        Tencent tencent = INSTANCES.get(appId);
        if (tencent == null) {
            tencent = new Tencent(appId);
            INSTANCES.put(appId, tencent);
        }
        return tencent;
    }

    /**
     * The QQ SDK's login opens the QQ client or an authorization page and answers once the user
     * agrees; this stub opens nothing, ignores the activity and always returns 0, and since the
     * openid comes only from the app id, every login under one app id gets the same openid.
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        String openId = hex("qq-openid:" + token.getAppId());
        final JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
            result.put("openid", openId);
            result.put("access_token", hex("qq-token:" + openId + ":" + scope));
            result.put("expires_in", EXPIRES_IN_SECONDS);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(result);
                }
            });
        }
        return 0;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    /** The stand-in's login starts no activity, so there is no result data to hand over. */
    public void handleLoginData(Intent data, IUiListener listener) {
    }

    /** The stand-in's login starts no activity, so there is no result data to hand over. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static String hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
