/*
 * Adds no calls of its own; it only exposes the shared BaseApi state and helper.
 */
package com.elveza.tuya2.modules.api;

import com.google.gson.Gson;

import java.util.concurrent.ConcurrentHashMap;

public class EmptyApi extends BaseApi {

    public EmptyApi(TuyaApi service, ConcurrentHashMap<String, String> headers, Gson gson) {
        super(service, headers, gson);
    }
}
