/*
 * One typed block of a page response: a type string matched against Page's TYPE_ constants, an
 * optional paging cursor and a list of entries. Data is a flat union of banner and song fields, so
 * every entry carries both sets and Page reads the banner subset or the song subset depending on
 * the block type.
 */
package com.elveza.tuya2.data.entity;

import java.util.List;

public class PageDataBlock {
    public String type;
    /**
     * Paging cursor read by Page.getNextInfo; banner blocks are skipped there.
     */
    public String next;
    public List<Data> data;

    public static class Data {
        /////////////// 主页传回的banner字段
        public String type;
        public String image;

        public String bannerId;
        public String name;
        public String url;
        public String createTime;
        public String updateTime;


        /////////////// 主页传回的opus，rankingDay字段
        public Author author; // 歌曲上传者
        public String category; // 歌曲分类
        public String creativeType; // 创作类型
        public long songId;
        public String songName;
        public String description; // 歌曲描述字段
        public String songUrl; // 歌曲链接
        public int songDuration;
        public String collectCount; // 收藏数量
        public String listenCount; // 总播放数量
        public String commentCount; // 歌曲总评论数量
        public String shareCount; // 歌曲分享数量
        public String likeCount; // 歌曲总点赞数量
        public int status; // 歌曲on、off shelf
        
        public String recommendTime;
        public List<String> recommendTags; // 推荐理由标签数组
        public List<String> tags;
        public int ranking;
        public String genre;
        public List<HotComment> comment;
    }
}
