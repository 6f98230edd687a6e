/*
 * Role details the game passes to sdkUploadGamePlayerInfo; the fields match GamePlayerRequest's
 * parameters.
 */
package com.selnovex.sdk.channel.entity;

/**
 * 游戏角色信息
 */
public class GamePlayerInfo {
    public String playerId;
    public String serverId;
    public String roleId;
    public String roleName;
    public int eventType;
}
