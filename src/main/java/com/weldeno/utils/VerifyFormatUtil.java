/*
 * Checks the account fields a user types, using precompiled regular expressions and length bounds;
 * every check returns false for null.
 */
package com.weldeno.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Format checks of the account fields typed by the user.
 */
public class VerifyFormatUtil {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");
    private static final Pattern MOBILE = Pattern.compile("^\\d{6,15}$");

    public static boolean verifyEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }

    /** A password has 6 to 20 characters. */
    public static boolean verifyPassWord(String pwd) {
        // Counts UTF-16 chars and sets no rules on content, so "123456" passes.
        return pwd != null && pwd.length() >= 6 && pwd.length() <= 20;
    }

    /** A mobile number as typed: 6 to 15 digits. */
    public static boolean verifyMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    /** A user name made only of digits is a mobile account. */
    public static boolean isPhoneNum(String name) {
        // Unlike verifyMobile this sets no length bound, so "1" counts as a phone name.
        return !TextUtils.isEmpty(name) && DIGITS.matcher(name).matches();
    }
}
