/*
 * Builds a semicolon-separated key=value description of the client device, platform and client
 * version.
 */
package com.elveza.tuya2.data.app;

import android.text.TextUtils;

public class HeipaAppMessage {

    public String deviceId;
    public String platform;
    public String clientVersion;
    public String from;
    public String key;

    public HeipaAppMessage(String deviceId, String clientVersion) {
        this.deviceId = deviceId;
        // Platform is fixed, and from and key start empty so toString leaves them out until a
        // caller assigns them.
        this.platform = "Android";
        this.clientVersion = clientVersion;
        this.from = "";
        this.key = "";
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("deviceId=" + deviceId)
                .append(";platform=" + platform)
                .append(";clientVersion=" + clientVersion);
        // TextUtils.isEmpty treats null and empty alike; e.g. deviceId "d1" and version "2.0" give
        // "deviceId=d1;platform=Android;clientVersion=2.0".
        if (!TextUtils.isEmpty(from)) {
            sb.append(";from=" + from);
        }
        if (!TextUtils.isEmpty(key)) {
            sb.append(";key=" + key);
        }
        return sb.toString();
    }
}
