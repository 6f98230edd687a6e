/*
 * Order the game hands to sdkPay; its fields line up with GameOrderRequest.addParams, and the
 * tests see a null order refused with 1003.
 */
package com.selnovex.sdk.channel.entity;

/**
 * 支付订单信息
 */
public class OrderInfo {
    public String orderId;
    public int amount;    // 金额（分）
    public String extension;    // 透传参数，为空时使用orderId
    public String playerId;
    public String serverId;
    public String roleId;
    public String roleName;
}
