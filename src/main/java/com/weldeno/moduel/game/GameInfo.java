package com.weldeno.moduel.game;

/**
 * 游戏相关信息
 */
public class GameInfo {

    /**
     * 服务器ID
     */
    public String serverId;
    /**
     * 服务器名称
     */
    public String serverName;
    /**
     * 服务器编号
     */
    public String serverNo;
    /**
     * 角色名
     */
    public String roleName;
    /**
     * 角色ID
     */
    public String roleId;

    /**
     * Not set here; sent through setGameInfo together with the other fields.
     */
    public String roleLevel;

    /**
     * 内购排列编号
     */
    public String paySort;
    /**
     * game sdk 角色ID
     */
    public String sdkRoleId;
    /**
     * game sdk 会话窗口ID
     */
    public String sdkSessionId;
}
