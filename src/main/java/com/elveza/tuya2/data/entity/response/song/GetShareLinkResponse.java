/*
 * Response carrying a list of ShareLink entries in data.link, extending BaseResponse like the
 * other responses.
 */
package com.elveza.tuya2.data.entity.response.song;

import com.elveza.tuya2.data.entity.ShareLink;
import com.elveza.tuya2.data.entity.response.BaseResponse;

import java.util.List;

public class GetShareLinkResponse extends BaseResponse {

    public Data data;

    public class Data {
        public List<ShareLink> link;
    }

}
