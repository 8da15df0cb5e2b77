/*
 * Response for a song's comment list; Data wraps a List of Comment under the field name comment,
 * alongside the inherited error fields.
 */
package com.elveza.tuya2.data.entity.response.comment;

import com.elveza.tuya2.data.entity.Comment;
import com.elveza.tuya2.data.entity.response.BaseResponse;

import java.util.List;

/**
 * <p>文件描述：获取歌曲评论API返回值类<p>
 */
public class GetCommentListOfSongResponse extends BaseResponse {

    public Data data;

    public class Data {
        public List<Comment> comment;
    }
}
