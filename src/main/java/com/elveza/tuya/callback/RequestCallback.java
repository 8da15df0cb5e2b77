/*
 * Callback with a single no-argument method that the caller invokes to signal its event.
 */
package com.elveza.tuya.callback;

/**
 *
 *<dd>Description:提交申请</dd>
 */
public interface RequestCallback {
    public void callback();
}
