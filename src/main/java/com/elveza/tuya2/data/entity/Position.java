/*
 * Latitude and longitude pair, both stored as long integers.
 */
package com.elveza.tuya2.data.entity;

public class Position {
    //地理位置相关-经纬度
    public long latitude;
    public long longitude;
}
