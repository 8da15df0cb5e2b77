/*
 * Identifies one singer by a string id.
 */
package com.elveza.tuya2.data.entity;

public class Singer {
    public String id;

    public Singer(String id) {
        this.id = id;
    }
}
