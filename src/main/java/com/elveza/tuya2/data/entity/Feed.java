/*
 * One feed entry tying an action and its target to the list of actors who performed it.
 */
package com.elveza.tuya2.data.entity;

import java.util.List;

public class Feed {
    public String id;
    public String type; // 通知（系统：“system”，　用户：“user”）
    public FeedAction action;
    public FeedTarget target;
    public List<Author> actors;
    public String verb; // 动作：点赞：like 歌曲： 字段为空
}
