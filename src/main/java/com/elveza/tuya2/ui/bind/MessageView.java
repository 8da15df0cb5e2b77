package com.elveza.tuya2.ui.bind;

/**
 * The SMS code request (onSmsCodeSent with the SMS id, or onSmsCodeFailed when no code was sent)
 * and setting the password (onPasswordSet or onPasswordSetFailed).
 */
public interface MessageView {
    void onPasswordSet();

    void onSmsCodeSent(String smsId);

    void onPasswordSetFailed();

    void onSmsCodeFailed();
}
