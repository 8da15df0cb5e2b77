/*
 * A share event: time, the shared song, attachment, recommendation flag and link info.
 */
package com.elveza.tuya2.data.entity;

import com.google.gson.annotations.SerializedName;

public class ShareSongInfo {
    public String shareTime;
    public Song target;
    public String attach;
    public long isTalentShare;
    /**
     * Read from the JSON key "share" rather than the field name.
     */
    @SerializedName("share")
    public ShareOutsideInfo shareOutsideInfo; // 当前share歌曲的信息

}
