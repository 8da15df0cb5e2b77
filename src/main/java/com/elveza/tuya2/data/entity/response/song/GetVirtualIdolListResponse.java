/*
 * Response carrying a list of VirtualIdol entries in data.singer, extending BaseResponse like the
 * other responses.
 */
package com.elveza.tuya2.data.entity.response.song;

import com.elveza.tuya2.data.entity.VirtualIdol;
import com.elveza.tuya2.data.entity.response.BaseResponse;

import java.util.List;

public class GetVirtualIdolListResponse extends BaseResponse {

    public Data data;

    public class Data {
        public List<VirtualIdol> singer;
    }
}
