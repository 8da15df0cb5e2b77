/*
 * Serializable accompaniment track record with server details and two client-side flags, isReady
 * and expand, both starting false.
 */
package com.elveza.tuya2.data.entity;

import java.io.Serializable;

public class Accompaniment implements Serializable {
    private static final long serialVersionUID = -8172416250905754279L;

    public long id;
    public String name;
    public String size;
    public String usageCount;
    public String type;
    public String url;
    public int duration;

    public boolean isReady = false;
    public boolean expand = false;
}
