/*
 * Response wrapping a List of Activity in a nested Data, together with the inherited message and
 * errorCode.
 */
package com.elveza.tuya2.data.entity.response.interaction;

import com.elveza.tuya2.data.entity.Activity;
import com.elveza.tuya2.data.entity.response.BaseResponse;

import java.util.List;

public class GetActivityResponse extends BaseResponse {

    public Data data;

    public class Data {
        public List<Activity> activity;
    }
}
