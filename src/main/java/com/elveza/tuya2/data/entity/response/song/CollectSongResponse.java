/*
 * Response to collecting a song, extending BaseResponse; data returns the collect count as an int,
 * as in the sample shape.
 */
package com.elveza.tuya2.data.entity.response.song;

import com.elveza.tuya2.data.entity.response.BaseResponse;

public class CollectSongResponse extends  BaseResponse{


    /**
     * data : {"collectCount":4913}
     */

    public Data data;

    public class Data {
        /**
         * collectCount : 4913
         */

        public int collectCount;
    }
}
