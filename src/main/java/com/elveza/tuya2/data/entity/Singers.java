/*
 * Pairs a male and a female Singer, either of which may be passed as null.
 */
package com.elveza.tuya2.data.entity;

public class Singers {
    public Singer male;
    public Singer female;

    public Singers(Singer male, Singer female) {
        this.male = male;
        this.female = female;
    }
}
