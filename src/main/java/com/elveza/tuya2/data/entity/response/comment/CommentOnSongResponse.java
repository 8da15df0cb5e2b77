/*
 * Response for posting a song comment; its nested Data holds the new comment's id and time plus a
 * commentCount.
 */
package com.elveza.tuya2.data.entity.response.comment;

import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * <p>文件描述：评论歌曲API返回值类<p>
 */
public class CommentOnSongResponse extends BaseResponse {


    public Data data;

    public class Data {
        public String commentId;
        public String commentTime;
        public long commentCount;

    }
}
