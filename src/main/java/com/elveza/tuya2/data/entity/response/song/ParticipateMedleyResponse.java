/*
 * Response to joining a medley; data returns a single MedleyParticipant rather than the list of
 * participants.
 */
package com.elveza.tuya2.data.entity.response.song;

import com.elveza.tuya2.data.entity.MedleyParticipant;
import com.elveza.tuya2.data.entity.response.BaseResponse;

public class ParticipateMedleyResponse extends BaseResponse {

    public Data data;

    public class Data {
        public MedleyParticipant participant;
    }
}
