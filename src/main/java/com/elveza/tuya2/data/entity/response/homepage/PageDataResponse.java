/*
 * Response for the home page content, with the Page object placed directly in data.
 */
package com.elveza.tuya2.data.entity.response.homepage;

import com.elveza.tuya2.data.entity.Page;
import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * <p>文件描述：获取首页内容API的返回值类<p>
 */
public class PageDataResponse extends BaseResponse {

    public Page data;
}
