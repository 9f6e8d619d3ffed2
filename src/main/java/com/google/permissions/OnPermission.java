package com.google.permissions;

import java.util.List;

/**
 * Answer of an XXPermissions request.
 */
public interface OnPermission {
    /**
     * @param all true when every requested permission is granted
     */
    void hasPermission(List<String> granted, boolean all);

    /**
     * @param quick true when one of the denied permissions is denied for good (the system no longer
     *              asks), so only the settings page can grant it
     */
    void noPermission(List<String> denied, boolean quick);
}
