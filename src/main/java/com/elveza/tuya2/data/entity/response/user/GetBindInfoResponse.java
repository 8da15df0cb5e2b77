/*
 * Extends BaseResponse with a data payload holding a list of Account entries in the field named
 * account.
 */
package com.elveza.tuya2.data.entity.response.user;

import com.elveza.tuya2.data.entity.Account;
import com.elveza.tuya2.data.entity.response.BaseResponse;

import java.util.List;

public class GetBindInfoResponse extends BaseResponse{
    public Data data;

    public class Data {
        public List<Account> account;
    }
}
