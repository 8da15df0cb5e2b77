/*
 * Holds one Runnable and posts it to a handler on the main looper. Each start call posts it again,
 * so several runs can be waiting at once.
 */
package com.elveza.tuya2.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread, at once or after a delay, whatever thread starts it.
 */
public class DelayedTask {

    /**
     * Shared by all instances and bound to the main looper, so posting from any thread runs the
     * task on the main thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final Runnable task;

    public DelayedTask(Runnable task) {
        this.task = task;
    }

    public void start() {
        MAIN_HANDLER.post(task);
    }

    public void start(long delayMillis) {
        MAIN_HANDLER.postDelayed(task, delayMillis);
    }
}
