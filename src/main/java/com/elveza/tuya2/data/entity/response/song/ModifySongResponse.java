/*
 * Response to modifying a song; data returns a Song in data.opus, the same shape as the response
 * to making one.
 */
package com.elveza.tuya2.data.entity.response.song;

import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * Describe:修改歌曲返回的参数
 */
public class ModifySongResponse extends BaseResponse {

    public Data data;

    public class Data {


        public Song opus;
    }
}
