/*
 * Callback invoked with no arguments when an account logout happens.
 */
package com.rallero.api;

public interface AccountLogoutCallBack {

    void accountLogout();

}
