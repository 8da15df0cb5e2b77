package com.elveza.tuya2.data.entity;

import java.io.Serializable;

public class BaseSong implements Serializable {
    private static final long serialVersionUID = -7919657833372156178L;
    
    public Author author;
    /**
     * type is a string, so compare it with "0", "1" and so on, not with ints.
     */
    public String type; // 歌曲类型  0 演唱  1 录制  2 采样 3：表情朗读 4:混音  5:坐标朗读
    public long songId;
    public String songName;
    public String image; // 歌曲封面图片，JPG格式，1：1方形图片
    public String description; // 歌曲描述字段
    public String creativeType; // 创作类型
}
