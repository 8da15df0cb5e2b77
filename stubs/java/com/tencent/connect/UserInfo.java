/*
 * Stand-in for the Tencent QQ SDK's UserInfo (com.tencent.connect), which Maven Central does not
 * serve: getUserInfo answers, on the main thread, with the profile fields the SDK gives, made from
 * the token's openid (nickname "qq_" and its first 8 characters; no gender or picture is known).
 * Without an openid it reports an error.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * The SDK fetches the profile from QQ's server using the token; this stub sends no request and
     * never reads the access token, only the openid.
     */
    public void getUserInfo(final IUiListener listener) {
        final String openId = token == null ? null : token.getOpenId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (openId == null || openId.length() == 0) {
                    listener.onError(new UiError(-1, "no openid set on the QQ token", null));
                    return;
                }
                JSONObject profile = new JSONObject();
                try {
                    profile.put("ret", 0);
                    profile.put("msg", "");
                    profile.put("nickname", "qq_" + openId.substring(0, Math.min(8, openId.length())).toLowerCase());
                    profile.put("gender", "");
                    profile.put("figureurl_qq_1", "");
                    profile.put("figureurl_qq_2", "");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(profile);
            }
        });
    }
}
