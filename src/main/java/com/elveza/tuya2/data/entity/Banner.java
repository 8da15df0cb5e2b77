/*
 * Plain banner record; Page builds instances by copying fields from banner data blocks.
 */
package com.elveza.tuya2.data.entity;

public class Banner {
    public String bannerId;
    public String name;
    public String image;
    public String createTime;
    public String updateTime;
    public String type;
    public String url;
}
