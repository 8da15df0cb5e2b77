/*
 * Share result: share id, link address and the platform type.
 */
package com.elveza.tuya2.data.entity;

public class ShareLink {
    public long shareId;
    public String url;
    public String type; // 类型，平台
}
