/*
 * Callback that hands an arbitrary object and its list position back to the caller.
 */
package com.elveza.tuya.callback;

public interface AdapterCallback {
    public void request(Object obj,int position);
}
