/*
 * Login callback: success passes user id, name, token and a verified flag.
 */
package com.rallero.api;

public interface LoginCallBack {
    void success(String userId,String username,String token, boolean isVerified );
    void failed(String msg);
    void exit();
    void accountLogout();
}
