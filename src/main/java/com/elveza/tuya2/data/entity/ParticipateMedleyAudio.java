/*
 * Audio a participant contributed to a medley: address, lyric text and duration.
 */
package com.elveza.tuya2.data.entity;

public class ParticipateMedleyAudio {
    public String url;
    public String lyric;
    public long duration;
}
