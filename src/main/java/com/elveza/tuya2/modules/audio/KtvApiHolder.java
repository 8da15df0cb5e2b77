/*
 * Keeps one KtvApi reference, supplied through the constructor.
 */
package com.elveza.tuya2.modules.audio;

public class KtvApiHolder {
    private KtvApi api;

    public KtvApiHolder(KtvApi api) {
        this.api = api;
    }
}
