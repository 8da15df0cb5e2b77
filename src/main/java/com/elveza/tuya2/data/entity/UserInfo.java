package com.elveza.tuya2.data.entity;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private static final long serialVersionUID = 4441981046759233663L;
    
    public String avatar;
    public long userId;
    public String userName;
    public String email;

    public String level;            // 等级等同于个人称号
    public String backgroundImageUrl; // 个人资料背景头图URL
    /**
     * These counts are strings; parse them before any arithmetic.
     */
    public String fansCount;        // 粉丝数
    public String followedCount;    // 关注数
    public String opusCount;        // 歌曲数

    public String personalProfile;  // 个人简介
    public String birthday;         // 出生年月
    public String area;             // 地区
    /**
     * sex is a long code here, while Author.sex is a string such as "male".
     */
    public long sex;                // 性别 0未知 1男 2女
    public String phoneNumber;
    public String accomPoints;      // 此用户的伴奏积分
    public long emotionStatus;      // 情感状态 0为保密  1为单身 2为已婚 3为同性恋 4有男朋友 5有女朋友

    /**
     * honorLevel and isBlackList are string codes, but isFollowed is an int. Compare each in its
     * own type.
     */
    public String honorLevel;       // 官方徽章：0无  1推荐官  2星级推荐官  3首席推荐官
    public String isBlackList;      // 是否拉黑用户 0否  1是
    public int isFollowed;          // 是否关注该用户 0否 1是
}
