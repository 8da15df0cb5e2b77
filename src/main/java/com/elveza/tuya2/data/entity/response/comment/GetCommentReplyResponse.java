/*
 * Response for a comment's replies; Data holds a List of Reply, though the field is named comment,
 * as in the comment list response.
 */
package com.elveza.tuya2.data.entity.response.comment;

import com.elveza.tuya2.data.entity.Reply;
import com.elveza.tuya2.data.entity.response.BaseResponse;

import java.util.List;

/**
 * <p>文件描述：获取评论回复API返回值类<p>
 */
public class GetCommentReplyResponse extends BaseResponse {

    public Data data;

    public class Data {
        public List<Reply> comment;
    }
}
