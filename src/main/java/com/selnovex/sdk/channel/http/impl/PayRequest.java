/*
 * Posts the order id and the chosen relative pay path to /sdk/pay. The PayData reply carries
 * payUrl and referer, the same pair that RechargeActivity reads as extras.
 */
package com.selnovex.sdk.channel.http.impl;

import com.selnovex.sdk.channel.http.BaseRequest;
import com.selnovex.sdk.channel.http.model.PayData;

/**
 * 获取充值页面
 */
public class PayRequest extends BaseRequest<PayData> {
    public PayRequest(int channelId, int gameVersion) {
        super("/sdk/pay", PayData.class, channelId, gameVersion);
    }

    public void addParams(String orderId, String payUrl) {
        params.put("order_id", orderId);
        params.put("pay_url", payUrl);
    }
}
