/*
 * Exposes a custom permission name as a constant under a nested permission class.
 */
package com.elveza.tuya;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.elveza.tuya.permission.JPUSH_MESSAGE";
    }
}
