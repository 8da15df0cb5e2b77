package com.elveza.tuya2.ui.activity.sing;

/**
 * The mixing screen's player: a RecordManager that names its mix output the way MixRecordActivity
 * reads it.
 */
public class MixPlayer extends RecordManager {

    public MixPlayer(int mode, int recordLimitMs, int waitMs) {
        super(mode, recordLimitMs, waitMs);
    }

    /**
     * The file the last startMix or startMixPreview writes, as getMixPath.
     */
    public String getMixOutputPath() {
        return getMixPath();
    }
}
