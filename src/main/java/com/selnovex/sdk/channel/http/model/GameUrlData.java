/*
 * User fields from the login URL; they carry the same names as in LoginCallbackData, without the
 * token.
 */
package com.selnovex.sdk.channel.http.model;

/**
 * 登录地址数据
 */
public class GameUrlData {
    public String uid;
    public String uname;
    public long ts;
    public String sign;
}
