/*
 * Single-method callback interface; implementers supply notexecUpdate for callers to invoke.
 */
package com.elveza.tuya.upgrade;

public interface UpdateCallback {

    public void notexecUpdate();
}
