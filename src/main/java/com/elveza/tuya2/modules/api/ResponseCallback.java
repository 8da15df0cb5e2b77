/*
 * Callback that receives either the typed result or an error code with its message.
 */
package com.elveza.tuya2.modules.api;

public interface ResponseCallback<T> {
    void onSuccess(T data);

    void onError(int code, String msg);
}
