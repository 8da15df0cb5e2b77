/*
 * Receives upload start, progress, error code and message, and the access URL.
 */
package com.elveza.tuya2.modules.api.upload;

public interface UploadCallback {
    void onStart();

    void onProgress(float percent);

    void onError(int code, String msg);

    void onSuccess(String accessUrl);
}
