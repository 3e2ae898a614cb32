/*
 * Carries a successful reply's data as JSON text. getDataJson returns it untouched, and getData
 * parses it with Gson into the requested class on each call.
 */
package com.king.common.net.interior;

import com.google.gson.Gson;

/**
 * The data of a successful backend reply {"code":0,"msg":"...","data":...}, kept as raw JSON.
 */
public class BaseResponse<T> {
    String dataJson;

    public BaseResponse(String dataJson) {
        this.dataJson = dataJson;
    }

    public String getDataJson() {
        return dataJson;
    }

    /**
     * Null when data is null.
     */
    public T getData(Class<T> clazz) {
        return new Gson().fromJson(dataJson, clazz);
    }
}
