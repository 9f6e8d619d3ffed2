/*
 * A mutable holder whose role list starts empty rather than null, so getRoleList can be iterated
 * before any roles are set. setRoleList replaces the list reference, and a null passed there is
 * kept as null.
 */
package com.weldeno.moduel.account.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One game server of user/roleInfo with the user's roles on it.
 */
public class ServiceInfo {
    private String serviceId, serviceName;
    private List<RoleInfo> roleList = new ArrayList<>();

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public List<RoleInfo> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<RoleInfo> roleList) {
        this.roleList = roleList;
    }
}
