/*
 * Login result for the game; the tests find uid and uname from the login URL and the token from
 * the channel.
 */
package com.selnovex.sdk.channel.entity;

/**
 * 登录回调数据
 */
public class LoginCallbackData extends BaseCallbackData {
    public String uid;
    public String uname;
    public long ts;
    public String sign;
    public String token;
}
