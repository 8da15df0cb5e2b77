/*
 * Stand-in for OkGo's Progress (com.lzy.okgo.model, jeasonlzy/okhttp-OkGo), which Maven Central
 * does not serve: the state of one download, kept by DownloadManager.
 */
package com.lzy.okgo.model;

import com.lzy.okgo.request.GetRequest;

import java.io.Serializable;

public class Progress implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    /** 0..1 */
    public float fraction;
    /** -1 while unknown. */
    public long totalSize = -1;
    public long currentSize;
    /** Bytes per second. */
    public transient long speed;
    public volatile int status = NONE;
    public int priority;
    public long date;
    public GetRequest<?> request;
    public Serializable extra1;
    public transient Throwable exception;
}
