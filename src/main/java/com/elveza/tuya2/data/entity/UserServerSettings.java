/*
 * Six server-side user switches, all built at once through the single constructor.
 */
package com.elveza.tuya2.data.entity;

public class UserServerSettings {
    public long flowPlaySettings; // 非wifi网络下是否允许流量播放 1为禁 0为开
    public long commentBoardPrivacySettings; // 评论列表隐私设置 1为禁 0为开
    public long pushSystemNoticeSettings; // 系统通知 1为禁 0为开
    public long pushCommentNoticeSettings; // 获得新的评论 1为禁 0为开
    public long pushLikeNoticeSettings; // 获得新的点赞 1为禁 0为开
    public long pushCommentBoardNoticeSettings; // 被评论区提到我的通知 1为禁 0为开

    /**
     * Arguments map one to one in declaration order, and swapping two longs still compiles, so
     * order matters; e.g. the third argument is pushSystemNoticeSettings and the sixth is
     * pushCommentBoardNoticeSettings.
     */
    public UserServerSettings(long flowPlaySettings, long commentBoardPrivacySettings, long pushSystemNoticeSettings, long pushCommentNoticeSettings, long pushLikeNoticeSettings, long pushCommentBoardNoticeSettings) {
        this.flowPlaySettings = flowPlaySettings;
        this.commentBoardPrivacySettings = commentBoardPrivacySettings;
        this.pushSystemNoticeSettings = pushSystemNoticeSettings;
        this.pushCommentNoticeSettings = pushCommentNoticeSettings;
        this.pushLikeNoticeSettings = pushLikeNoticeSettings;
        this.pushCommentBoardNoticeSettings = pushCommentBoardNoticeSettings;
    }
}
