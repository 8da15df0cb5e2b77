/*
 * Three ways a list load can be triggered: first load, pull up and pull down.
 */
package com.elveza.tuya2.data.entity;

public enum RefreshType {
    INIT,
    PULL_UP,
    PULL_DOWN,
}
