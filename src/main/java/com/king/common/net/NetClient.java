/*
 * Runs one form-encoded POST per call on a shared cached thread pool, reads the whole reply, and
 * turns it into either a BaseResponse or a NetError.ErrorInfo. fetch returns Object so one value
 * can carry both outcomes; execute posts it to the main looper and picks onSuccess or onError by
 * its type. A transport failure maps to NET_ERROR. A reply that is not JSON, lacks code, or has a
 * non-zero code maps to SERVER_ERROR.
 */
package com.king.common.net;

import android.os.Handler;
import android.os.Looper;

import com.king.common.net.interior.BaseResponse;
import com.king.common.net.interior.NetError;
import com.king.common.net.interior.ResponseCallback;
import com.king.weather.net.request.ApiRequest;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts a request's form body off the main thread and answers its callback on the main thread.
 */
public class NetClient {
    /**
     * A cached pool makes a thread per concurrent request and reuses idle ones, so requests never
     * queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public void execute(final ApiRequest request, final ResponseCallback callback) {
        // Built on the caller's thread but bound to the main looper, so execute can be called from
        // any thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Object result = fetch(request);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result instanceof BaseResponse) {
                            callback.onSuccess(result);
                        } else {
                            // fetch returns only a BaseResponse or an ErrorInfo, so this cast
                            // holds whenever the first branch is not taken.
                            callback.onError((NetError.ErrorInfo) result);
                        }
                    }
                });
            }
        });
    }

    private Object fetch(ApiRequest request) {
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            // Ten seconds each to connect and to read; a timeout is an IOException and becomes
            // NET_ERROR.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(request.getBody().getBytes("UTF-8"));
            out.close();
            // A status of 400 or above reads the error stream so the backend's JSON body is still
            // parsed. A null stream leaves the body empty, which fails parsing and gives
            // SERVER_ERROR.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            connection.disconnect();
            // The bytes are decoded as one block, so multi-byte characters split across buffer
            // reads stay intact.
            body = bytes.toString("UTF-8");
        } catch (IOException e) {
            return new NetError.ErrorInfo(NetError.NET_ERROR);
        }
        try {
            JSONObject json = new JSONObject(body);
            if (json.getInt("code") != 0) {
                return new NetError.ErrorInfo(NetError.SERVER_ERROR);
            }
            // The data field is kept as raw JSON text; e.g. {"code":0,"data":{"a":1}} stores
            // {"a":1}, and a missing data field stores the text null.
            return new BaseResponse<Object>(String.valueOf(json.opt("data")));
        } catch (Exception e) {
            return new NetError.ErrorInfo(NetError.SERVER_ERROR);
        }
    }
}
