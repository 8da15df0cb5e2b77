/*
 * Response to sharing a song; data returns the share count as an int, as in the sample shape.
 */
package com.elveza.tuya2.data.entity.response.song;

import com.elveza.tuya2.data.entity.response.BaseResponse;

public class ShareSongResponse extends BaseResponse {


    /**
     * data : {"shareCount":122}
     */

    public Data data;

    public class Data {
        /**
         * shareCount : 122
         */

        public int shareCount;
    }
}
