package com.selnovex.sdk.channel.http.model;

/**
 * 初始化认证应答
 */
public class InitData {
}
