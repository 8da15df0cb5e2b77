/*
 * Response for the users offered for making friends; Data holds a List of Musician under the field
 * name user.
 */
package com.elveza.tuya2.data.entity.response.interaction;

import com.elveza.tuya2.data.entity.Musician;
import com.elveza.tuya2.data.entity.response.BaseResponse;

import java.util.List;

/**
 * <p>文件描述：获取交友用户API返回值类<p>
 */
public class GetMusicianResponse extends BaseResponse {

    public Data data;

    public class Data {
        public List<Musician> user;
    }
}
