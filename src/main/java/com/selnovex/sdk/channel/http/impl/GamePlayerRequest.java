/*
 * Posts the role fields to /sdk/player; the reply's data is typed Object and carries nothing used.
 */
package com.selnovex.sdk.channel.http.impl;

import com.selnovex.sdk.channel.http.BaseRequest;

/**
 * 上传游戏角色数据统计日志
 */
public class GamePlayerRequest extends BaseRequest<Object> {
    public GamePlayerRequest(int channelId, int gameVersion) {
        super("/sdk/player", Object.class, channelId, gameVersion);
    }

    /**
     * Null fields are left out of the body; the tests check that the server logged the uid of the
     * logged-in user.
     */
    public void addParams(String uid, String playerId, String serverId, String roleId, String roleName,
                          String deviceId) {
        params.put("uid", uid);
        params.put("player_id", playerId);
        params.put("server_id", serverId);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("device_id", deviceId);
    }
}
