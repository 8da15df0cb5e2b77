/*
 * Response to deleting a song; data holds only the deletion time as a string.
 */
package com.elveza.tuya2.data.entity.response.song;

import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * Describe:删除歌曲返回的参数
 */
public class DeleteSongResponse extends BaseResponse {

    public Data data;

    public class Data {
        public String deleteTime;
    }
}
