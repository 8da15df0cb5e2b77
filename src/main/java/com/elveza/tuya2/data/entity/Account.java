/*
 * Plain record of one account's type, name and avatar.
 */
package com.elveza.tuya2.data.entity;

public class Account {
    public String accountType;
    public String accountName;
    public String avatar;
}
