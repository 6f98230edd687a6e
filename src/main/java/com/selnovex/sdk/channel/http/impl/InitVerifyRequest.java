/*
 * Posts only channel_id and game_version to /sdk/init; InitData has no fields, so only code and
 * msg of the reply matter.
 */
package com.selnovex.sdk.channel.http.impl;

import com.selnovex.sdk.channel.http.BaseRequest;
import com.selnovex.sdk.channel.http.model.InitData;

/**
 * 初始化认证
 */
public class InitVerifyRequest extends BaseRequest<InitData> {
    public InitVerifyRequest(int channelId, int gameVersion) {
        super("/sdk/init", InitData.class, channelId, gameVersion);
    }
}
