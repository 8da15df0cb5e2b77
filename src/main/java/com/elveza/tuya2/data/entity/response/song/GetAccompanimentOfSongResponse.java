/*
 * Response carrying a single Accompaniment in data.accom, where the list response keeps a list
 * under the same name.
 */
package com.elveza.tuya2.data.entity.response.song;

import com.elveza.tuya2.data.entity.Accompaniment;
import com.elveza.tuya2.data.entity.response.BaseResponse;

public class GetAccompanimentOfSongResponse extends BaseResponse {

    public Data data;

    public class Data {
        public Accompaniment accom;
    }
}
