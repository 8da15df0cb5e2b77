/*
 * App version record: name and code, force flag, download address, platform, minimum supported
 * version and upgrade notes.
 */
package com.elveza.tuya2.data.entity;

public class Version {
    public String version;
    public int versionCode;
    public String ext;
    public int force;
    public String url;
    public String platform;
    public int minimumSupportVersion;
    public String upgradeContent;
}
