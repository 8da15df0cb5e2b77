/*
 * Receives call state changes from PhoneReceiver, one method per state.
 */
package com.elveza.tuya2.receiver;

/**
 * Phone call states reported by PhoneReceiver.
 */
public interface CallStateListener {
    /**
     * No call is ringing or active.
     */
    void onIdle();

    /**
     * An incoming call is ringing.
     */
    void onRinging();

    /**
     * A call was answered or dialled.
     */
    void onOffhook();
}
