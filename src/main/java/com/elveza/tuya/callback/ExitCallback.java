/*
 * Callback with a single no-argument hook that the caller runs before exiting.
 */
package com.elveza.tuya.callback;

/**
 *
 *<dd>Description:退出界面之前调用方法</dd>
 */
public interface ExitCallback {
	void execBeforeExit();
}
