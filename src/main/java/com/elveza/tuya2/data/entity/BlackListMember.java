/*
 * One blocked user as listed, with the time of blocking.
 */
package com.elveza.tuya2.data.entity;

public class BlackListMember {
    public long userId;
    public String userName;
    public String avatar;
    public String blacklistTime;
}
