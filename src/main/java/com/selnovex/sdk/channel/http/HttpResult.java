/*
 * Reply envelope parsed by BaseRequest; data is built as the request's data class.
 */
package com.selnovex.sdk.channel.http;

/**
 * 平台服务器的应答，code为0时成功
 */
public class HttpResult<T> {
    public int code;
    public String msg;
    public T data;
}
