/*
 * Lets callers build a Handler on any Looper they choose, so that its messages are handled on that
 * looper's thread.
 */
package com.elveza.tuya2.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler bound to the looper it is given, for subclasses that override handleMessage.
 */
public class LooperHandler extends Handler {

    public LooperHandler(Looper looper) {
        super(looper);
    }
}
