/*
 * Stand-in for OkServer's DownloadTask (com.lzy.okserver.download, jeasonlzy/okhttp-OkGo), which
 * Maven Central does not serve: downloads one URL over OkHttp into the OkDownload folder, resumes
 * a paused or failed download with a Range request, saves its Progress, and reports to its
 * listeners on the main thread.
 */
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Unlike OkServer's DownloadTask, this stub has no remove or restart methods, so nothing here ever
 * calls a listener's onRemove.
 */
public class DownloadTask {
    private static final String TAG = "OkDownload";
    private static final long REFRESH_MS = 300;
    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public Progress progress;
    private final Map<Object, DownloadListener> listeners = new ConcurrentHashMap<>();
    private PriorityRunnable runnable;

    public DownloadTask(String tag, GetRequest<File> request) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = OkDownload.getInstance().getFolder();
        progress.request = request;
        progress.date = System.currentTimeMillis();
    }

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask priority(int priority) {
        progress.priority = priority;
        return this;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            listeners.put(listener.tag, listener);
        }
        return this;
    }

    public void unRegister(String tag) {
        listeners.remove(tag);
    }

    /**
     * Queues the download, or continues it from where it stopped. A finished download whose file
     * is still complete is reported finished again; if the file is gone or changed it downloads anew.
     */
    public synchronized void start() {
        // OkServer throws IllegalStateException when start is called on a task that was not saved
        // first; this stub skips that check. For a finished task whose file is missing or damaged,
        // OkServer reports an error and leaves re-downloading to restart; this stub does not
        // report that error.
        int status = progress.status;
        if (status == Progress.WAITING || status == Progress.LOADING) {
            Log.w(TAG, "the task with tag " + progress.tag + " is already waiting or loading");
            return;
        }
        if (status == Progress.FINISH) {
            File file = progress.filePath == null ? null : new File(progress.filePath);
            if (file != null && file.exists() && file.length() == progress.totalSize) {
                postFinish(file);
                return;
            }
            progress.currentSize = 0;
            progress.fraction = 0;
            progress.totalSize = -1;
        }
        progress.status = Progress.WAITING;
        progress.exception = null;
        save();
        postStart();
        runnable = new PriorityRunnable(progress.priority, SEQUENCE.getAndIncrement());
        OkDownload.getInstance().getThreadPool().getExecutor().execute(runnable);
    }

    /** Stops a waiting or running download; start continues it. */
    public synchronized void pause() {
        if (progress.status == Progress.WAITING) {
            OkDownload.getInstance().getThreadPool().getExecutor().remove(runnable);
            progress.status = Progress.PAUSE;
            save();
            postProgress();
        } else if (progress.status == Progress.LOADING) {
            // The download loop sees this, stops and reports.
            progress.status = Progress.PAUSE;
        }
    }

    private void download() {
        synchronized (this) {
            if (progress.status != Progress.WAITING) {
                return;
            }
            progress.status = Progress.LOADING;
        }
        postProgress();
        String folder = progress.folder != null ? progress.folder : OkDownload.getInstance().getFolder();
        Response response = null;
        OutputStream out = null;
        try {
            if (folder == null) {
                throw new IOException("no download folder set");
            }
            File partial = progress.filePath == null ? null : new File(progress.filePath);
            long start = partial != null && partial.exists() && partial.length() == progress.currentSize
                    ? progress.currentSize : 0;
            Request request = progress.request.generateRequest();
            if (start > 0) {
                request = request.newBuilder().header("Range", "bytes=" + start + "-").build();
            }
            response = OkGo.getInstance().getOkHttpClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                throw new IOException("network error, http response code is " + response.code());
            }
            if (response.code() != 206) {
                start = 0;
            }
            ResponseBody body = response.body();
            long length = body.contentLength();
            progress.totalSize = length < 0 ? -1 : start + length;
            if (progress.fileName == null) {
                progress.fileName = fileName(response, progress.url);
            }
            new File(folder).mkdirs();
            File file = new File(folder, progress.fileName);
            progress.filePath = file.getAbsolutePath();
            progress.currentSize = start;
            out = new FileOutputStream(file, start > 0);
            InputStream in = body.byteStream();
            byte[] buffer = new byte[8192];
            long lastRefresh = SystemClock.elapsedRealtime();
            long bytesSinceRefresh = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                progress.currentSize += n;
                bytesSinceRefresh += n;
                if (progress.totalSize > 0) {
                    progress.fraction = progress.currentSize * 1f / progress.totalSize;
                }
                long now = SystemClock.elapsedRealtime();
                if (now - lastRefresh >= REFRESH_MS) {
                    progress.speed = bytesSinceRefresh * 1000 / Math.max(1, now - lastRefresh);
                    lastRefresh = now;
                    bytesSinceRefresh = 0;
                    postProgress();
                }
                if (progress.status == Progress.PAUSE) {
                    out.close();
                    out = null;
                    save();
                    postProgress();
                    return;
                }
            }
            out.close();
            out = null;
            progress.totalSize = progress.currentSize;
            progress.fraction = 1f;
            progress.speed = 0;
            progress.status = Progress.FINISH;
            save();
            postProgress();
            postFinish(file);
        } catch (IOException | RuntimeException e) {
            progress.status = Progress.ERROR;
            progress.exception = e;
            progress.speed = 0;
            save();
            postError();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (response != null) {
                response.close();
            }
        }
    }

    /** From Content-Disposition, else the last segment of the URL's path. */
    private static String fileName(Response response, String url) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            int i = disposition.toLowerCase().indexOf("filename=");
            if (i >= 0) {
                String name = disposition.substring(i + "filename=".length()).replace("\"", "").trim();
                int end = name.indexOf(';');
                name = end >= 0 ? name.substring(0, end).trim() : name;
                if (name.length() > 0) {
                    return new File(name).getName();
                }
            }
        }
        List<String> segments = response.request().url().pathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        try {
            last = URLDecoder.decode(last, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
        }
        return last.length() > 0 ? new File(last).getName() : "unknownfile_" + System.currentTimeMillis();
    }

    private void postStart() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onStart(progress);
                }
            }
        });
    }

    private void postProgress() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    private void postError() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onProgress(progress);
                    listener.onError(progress);
                }
            }
        });
    }

    private void postFinish(final File file) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onFinish(file, progress);
                }
            }
        });
    }

    /** Queued downloads run highest priority first, then in the order started. */
    private final class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
        private final int priority;
        private final long sequence;

        PriorityRunnable(int priority, long sequence) {
            this.priority = priority;
            this.sequence = sequence;
        }

        @Override
        public void run() {
            download();
        }

        @Override
        public int compareTo(PriorityRunnable other) {
            if (priority != other.priority) {
                return priority > other.priority ? -1 : 1;
            }
            return Long.compare(sequence, other.sequence);
        }
    }
}
