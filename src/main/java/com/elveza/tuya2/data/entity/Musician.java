package com.elveza.tuya2.data.entity;

/**
 * 音乐人
 */

public class Musician {
    public String avatar;       // 用户头像URL
    public String userName;     // 用户昵称
    public long userId;         // 用户ID
    public String score;        // 综合评分
    /**
     * ranking and score are strings, so "not ranked" has to be tested as the string "0".
     */
    public String ranking;      // 排名，0 未入榜
    public long opusCount;      // 歌曲数量
    public long scoutCount;     // 伯乐推荐数
    public long followerCount;  // 粉丝数
    public String gradeText;    // 称号，根据综合评分，划分不同等级显示
    public long sex;            // 性别
    /**
     * A long holding 1 or 0, not a boolean.
     */
    public long isFollowed;     // 是否关注该用户：是（1）   否（0）
}
