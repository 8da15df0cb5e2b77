/*
 * Counts elapsed time on a Handler tied to the given looper. The handler reposts one tick message
 * a second while the state is RUNNING, and each tick adds 1000 ms to position. start, pause, stop
 * and seekTo change the state, cancel or repost the tick, and fire the matching callback. Position
 * and duration are in milliseconds, but reports are in whole seconds. Every call and callback runs
 * on the looper's thread, and state and position are not synchronized.
 */
package com.elveza.tuya2.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Follows the position of a recording or playback of known length, in steps of one second, and
 * reports on the given looper. It can be started, paused, resumed, moved and stopped.
 */
public class ProgressTask {

    public interface ProgressCallback {
        /**
         * The elapsed whole seconds, once a second while running; 0 when started afresh.
         */
        void onProgress(int progress);

        /**
         * Running again after pause().
         */
        void onStart();

        /**
         * pause() halted the count; the position is kept.
         */
        void onRecordStop();

        /**
         * The position reached the duration. The task stops afterwards, unless the callback
         * already stopped it.
         */
        void onFinish();

        /**
         * stop() ended the task; the next start() begins at 0.
         */
        void onPause();
    }

    /**
     * STOPPED resets the position to 0, and PAUSED keeps it, so start() behaves differently from
     * each.
     */
    private enum State {RUNNING, PAUSED, STOPPED}

    private static final int MSG_TICK = 1;
    private static final int INTERVAL_MS = 1000;

    private final Handler handler;
    private final ProgressCallback callback;
    private State state = State.STOPPED;
    /**
     * Both in milliseconds. A duration of 0 or less has no end.
     */
    private int duration;
    private int position;

    public ProgressTask(int duration, Looper looper, ProgressCallback callback) {
        this.duration = duration;
        this.callback = callback;
        this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // The state check drops a tick that was already queued when the task left RUNNING.
                if (msg.what == MSG_TICK && state == State.RUNNING) {
                    tick();
                }
            }
        };
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void start() {
        if (state == State.STOPPED) {
            state = State.RUNNING;
            // Only a start from STOPPED rewinds; a start after pause resumes from the kept
            // position.
            position = 0;
            schedule();
            callback.onProgress(0);
        } else if (state == State.PAUSED) {
            state = State.RUNNING;
            schedule();
            callback.onStart();
        }
    }

    public void pause() {
        if (state == State.RUNNING) {
            state = State.PAUSED;
            handler.removeMessages(MSG_TICK);
            callback.onRecordStop();
        }
    }

    public void stop() {
        if (state != State.STOPPED) {
            state = State.STOPPED;
            handler.removeMessages(MSG_TICK);
            position = 0;
            callback.onPause();
        }
    }

    /**
     * Moves the position to pos milliseconds; the next report counts from there.
     */
    public void seekTo(int pos) {
        // A negative pos is clamped to 0. While PAUSED the position changes but no tick is
        // scheduled until start().
        position = Math.max(0, pos);
        if (state == State.RUNNING) {
            schedule();
        }
    }

    private void schedule() {
        // Removing first keeps at most one tick queued, so seekTo or a repeated schedule never
        // doubles the rate.
        handler.removeMessages(MSG_TICK);
        handler.sendEmptyMessageDelayed(MSG_TICK, INTERVAL_MS);
    }

    private void tick() {
        position += INTERVAL_MS;
        // For example, with a duration of 3500, ticks at 1000, 2000 and 3000 report 1, 2 and 3,
        // and the tick at 4000 finishes. With a duration of 0 the count never ends.
        if (duration > 0 && position >= duration) {
            callback.onFinish();
            // The state is checked because onFinish may already have called stop(). Here the task
            // goes to STOPPED without calling onPause.
            if (state != State.STOPPED) {
                state = State.STOPPED;
                position = 0;
            }
        } else {
            callback.onProgress(position / 1000);
            schedule();
        }
    }
}
