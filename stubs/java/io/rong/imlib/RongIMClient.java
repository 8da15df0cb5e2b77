/*
 * Stand-in for RongCloud's RongIMClient (io.rong.imlib, RongIM SDK), which Maven Central does not
 * serve: the stand-in holds no conversations, so nothing is unread.
 */
package io.rong.imlib;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public int getTotalUnreadCount() {
        return 0;
    }
}
