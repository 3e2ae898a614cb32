/*
 * Collects a path and ordered parameters. build() then joins them into a URL-encoded form string
 * that getBody returns, while getUrl prefixes the path with the configured base URL.
 */
package com.king.weather.net.request;

import com.king.common.data.config.ApiConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A backend path and its parameters, sent as a form body.
 */
public class ApiRequest {
    String path;
    /**
     * Insertion order is kept, so the body lists parameters as they were added. Adding a key twice
     * keeps its first position with the newer value.
     */
    Map<String, String> params = new LinkedHashMap<>();
    /**
     * Stays empty until build() runs. Parameters added after build() are left out of the body
     * until build() is called again.
     */
    String body = "";

    public ApiRequest(String path) {
        this.path = path;
    }

    public ApiRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * Encodes the parameters added so far into the body.
     */
    public ApiRequest build() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder turns spaces into + and escapes reserved characters, e.g. keyword
                // "new york" and page "1" give keyword=new+york&page=1.
                sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available in Java, so this only converts the checked exception.
            throw new IllegalStateException(e);
        }
        body = sb.toString();
        return this;
    }

    public String getUrl() {
        // No separator is added, so baseUrl must end with a slash, as the URLs built in AppTest
        // do.
        return ApiConfig.baseUrl + path;
    }

    public String getBody() {
        return body;
    }
}
