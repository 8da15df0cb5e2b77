package com.elveza.tuya2.data.entity.response.login;

/**
 *<p>文件描述：第三方登录API的返回值类<p>
 */
public class ThirdPartyLoginResponse extends LoginResponse {
}
