/*
 * Response for deleting a comment, inheriting the error fields and wrapping a single commentCount
 * in Data.
 */
package com.elveza.tuya2.data.entity.response.comment;

import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * <p>文件描述：删除评论API返回值类<p>
 */
public class DeleteCommentOnSongResponse extends BaseResponse {


    public Data data;

    public class Data {

        public long commentCount;

    }
}
