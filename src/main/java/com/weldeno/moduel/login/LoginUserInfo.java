/*
 * Holds one saved account as a plain record with public fields that other classes fill and read;
 * its only logic is choosing the name to show for auto login.
 */
package com.weldeno.moduel.login;

import android.text.TextUtils;

/**
 * One saved account of this device (UserDBHelper).
 */
public class LoginUserInfo {
    public String userId;
    public String userName;
    /** MD5 of the password. */
    public String passwd;
    public String autoToken;
    /** Display name of a third-party account (Facebook / Google name). */
    public String alias;
    /** 0 account, 1 third-party, 2 guest, 3 mobile. */
    public int type;
    public int loginCount;

    /**
     * The name shown for auto login: the alias when there is one, else the user name.
     */
    public String getAutoLoginName() {
        // TextUtils.isEmpty treats null and "" alike, so an account whose alias is null or empty
        // always shows userName.
        return TextUtils.isEmpty(alias) ? userName : alias;
    }
}
