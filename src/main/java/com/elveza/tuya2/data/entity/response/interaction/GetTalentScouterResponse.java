/*
 * Response listing recommended TalentScouter entries in Data.user; its shape matches
 * GetTalentScouterOfSongResponse, so both read the same JSON layout.
 */
package com.elveza.tuya2.data.entity.response.interaction;

import com.elveza.tuya2.data.entity.TalentScouter;
import com.elveza.tuya2.data.entity.response.BaseResponse;

import java.util.List;

/**
 * <p>文件描述：获取推荐伯乐API返回值类<p>
 */
public class GetTalentScouterResponse extends BaseResponse {

    public Data data;

    public class Data {
        public List<TalentScouter> user;
    }
}
