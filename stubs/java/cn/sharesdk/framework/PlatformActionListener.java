/*
 * Stand-in for ShareSDK's PlatformActionListener (cn.sharesdk.framework), which Maven Central does
 * not serve: the result of a platform action (sign-in / user info, share).
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
