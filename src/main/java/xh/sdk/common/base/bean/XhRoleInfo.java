/*
 * Holds a game role as the game fills it through setters: ids and names as strings, level and data
 * type as ints that stay 0 until set. isValid is the only check, and it looks at role id and
 * server id alone, so name, level and create time may be empty when the role is reported.
 */
package xh.sdk.common.base.bean;

import android.text.TextUtils;

/**
 * The game's role. dataType: 1 created, 2 level up, 3 entered the game.
 */
public class XhRoleInfo {
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String serverId;
    private String serverName;
    /**
     * Stays 0 until set, which is none of the three documented kinds.
     */
    private int dataType;
    private String roleCreateTime;

    /**
     * A role can be reported once it has a role id and a server id.
     */
    public boolean isValid() {
        // TextUtils.isEmpty treats null and an empty string alike, so an id of 0 as text passes
        // while an unset id fails.
        return !TextUtils.isEmpty(roleId) && !TextUtils.isEmpty(serverId);
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }
}
