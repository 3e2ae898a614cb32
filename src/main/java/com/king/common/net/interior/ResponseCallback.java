/*
 * Receives a request's outcome from NetClient, which calls onSuccess or onError, never both.
 */
package com.king.common.net.interior;

/**
 * Answered on the main thread: onSuccess gets a BaseResponse.
 */
public interface ResponseCallback {
    void onSuccess(Object response);

    void onError(NetError.ErrorInfo error);
}
