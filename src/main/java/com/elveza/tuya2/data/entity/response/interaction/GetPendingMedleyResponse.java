/*
 * Response wrapping a List of PendingMedley under the field medley inside Data, with the inherited
 * message and errorCode.
 */
package com.elveza.tuya2.data.entity.response.interaction;

import com.elveza.tuya2.data.entity.PendingMedley;
import com.elveza.tuya2.data.entity.response.BaseResponse;

import java.util.List;

public class GetPendingMedleyResponse extends BaseResponse {

    public Data data;

    public class Data {
        public List<PendingMedley> medley;
    }
}
