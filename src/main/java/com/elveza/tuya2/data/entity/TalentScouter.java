package com.elveza.tuya2.data.entity;

/**
 * 伯乐简要信息
 */

public class TalentScouter {
    public long userId;         // 伯乐ID
    public String userName;     // 伯乐昵称
    public String avatar;       // 头像URL
    /**
     * ranking and score are strings, so "not ranked" is the string "0".
     */
    public String ranking;      // 排名，0代表未入榜
    public long sex;            // 性别
    public String score;        // 综合评分

    /**
     * A long holding 1 or 0.
     */
    public long isFollowed;     // 该用户是否关注此伯乐：是（1）   否（0）
    public long opusCount;      // 歌曲数量
    public long scoutCount;     // 伯乐推荐数
    public long followerCount;  // 粉丝数
}
