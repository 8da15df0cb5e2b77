/*
 * Serializable user summary held by songs, comments and replies; ranking and isFollowed are not
 * set by the constructor and stay 0 until filled from data.
 */
package com.elveza.tuya2.data.entity;

import java.io.Serializable;

public class Author implements Serializable {
    private static final long serialVersionUID = 2945862784812791683L;

    public long userId;
    public String userName;
    public String avatar;
    public String level;
    public String sex;  // male female

    public long ranking;
    public long isFollowed; // 0 - 未关注该用户 1 - 已关注该用户

    public Author(long userId, String userName, String avatar, String sex) {
        this.userId = userId;
        this.userName = userName;
        this.avatar = avatar;
        this.sex = sex;
    }
}
