/*
 * Base for the API groups: it keeps the service, the shared header map and a Gson, and turns
 * request objects into JSON bodies for the subclasses' calls.
 */
package com.elveza.tuya2.modules.api;

import com.google.gson.Gson;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BaseApi {

    protected TuyaApi service;
    protected ConcurrentHashMap<String, String> headers;
    protected Gson gson;

    public BaseApi(TuyaApi service, ConcurrentHashMap<String, String> headers, Gson gson) {
        this.service = service;
        this.headers = headers;
        this.gson = gson;
    }

    /**
     * Returns null for a null request; otherwise serialises it with the stored Gson as a UTF-8
     * JSON body.
     */
    protected RequestBody buildJsonBody(Object requestInfo) {
        if (null == requestInfo) return null;
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(requestInfo));
    }
}
