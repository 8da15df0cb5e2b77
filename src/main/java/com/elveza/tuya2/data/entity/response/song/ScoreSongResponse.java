/*
 * Response to scoring a song; data returns the score as an int.
 */
package com.elveza.tuya2.data.entity.response.song;

import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * Describe:打分返回的参数类
 */
public class ScoreSongResponse extends  BaseResponse{

    public Data data;

    public class Data {
        public int score;
    }
}
