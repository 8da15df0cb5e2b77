/*
 * Response to leaving a medley; data gives the deletion time plus the current and maximum
 * participant counts as longs.
 */
package com.elveza.tuya2.data.entity.response.song;

import com.elveza.tuya2.data.entity.response.BaseResponse;

public class UnParticipateMedleyResponse extends BaseResponse {

    public Data data;

    public class Data {
        public String deleteTime;
        public long currParticipantCount;
        public long maxParticipantCount;
    }
}
