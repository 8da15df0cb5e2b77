/*
 * Response listing Song objects in data.opus; the collected and shared list responses use the same
 * shape.
 */
package com.elveza.tuya2.data.entity.response.song;

import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.data.entity.response.BaseResponse;

import java.util.List;

public class GetSongListResponse extends BaseResponse {

    public Data data;

    public class Data {
        public List<Song> opus;
    }
}
