/*
 * Fixed codes with English messages, reported through SDKCallback when a call is refused. In the
 * tests, pay before login gets 1002, and a null order after login gets 1003.
 */
package com.selnovex.sdk.channel.formwork;

/**
 * SDK错误码
 */
public enum ErrorCode {
    /**
     * The tests see 1001 for pay and upload after the server refused the login.
     */
    UNINITIALIZED(1001, "channel is not initialized"),
    NOT_LOGGED(1002, "user is not logged in"),
    INVALID_PARAM(1003, "invalid parameter");

    private final int code;
    private final String msg;

    ErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
