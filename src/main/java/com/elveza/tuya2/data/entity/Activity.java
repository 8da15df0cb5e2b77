/*
 * Holds the background image address for a mix activity.
 */
package com.elveza.tuya2.data.entity;

/**
 * 图鉴混音（活动）
 */

public class Activity {
    public String image;  // 图鉴混音背景图片URL
}
