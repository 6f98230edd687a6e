/*
 * Sends the order fields to /sdk/order; the CreateOrderData in the reply decides whether the
 * recharge page is used.
 */
package com.selnovex.sdk.channel.http.impl;

import com.selnovex.sdk.channel.http.BaseRequest;
import com.selnovex.sdk.channel.http.model.CreateOrderData;

/**
 * 生成订单
 */
public class GameOrderRequest extends BaseRequest<CreateOrderData> {
    public GameOrderRequest(int channelId, int gameVersion) {
        super("/sdk/order", CreateOrderData.class, channelId, gameVersion);
    }

    /**
     * Null strings are left out of the body, but amount is always sent; in the tests the server
     * refuses a zero amount with "amount must be at least 1".
     */
    public void addParams(String orderId, int amount, String uid, String playerId, String serverId,
                          String roleId, String roleName, String deviceId, String extension) {
        params.put("order_id", orderId);
        params.put("amount", amount);
        params.put("uid", uid);
        params.put("player_id", playerId);
        params.put("server_id", serverId);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("device_id", deviceId);
        params.put("extension", extension);
    }
}
