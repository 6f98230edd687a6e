/*
 * Filters replies before subclass code sees them: a null reply or a non-zero code is dropped
 * without any call, so a subclass hears only of success.
 */
package com.selnovex.sdk.channel.http;

/**
 * 只处理成功的应答
 */
public abstract class DefaultHttpCallback implements IHttpCallback {
    @Override
    public void onResult(int what, HttpResult httpResult) {
        if (httpResult != null && httpResult.code == 0) {
            onSuccess(what, httpResult);
        }
    }

    public abstract void onSuccess(int what, HttpResult httpResult);
}
