/*
 * Response to making a song; data returns the resulting Song object in data.opus.
 */
package com.elveza.tuya2.data.entity.response.song;

import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * Describe:制作歌曲返回的参数
 */
public class MakeSongResponse extends BaseResponse{

    public Data data;

    public class Data {
        public Song opus;
    }
}
