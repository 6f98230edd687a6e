/*
 * Callback with untyped varargs; the number and meaning of the arguments depend on the caller, as
 * with getLoginUrl.
 */
package com.selnovex.sdk.channel.utils;

/**
 * 传递异步结果
 */
public interface MethodPasser {
    void onPass(Object... object);
}
