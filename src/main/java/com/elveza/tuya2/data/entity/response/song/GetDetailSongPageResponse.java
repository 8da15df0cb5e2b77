/*
 * Response carrying one Song in data.opus, the same shape as the song detail response.
 */
package com.elveza.tuya2.data.entity.response.song;

import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.data.entity.response.BaseResponse;

public class GetDetailSongPageResponse extends BaseResponse{

    public Data data;

    public class Data {
        public Song opus;
    }
}
