package com.selnovex.sdk.channel.ad;

/**
 * 渠道SDK展示广告后返回的句柄
 */
public class AdEventHandler {
}
