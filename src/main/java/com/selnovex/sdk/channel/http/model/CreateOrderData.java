/*
 * Reply data for GameOrderRequest; Gson fills changePay from the JSON field with exactly that
 * name.
 */
package com.selnovex.sdk.channel.http.model;

/**
 * 生成订单应答
 */
public class CreateOrderData {
    public int changePay;   // 1：调起充值页面
}
