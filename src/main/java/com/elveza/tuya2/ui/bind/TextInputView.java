package com.elveza.tuya2.ui.bind;

/**
 * Phone binding flow: the SMS code was sent (with its SMS id) or failed, and the phone was bound.
 */
public interface TextInputView {
    void onSmsCodeFailed();
    void onSmsCodeSent(String smsId);
    void onPhoneBound(String phoneNumber);
}
