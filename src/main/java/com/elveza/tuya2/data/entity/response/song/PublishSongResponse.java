/*
 * Response to publishing a song; data holds only the publish time as a string.
 */
package com.elveza.tuya2.data.entity.response.song;

import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * Describe:发布歌曲返回的参数
 */
public class PublishSongResponse extends BaseResponse{

    public Data data;

    public class Data {
        public String publishTime;
    }
}
