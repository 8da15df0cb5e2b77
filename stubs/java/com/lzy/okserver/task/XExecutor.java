/*
 * Stand-in for OkServer's XExecutor (com.lzy.okserver.task, jeasonlzy/okhttp-OkGo), which Maven
 * Central does not serve: a thread pool that runs queued downloads by priority and tells its
 * listeners, on the main thread, when the last one has ended.
 */
package com.lzy.okserver.task;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class XExecutor extends ThreadPoolExecutor {

    public interface OnAllTaskEndListener {
        void onAllTaskEnd();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnAllTaskEndListener> allTaskEndListeners = new CopyOnWriteArrayList<>();

    public XExecutor(int poolSize) {
        super(poolSize, poolSize, 1, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
    }

    public void addOnAllTaskEndListener(OnAllTaskEndListener listener) {
        allTaskEndListeners.add(listener);
    }

    public void removeOnAllTaskEndListener(OnAllTaskEndListener listener) {
        allTaskEndListeners.remove(listener);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // The ending task still counts as active here.
        if (getActiveCount() == 1 && getQueue().isEmpty()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (OnAllTaskEndListener listener : allTaskEndListeners) {
                        listener.onAllTaskEnd();
                    }
                }
            });
        }
    }
}
