/*
 * Details of a feed action: time, optional text and attachment, share id and a recommendation
 * flag.
 */
package com.elveza.tuya2.data.entity;

public class FeedAction {
    public String time;
    public String content;      // 如果用户没有添加评论，此字段为空
    public String attach;       // 如果用户没有添加表情，此字段为空
    public int shareId;
    public long isTalentShare;  // 是否伯乐推荐
}
