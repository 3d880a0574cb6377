package com.velviria.base.network;

/**
 * Error of an Rx request: errorCode is the HTTP status or a negative local code, code the server's own code.
 */
public class RxThrowable extends Exception {
    public final int errorCode;
    public final int code;
    public final String errMsg;

    public RxThrowable(int errorCode, int code, String errMsg) {
        // errMsg also goes to super, so getMessage() returns the same text.
        super(errMsg);
        this.errorCode = errorCode;
        this.code = code;
        this.errMsg = errMsg;
    }
}
