/*
 * Response whose data holds a like count as a long, not an int.
 */
package com.elveza.tuya2.data.entity.response.song;

import com.elveza.tuya2.data.entity.response.BaseResponse;

public class PraiseSongResponse extends BaseResponse{

    public Data data;

    public class Data {
        public long likeCount;
    }
}
