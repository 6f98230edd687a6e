/*
 * Receives the parsed reply from BaseRequest.execute, which always passes 0 as what.
 */
package com.selnovex.sdk.channel.http;

public interface IHttpCallback<T> {
    // 在主线程调用，连接失败时httpResult为null
    void onResult(int what, HttpResult<T> httpResult);
}
