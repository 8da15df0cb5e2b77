/*
 * Response to an OSS upload permission request; data lists UploadFileInfo entries in data.file,
 * extending BaseResponse like the other responses.
 */
package com.elveza.tuya2.data.entity.response.song;

import com.elveza.tuya2.data.entity.UploadFileInfo;
import com.elveza.tuya2.data.entity.response.BaseResponse;

import java.util.List;

/**
 * Describe: 向OSS请求上传权限的响应参数
 */
public class RequestOssUploadPermissionResponse extends  BaseResponse{

    public Data data;

    public class Data {
        public List<UploadFileInfo> file;
    }
}
