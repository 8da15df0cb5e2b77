/*
 * Response listing collected songs as Song objects in data.opus, the same shape as the other song
 * lists.
 */
package com.elveza.tuya2.data.entity.response.song;

import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.data.entity.response.BaseResponse;

import java.util.List;

public class GetCollectSongListResponse extends BaseResponse {

    public Data data;

    public class Data {
        public List<Song> opus;
    }
}
