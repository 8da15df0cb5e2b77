/*
 * Wraps the OkDownload queue so callers can start, resume and watch file downloads keyed by URL.
 * init sets the target folder, allows three worker threads and reloads tasks saved in the download
 * database, so it should run before the lookups. startDownload creates, saves and starts a task
 * for an unknown key. attachListener hooks a DownloadCallback onto an existing task under a tag
 * built by taskKey, and detachAll removes each listener by building that same tag again.
 */
package com.elveza.tuya2.modules.api.upload;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.utils.FileCacheUtil;

import java.io.File;
import java.io.Serializable;
import java.util.Random;

public class DownloadHelper {

    /**
     * Adapts OkDownload events to a DownloadCallback; start and remove events are ignored, so the
     * callback sees only progress, error and finish.
     */
    private class TaskListener extends DownloadListener {
        DownloadCallback callback;

        public TaskListener(Object tag, DownloadCallback listener) {
            super(tag);
            callback = listener;
        }

        @Override
        public void onStart(Progress progress) {

        }

        @Override
        public void onProgress(Progress progress) {
            // The fraction is scaled and truncated to a whole percent before it is passed on as a
            // float, so 0.456 becomes 45.
            int realProgress = (int) (progress.fraction * 100);
            callback.onProgress(realProgress);
            if (TuYaApp.isDebug) {
                Log.d("progress", "progress" + progress.currentSize + "--" + progress.priority);
            }
        }

        @Override
        public void onError(Progress progress) {
            // The stack trace is printed and the caller is told, so it stops waiting for a finish.
            Throwable throwable = progress.exception;
            if (throwable != null) {
                throwable.printStackTrace();
            }
            callback.onError();
        }

        @Override
        public void onFinish(Object o, Progress progress) {
            File file = (File) o;
            notifyFinished(file, progress);
        }

        @Override
        public void onRemove(Progress progress) {

        }

        public void notifyFinished(File file, Progress progress) {
            // The path comes from the task's progress record.
            callback.onFinish(progress.filePath);
        }

    }

    public void init() {
        OkDownload.getInstance().setFolder(FileCacheUtil.getFilePath("accompaniment/", ""));
        // 最多同时下载3个任务
        OkDownload.getInstance().getThreadPool().setCorePoolSize(3);
        OkDownload.restore(DownloadManager.getInstance().getAll());
    }

    private String taskKey(DownloadTask downloadTask) {
        // The tag is "0_" followed by the task's tag; attachListener and detachAll must both build
        // it here for unRegister to match.
        return "0" + "_" + downloadTask.progress.tag;
    }

    public boolean isDownloaded(String key) {
        DownloadTask task = OkDownload.getInstance().getTask(key);
        // A key with no task, or a task in any other state, gives false.
        return task != null && task.progress != null && task.progress.status == Progress.FINISH;
    }

    public String getFilePath(String key) {
        DownloadTask task = OkDownload.getInstance().getTask(key);
        // A key that is unknown or not finished gives an empty string rather than null.
        return task != null && task.progress != null && task.progress.status == Progress.FINISH ? task.progress.filePath : "";
    }

    // 绑定下载回调
    public boolean attachListener(String key, Serializable pageId, DownloadCallback listener) {
        // 下载任务必须被执行一次才进行缓存
        if (OkDownload.getInstance().getTask(key) != null) {
            DownloadTask task = OkDownload.getInstance().getTask(key);
            String taskKey = taskKey(task);
            // The listener is registered whenever the task exists, even when the method then
            // returns false, so progress from a later start still reaches the callback.
            task.register(new TaskListener(taskKey, listener));
            // 已经下载过
            if (task.progress != null && task.progress.filePath != null) {
                File file = new File(task.progress.filePath);
                // True only when the recorded file still exists and its length equals the expected
                // total, so a deleted or shortened file counts as not downloaded.
                if (file.exists() && file.length() == task.progress.totalSize) {
                    // 文件还在
                    return true;
                }
            }
        }
        return false;
    }

    // 解绑全部下载回调
    public void detachAll() {

        for (DownloadTask task : OkDownload.getInstance().getTaskMap().values()) {
            task.unRegister(taskKey(task));
        }
    }

    // 开始下载
    public void startDownload(String key, Serializable pageId) {
        // 任务不存在时新建下载任务
        if (OkDownload.getInstance().getTask(key) == null) {
            GetRequest<File> getRequest = OkGo.<File>get(key)
                    .headers("url", "tuya")
                    .params("url", "tuya");
            Random random = new Random();
            // Priority is a random value from 0 to 99.
            int rand = random.nextInt(100);
            OkDownload.request(key, getRequest)
                    .priority(rand)
                    .extra1(pageId)
                    .save();
            OkDownload.getInstance().getTask(key).start();

        } else {// 任务已经存在了，再次下载
            OkDownload.getInstance().getTask(key).start();
        }
    }

}
