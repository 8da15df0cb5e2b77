/*
 * One lyric line record; id is a string and begintime an int count of milliseconds.
 */
package com.elveza.tuya2.data.entity;

/**
 * 可输入文字歌词
 */

public class LyricObject {
    public String id;     // “1”，“2”，“3”，“4”，
    public String lrc;    // 歌词文字
    public int begintime; // 开始时间(ms)
}
