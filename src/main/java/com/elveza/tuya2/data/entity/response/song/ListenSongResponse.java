/*
 * Response to playing a song; data returns the listen count as an int, following the sample shape
 * in the comment.
 */
package com.elveza.tuya2.data.entity.response.song;

import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * Describe:听歌返回的参数
 */
public class ListenSongResponse extends BaseResponse{


    /**
     * data : {"listenCount":845}
     */

    public Data data;

    public class Data {
        /**
         * listenCount : 845
         */

        public int listenCount;
    }
}
