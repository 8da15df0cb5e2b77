/*
 * Callback that takes a Rong IM UserInfo and returns a UserInfo to the caller.
 */
package com.elveza.tuya.callback;

import io.rong.imlib.model.UserInfo;

public interface MessageCallback {
	public UserInfo execUserMessage(UserInfo userInfo);
}
