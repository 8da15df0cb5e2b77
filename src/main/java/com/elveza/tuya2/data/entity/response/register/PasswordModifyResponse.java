/*
 * Response to a password change; its data holds only the update time, kept as a string.
 */
package com.elveza.tuya2.data.entity.response.register;

import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * Describe: 修改密码响应回来的参数
 */
public class PasswordModifyResponse extends BaseResponse {

    public Data data;

    public class Data {
        public String updateTime;
    }



}
