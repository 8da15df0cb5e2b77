/*
 * No constructor is declared, so callers use the default one and assign attach directly.
 */
package com.elveza.tuya2.data.entity.request.song;

public class UnCollectSongRequest {
    public String attach;
}
