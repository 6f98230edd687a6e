package com.selnovex.sdk.channel.ad;

/**
 * 广告展示选项
 */
public class AdDisplayOptions {
}
