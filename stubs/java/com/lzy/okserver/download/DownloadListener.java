/*
 * Stand-in for OkServer's DownloadListener (com.lzy.okserver.download, jeasonlzy/okhttp-OkGo),
 * which Maven Central does not serve: called on the main thread as a download goes. onFinish
 * takes Object (the library has File), as the app's listener declares it; it is given the File.
 */
package com.lzy.okserver.download;

import com.lzy.okgo.model.Progress;

public abstract class DownloadListener {
    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    public abstract void onFinish(Object t, Progress progress);

    public abstract void onRemove(Progress progress);
}
