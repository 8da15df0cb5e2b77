/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework), which Maven Central does not serve.
 * There is no platform client or server behind it: showUser signs in at once and answers, on the
 * main thread, with ACTION_USER_INFOR and a user made from what it was given (the platform name and
 * the account asked for): a stable id, a name from the platform and that id, and no picture or
 * gender. The app then signs in through its own server as usual; nothing here decides for it.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    Platform(String name) {
        this.name = name;
        db = new PlatformDb(name);
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount() {
        removeAccount(false);
    }

    /**
     * removeCookie is ignored; only the stored user is cleared.
     */
    public void removeAccount(boolean removeCookie) {
        db.set(null, null, null, null);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    /** account null means the user who signs in. */
    public void showUser(String account) {
        // Example: QQ with no account gets the MD5 hex of "QQ:" as id and "qq_" plus that id's
        // first 8 hex digits as name, the same on every call.
        String userId = hex(name + ":" + (account == null ? "" : account));
        db.set(userId, name.toLowerCase() + "_" + userId.substring(0, 8), "", "");
        final HashMap<String, Object> res = new HashMap<>();
        res.put("id", db.getUserId());
        res.put("nickname", db.getUserName());
        final PlatformActionListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    current.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            });
        }
    }

    private static String hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
