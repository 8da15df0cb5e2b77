/*
 * Groups the three file paths of a mix: the recorded voice, the accompaniment track and the mixed
 * output.
 */
package com.elveza.tuya2.data.audio;

public class MixAudioPathInfo {
    public String recordPath;
    public String accompanimentPath;
    public String mixPath;
    public MixAudioPathInfo(String recordPath, String accompanimentPath, String mixPath) {
        this.recordPath = recordPath;
        this.accompanimentPath = accompanimentPath;
        this.mixPath = mixPath;
    }
}
