package com.elveza.tuya2.modules.api.upload;

public interface DownloadCallback {
    /**
     * From DownloadHelper this is a whole percent, 0–100.
     */
    void onProgress(float percent);

    /**
     * Receives the saved file's path once the download finishes.
     */
    void onFinish(String filePath);

    /**
     * Called when the download fails.
     */
    void onError();
}
