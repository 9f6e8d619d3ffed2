/*
 * Immutable holder of a role: a string id, a numeric world id, a level and a name, fixed at
 * construction and read through getters. No value is checked, so null strings or zero numbers pass
 * through.
 */
package com.solsario.tracking.config;

public class RoleInfo {

    private final String roleId;
    private final int worldId;
    private final int level;
    private final String roleName;

    public RoleInfo(String roleId, int worldId, int level, String roleName) {
        this.roleId = roleId;
        this.worldId = worldId;
        this.level = level;
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getWorldId() {
        return worldId;
    }

    public int getLevel() {
        return level;
    }

    public String getRoleName() {
        return roleName;
    }
}
