/*
 * Address and type of a shared song link, read into ShareSongInfo.
 */
package com.elveza.tuya2.data.entity;

public class ShareOutsideInfo {
    public String url;
    public String type;
}
