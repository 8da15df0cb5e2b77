/*
 * Gson fills unionId from the unionid key; any other keys in the answer are ignored.
 */
package com.elveza.tuya2.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The unionid field of graph.qq.com's oauth2.0/me answer (asked with unionid=1).
 */
public class QQUnionId {
    @SerializedName("unionid")
    public String unionId;
}
