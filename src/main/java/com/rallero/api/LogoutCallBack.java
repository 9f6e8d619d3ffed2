/*
 * Callback with a single method signalling that logout succeeded.
 */
package com.rallero.api;

public interface LogoutCallBack {
    void LogoutSuccess();
}
