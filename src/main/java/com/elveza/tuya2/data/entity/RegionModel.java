/*
 * A plain bean whose id and name are set and read only through its accessors; id is a boxed Long
 * and may be null.
 */
package com.elveza.tuya2.data.entity;

/**
 * A province or city row of the region database.
 */
public class RegionModel {
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
