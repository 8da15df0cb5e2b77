/*
 * Response to liking a song; data returns the like count as an int, while PraiseSongResponse uses
 * a long.
 */
package com.elveza.tuya2.data.entity.response.song;

import com.elveza.tuya2.data.entity.response.BaseResponse;

public class LikeSongResponse extends  BaseResponse{


    /**
     * data : {"likeCount":4913}
     */

    public Data data;

    public class Data {
        /**
         * likeCount : 4913
         */

        public int likeCount;
    }
}
