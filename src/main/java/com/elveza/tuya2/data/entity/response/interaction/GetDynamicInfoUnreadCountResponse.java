/*
 * Response reporting how many feed entries are unread, as a long unreadCount inside Data.
 */
package com.elveza.tuya2.data.entity.response.interaction;

import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * <p>文件描述：获取未读动态数量API返回值类<p>
 */
public class GetDynamicInfoUnreadCountResponse extends BaseResponse {

    public Data data;

    public class Data {
        public long unreadCount;
    }
}
