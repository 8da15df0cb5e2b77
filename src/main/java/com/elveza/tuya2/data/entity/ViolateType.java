/*
 * One violation category, pairing a numeric id with its type text.
 */
package com.elveza.tuya2.data.entity;

public class ViolateType {
    public long id; // 违规类型id
    public String type;// 违规类型

    public ViolateType(long id, String type) {
        this.id = id;
        this.type = type;
    }
}
