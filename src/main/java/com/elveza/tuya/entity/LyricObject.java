/*
 * Pairs an int begin time with one lyric string; neither is checked or converted.
 */
package com.elveza.tuya.entity;

public class LyricObject {
    public int begintime; // 开始时间
    public String lrc; // 歌词
}
