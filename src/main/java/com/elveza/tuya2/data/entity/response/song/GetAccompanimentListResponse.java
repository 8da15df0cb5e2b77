/*
 * Response carrying a list of Accompaniment entries in data.accom, extending BaseResponse like the
 * other responses.
 */
package com.elveza.tuya2.data.entity.response.song;

import com.elveza.tuya2.data.entity.Accompaniment;
import com.elveza.tuya2.data.entity.response.BaseResponse;

import java.util.List;

public class GetAccompanimentListResponse extends BaseResponse{

    public Data data;

    public class Data {
        public List<Accompaniment> accom;
    }
}
