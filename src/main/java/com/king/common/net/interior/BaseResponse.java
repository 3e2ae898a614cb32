package com.king.common.net.interior;

import com.google.gson.Gson;

/**
 * The backend's reply {"code":0,"msg":"...","data":...}; data is kept as raw JSON.
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    String dataJson;

    public BaseResponse(int code, String msg, String dataJson) {
        this.code = code;
        this.msg = msg;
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
