/*
 * Gson body of user and role fields. The pay and reward bodies extend it and inherit these same
 * JSON keys, and Gson also writes superclass fields, so the subclass bodies include them.
 */
package xh.sdk.bean.request;

import com.google.gson.annotations.SerializedName;

import xh.sdk.base.bean.XhRequestBase;

/**
 * Body of api/role/create and api/role/upgrade; its user and role fields are also those of the pay and reward bodies.
 */
public class XhSubmitRoleRequest extends XhRequestBase {
    @SerializedName("user_id") private String userId;
    @SerializedName("token") private String token;
    @SerializedName("role_id") private String roleId;
    @SerializedName("role_name") private String roleName;
    /**
     * An int, so it is always sent, with 0 until it is set.
     */
    @SerializedName("role_level") private int roleLevel;
    @SerializedName("server_id") private String serverId;
    @SerializedName("server_name") private String serverName;
    /**
     * Held as text; nothing here checks its format.
     */
    @SerializedName("create_time") private String createTime;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
