/*
 * Response listing medley participants in data.participant, together with the maximum and current
 * participant counts.
 */
package com.elveza.tuya2.data.entity.response.song;

import com.elveza.tuya2.data.entity.MedleyParticipant;
import com.elveza.tuya2.data.entity.response.BaseResponse;

import java.util.List;

public class GetParticipantOfMedleyResponse extends BaseResponse {

    public Data data;

    public class Data {
        /**
         * Both counts are long, as in the response for leaving a medley.
         */
        public long maxParticipantCount;
        public long currParticipantCount;
        public List<MedleyParticipant> participant;
    }
}
