/*
 * Stand-in for the Tencent QQ SDK's IUiListener (com.tencent.tauth), which Maven Central does not
 * serve: the result of a QQ call.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
