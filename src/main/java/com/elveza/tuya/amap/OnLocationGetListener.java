/*
 * Receiver of Position results: LocationTask calls onLocationGet once for each accepted fix and
 * never calls onRegecodeGet.
 */
package com.elveza.tuya.amap;

public interface OnLocationGetListener {
    public void onLocationGet(Position entity);
    public void onRegecodeGet(Position entity);
}
