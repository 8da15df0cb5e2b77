/*
 * What a feed action points at: a song, its author and comments, plus timestamps.
 */
package com.elveza.tuya2.data.entity;

import java.util.List;

public class FeedTarget {
    public String id;
    public Song opus;
    public Author author;
    public List<Comment> comment;
    public String createTime;   // 此时间为该歌曲评论时间
    public String updateTime;
}
