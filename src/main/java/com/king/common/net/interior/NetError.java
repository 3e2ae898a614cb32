/*
 * Failure kinds a request can end in, and ErrorInfo, which carries one of them to
 * ResponseCallback.onError.
 */
package com.king.common.net.interior;

public class NetError {
    /**
     * The backend could not be reached.
     */
    public static final int NET_ERROR = 1;
    /**
     * The backend answered with an error code or a body that is not a response.
     */
    public static final int SERVER_ERROR = 2;

    public static class ErrorInfo {
        public int type;

        public ErrorInfo(int type) {
            this.type = type;
        }
    }
}
