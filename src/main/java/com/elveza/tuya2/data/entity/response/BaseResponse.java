/*
 * Base for the response classes, holding message and errorCode; isTransactionSuccess is true only
 * when errorCode is 0, which is also its starting value.
 */
package com.elveza.tuya2.data.entity.response;

import java.io.Serializable;

/**
 * 项目名称：tuya2
 */
public class BaseResponse implements Serializable {
    private static final long NO_ERROR_CODE = 0;
    private static final long serialVersionUID = 1600363065945911560L;
    public String message = "";
    public long errorCode = 0;

    public boolean isTransactionSuccess() {
        return errorCode == NO_ERROR_CODE;
    }
}
