/*
 * Stores one int under home_activity_status in UserSession and reads it back. The three boolean
 * checks map 0 to destroy, 1 to showing and 2 to background. An unset key reads as 0, so it counts
 * as destroy.
 */
package com.elveza.tuya2.data.preference;

import com.elveza.tuya2.utils.UserSession;

public class ActivityPref {

    private static UserSession sPref = UserSession.getInstance();

    public static void setHomeActivityStatus(int status) {
        sPref.put("home_activity_status", status);
    }

    public static int getHomeActivityStatus() {
        return sPref.get("home_activity_status", 0);
    }

    public static boolean isHomeActivityDestroy() {
        return sPref.get("home_activity_status", 0) == 0;
    }

    public static boolean isHomeActivityShowing() {
        return sPref.get("home_activity_status", 0) == 1;
    }

    public static boolean isHomeActivityBackgroud() {
        return sPref.get("home_activity_status", 0) == 2;
    }

}
