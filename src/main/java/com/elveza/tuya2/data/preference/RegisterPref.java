/*
 * Reads device registration values from UserSession: a registered flag that defaults to false, a
 * device id and a registration time that default to an empty string, and the time in milliseconds
 * that defaults to 0. No method here writes these keys.
 */
package com.elveza.tuya2.data.preference;

import com.elveza.tuya2.utils.UserSession;

/**
 * 存储与注册相关信息
 */
public class RegisterPref {

    private static UserSession sPref = UserSession.getInstance();

    /*********************设备注册相关********************/
    //设备是否注册
    public static boolean hasDeviceRegistered() {
        return sPref.get("device_registered",false);
    }

    public static String getDeviceId() {
        return sPref.get("device_id","");
    }

    public static String getDeviceRegisteredTime() {
        return sPref.get("device_registered_time","");
    }

    public static long getDeviceRegisteredTimeMs() {
        return sPref.get("device_registered_time_ms",0L);
    }
}
