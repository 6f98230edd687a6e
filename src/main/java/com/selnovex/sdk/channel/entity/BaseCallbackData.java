/*
 * Code and message sent with each SDKCallback result; the tests see 0 after a good login and
 * ErrorCode values such as 1002 on refusals.
 */
package com.selnovex.sdk.channel.entity;

/**
 * 回调数据
 */
public class BaseCallbackData {
    public int code;
    public String msg;

    public BaseCallbackData() {
    }

    public BaseCallbackData(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
