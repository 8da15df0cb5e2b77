/*
 * Response body for a report request, extending BaseResponse with a data object whose only field
 * is a string sequence.
 */
package com.elveza.tuya2.data.entity.response.other;

import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * Describe: 举报违规返回参数
 */
public class ReportViolateResponse extends BaseResponse {


    /**
     * data : {"sequence":"12345"}
     */

    public Data data;

    public class Data {
        /**
         * sequence : 12345
         */

        public String sequence;
    }

}
