/*
 * Response listing the TalentScouter entries tied to one song; Data holds them under user, the
 * same shape as GetTalentScouterResponse.
 */
package com.elveza.tuya2.data.entity.response.interaction;

import com.elveza.tuya2.data.entity.TalentScouter;
import com.elveza.tuya2.data.entity.response.BaseResponse;

import java.util.List;

/**
 * <p>文件描述：获取歌曲相关伯乐API返回值类<p>
 */
public class GetTalentScouterOfSongResponse extends BaseResponse {

    public Data data;

    public class Data {
        public List<TalentScouter> user;
    }
}
