/*
 * Response for viewing feed entries; Data holds a List of Feed under the field feed, beside the
 * inherited error fields.
 */
package com.elveza.tuya2.data.entity.response.interaction;

import com.elveza.tuya2.data.entity.Feed;
import com.elveza.tuya2.data.entity.response.BaseResponse;

import java.util.List;

/**
 * <p>文件描述：查看动态API返回值类<p>
 */
public class GetDynamicInfoResponse extends BaseResponse {

    public Data data;

    public class Data {
        public List<Feed> feed;
    }
}
