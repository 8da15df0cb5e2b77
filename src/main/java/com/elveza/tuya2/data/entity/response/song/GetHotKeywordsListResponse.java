/*
 * Response carrying a list of Keyword entries in data.keyword, extending BaseResponse like the
 * other responses.
 */
package com.elveza.tuya2.data.entity.response.song;

import com.elveza.tuya2.data.entity.Keyword;
import com.elveza.tuya2.data.entity.response.BaseResponse;

import java.util.List;

public class GetHotKeywordsListResponse extends BaseResponse {

    public Data data;

    public class Data {
        public List<Keyword> keyword;
    }

}
