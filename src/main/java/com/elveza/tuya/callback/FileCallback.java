/*
 * Callback that hands an untyped server result object to its implementer.
 */
package com.elveza.tuya.callback;

/**
 *<dd>Description:语音文件上传回调方法</dd>
 */
public interface FileCallback {
    public void setServerResult(Object obj);
}
