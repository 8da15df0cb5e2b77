/*
 * Single-field record holding one keyword's text.
 */
package com.elveza.tuya2.data.entity;

/**
 * 搜索关键字
 */

public class Keyword {
    public String text;  // 关键字
}
