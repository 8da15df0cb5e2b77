/*
 * Response carrying a single Song in data.opus rather than a list of songs.
 */
package com.elveza.tuya2.data.entity.response.song;

import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.data.entity.response.BaseResponse;

public class GetSongDetailResponse extends  BaseResponse{

    public Data data;

    public class Data {
        public Song opus;
    }
}
