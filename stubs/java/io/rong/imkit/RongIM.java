/*
 * Stand-in for RongCloud's RongIM (io.rong.imkit, RongIM SDK), which Maven Central does not serve.
 * There is no chat server behind it: connect reports, on the main thread, that it could not
 * connect (ErrorCode.UNKNOWN); there are no conversations, no conversation list screen to open,
 * and logging out has nothing to end.
 */
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    private final RongIMClient client = new RongIMClient();
    private UserInfo currentUserInfo;

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static RongIMClient connect(String token, final RongIMClient.ConnectCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(RongIMClient.ErrorCode.UNKNOWN);
                }
            });
        }
        return INSTANCE.client;
    }

    public RongIMClient getRongIMClient() {
        return client;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public void startConversationList(Context context) {
    }

    public void logout() {
    }
}
