/*
 * Reply data for PayRequest, filled by Gson from the fields named payUrl and referer.
 */
package com.selnovex.sdk.channel.http.model;

/**
 * 充值页面地址
 */
public class PayData {
    public String payUrl;
    public String referer;
}
