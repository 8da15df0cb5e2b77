/*
 * Response for replying to a comment, returning the new reply's commentId and commentTime as
 * strings inside Data.
 */
package com.elveza.tuya2.data.entity.response.comment;

import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * <p>文件描述：回复评论API返回值类<p>
 */
public class ReplyOnSongResponse extends BaseResponse {

    public Data data;

    public class Data {
        public String commentId;
        public String commentTime;
    }
}
