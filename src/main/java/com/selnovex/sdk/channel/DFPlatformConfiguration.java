package com.selnovex.sdk.channel;

/**
 * SDK配置，由游戏通过setSDKConfig传入并交给渠道SDK
 */
public class DFPlatformConfiguration {
}
