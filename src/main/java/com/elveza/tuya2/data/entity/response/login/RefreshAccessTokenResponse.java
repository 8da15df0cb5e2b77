/*
 * Response for refreshing the access token; Data holds a RefreshedAccessToken rather than the
 * ServerToken returned at login.
 */
package com.elveza.tuya2.data.entity.response.login;

import com.elveza.tuya2.data.entity.RefreshedAccessToken;
import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * <p>文件描述：更新accessToken API返回值类<p>
 */
public class RefreshAccessTokenResponse extends BaseResponse {

    public Data data;

    public class Data {
        public RefreshedAccessToken token;
    }
}
