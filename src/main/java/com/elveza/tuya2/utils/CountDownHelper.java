package com.elveza.tuya2.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * This class helps to build a timer, countdown from a fixed time in milli-seconds,
 * reporting the remaining time in seconds.
 * <br/>Timer's status is clearly defined, can be started, paused, stopped managed by outside class.
 * When the count down timer finished, or been stopped, it will be treated as 'stopped' status,
 * while 'paused' status only means temporary pause.
 * */
public class CountDownHelper {

    public interface CountDownListener {
        /**
         * Callback func of a tick event in countdown timer.
         *
         * @param remainingSecs remaining seconds of countdown.
         * */
         void onTick(int remainingSecs);

        /**
         * Callback func of countdown timer finished.
         * */
         void onFinish();

        /**
         * Callback func of countdown timer stopped.
         * */
         void onStop();
    }

    enum CountDownState {RUNNING, PAUSED, STOPPED};

    private Handler handler;

    private CountDownState state = CountDownState.STOPPED;

    private CountDownListener listener;

    /**
     * time in mill-seconds.
     * */
    private int initialTime = 0;
    /**
     * Both fields are milliseconds, despite the constructor's "secs" name.
     */
    private int remainingTime = 0;

    private int interval = 1000;

    /**
     * Constructor
     * @param secs countdown in mill-seconds
     * @param looper looper to handle messages.
     * @param listener
     * */
    public CountDownHelper(int secs, Looper looper, int interval, CountDownListener listener) {
        initialTime = secs;
        remainingTime = secs;

        this.interval = interval;
        this.listener = listener;

        // Messages run on the given looper, so listener callbacks arrive on that looper's thread.
        this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // A message that fires while PAUSED does nothing and ends the chain.
                        // start() posts a new one, so the interval cut short by the pause is not
                        // subtracted.
                        if (state == CountDownState.RUNNING) {
                            // Example: 5000 ms at interval 1000 ticks 4, 3, 2, 1, then finishes
                            // when the time reaches 0.
                            remainingTime -= CountDownHelper.this.interval;
                            if (remainingTime > 0) {
                                if (CountDownHelper.this.listener != null) {
                                    CountDownHelper.this.listener.onTick(
                                            remainingTime / 1000);
                                }
                                // Seconds come from integer division, so 1500 ms reports 1.
                                handler.sendEmptyMessageDelayed(1, CountDownHelper.this.interval);
                            } else {
                                // The time is reset before reporting, so the last onTick shows the
                                // full initial seconds, then onFinish runs.
                                remainingTime = initialTime;
                                state = CountDownState.STOPPED;

                                if (CountDownHelper.this.listener != null) {
                                    CountDownHelper.this.listener.onTick(remainingTime / 1000);
                                    CountDownHelper.this.listener.onFinish();
                                }
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * Constructor, interval default to 1000 mill-seconds.
     * @param secs countdown in mill-seconds
     * @param looper looper to handle messages.
     * @param listener
     * */
    public CountDownHelper(int secs, Looper looper, CountDownListener listener) {
        this(secs, looper, 1000, listener);
    }

    /**
     * start or resume this count down timer.
     * */
    public void start() {
        // Starting from STOPPED reports the current seconds at once. Resuming from PAUSED does
        // not. Calling start while RUNNING does nothing.
        if (state == CountDownState.STOPPED) {
            state = CountDownState.RUNNING;
            // Clearing pending messages keeps a single tick chain.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, interval);
            if (listener != null) {
                listener.onTick(remainingTime / 1000);
            }
        } else if (state == CountDownState.PAUSED) {
            state = CountDownState.RUNNING;
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, interval);
        }
    }

    /**
     * pause this count down timer.
     * */
    public void pause() {
        // This sets PAUSED from any state, even STOPPED, after which start() takes the resume path
        // with no immediate tick.
        state = CountDownState.PAUSED;
    }

    /**
     * stop this count down timer.
     * <p>Note: onStop of callback listener will be called.</p>
     * */
    public void stop() {
        this.state = CountDownState.STOPPED;
        handler.removeMessages(1);

        // The next start() counts from the full time again. onStop is called even if the timer was
        // already stopped.
        this.remainingTime = this.initialTime;

        if (listener != null) {
            listener.onStop();
        }
    }
}
