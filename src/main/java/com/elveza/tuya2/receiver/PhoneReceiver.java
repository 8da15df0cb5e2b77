/*
 * Turns phone state broadcasts into calls on a single CallStateListener, with the method chosen by
 * the state extra.
 */
package com.elveza.tuya2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Registered for android.intent.action.PHONE_STATE; passes each call state on to the listener.
 */
public class PhoneReceiver extends BroadcastReceiver {

    /**
     * Set from outside after construction; until it is set, broadcasts are ignored.
     */
    private CallStateListener listener;

    public void setCallStateListener(CallStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Without a listener or a state extra there is nothing to report.
        if (listener == null || state == null) {
            return;
        }
        // A state other than the three known ones calls nothing.
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            listener.onRinging();
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            listener.onOffhook();
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            listener.onIdle();
        }
    }
}
