/*
 * Response for liking a comment; besides the inherited error fields it carries only likeCount
 * inside Data.
 */
package com.elveza.tuya2.data.entity.response.comment;

import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * <p>文件描述：点赞API返回值类<p>
 */
public class LikeCommentResponse extends BaseResponse {

    public Data data;

    public class Data {
        public long likeCount;
    }
}
