/*
 * An immutable id and name pair set in the constructor; the id stays a string as received.
 */
package com.weldeno.moduel.account.bean;

/**
 * One game role of user/roleInfo (a "childs" entry of a service).
 */
public class RoleInfo {
    private String id, roleName;

    public RoleInfo(String id, String roleName) {
        this.id = id;
        this.roleName = roleName;
    }

    public String getId() {
        return id;
    }

    public String getRoleName() {
        return roleName;
    }
}
