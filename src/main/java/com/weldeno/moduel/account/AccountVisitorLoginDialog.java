package com.weldeno.moduel.account;

import android.app.Activity;

import com.rallero.api.LoginCallBack;

/**
 * Offers a guest, from the second guest login on, to upgrade to an email account; back closes it.
 */
public class AccountVisitorLoginDialog extends AccountUpdateDialog {
    public AccountVisitorLoginDialog(Activity activity, LoginCallBack callback) {
        super(activity);
    }
}
