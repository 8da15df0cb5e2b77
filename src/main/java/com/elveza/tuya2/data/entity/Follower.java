/*
 * One entry in a user's follower list, with profile fields and the follow time.
 */
package com.elveza.tuya2.data.entity;

public class Follower {
    public long userId;
    public String level;
    public String userName;
    public String avatar;
    public String personalProfile;
    public String followingTime;
    public long relation; // 0 - 未关注该用户 1 - 已关注该用户
    public long isFriend; // 是否为双向关注的相互好友,是：1 不是：0
}
