/*
 * Callback that hands a server result, as a raw JSON string, to its implementer.
 */
package com.elveza.tuya.callback;

/**
 *<dd>Description:JSON解析回调方法</dd>
 */
public interface JSONObjectCallback {
    public void setServerResult(String JSON);
}
