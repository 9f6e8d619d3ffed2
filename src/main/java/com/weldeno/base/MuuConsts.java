/*
 * Gathers the SDK's fixed strings and one error code in one place. The default record shows the
 * stored format: DEFAULT_STRING is "0#0#false", and split("#") turns it back into three parts,
 * "0", "0" and "false". Every preference key carries the muu_ prefix, and every game-log event
 * name is lowercase with underscores.
 */
package com.weldeno.base;

/**
 * Shared preference keys, separators, error codes and game-log event names of the SDK.
 */
public class MuuConsts {
    /** Joins and splits stored records; used as a regex by split(), so it has no special characters. */
    public static final String SPLIT_STRING = "#";
    /** Empty CORE_INFO record: count, day, flag. */
    public static final String DEFAULT_STRING = "0" + SPLIT_STRING + "0" + SPLIT_STRING + "false";

    /**
     * The one numeric error code defined here; code that compares against it follows any change to
     * this value.
     */
    public static final int SKU_NULL_ERROR = 10001;

    // shared preference keys
    public static final String CORE_INFO = "muu_core_info";
    /**
     * Each key names a stored value; changing a key's string leaves data saved under the old key
     * unread on devices that already have it.
     */
    public static final String SP_ORDER_LIST = "muu_order_list";
    public static final String SP_PAYMENT_URL = "muu_payment_url";
    public static final String SP_MUU_FCM_TOKEN = "muu_fcm_token";
    public static final String SP_HINT_CONTENT = "muu_hint_content";
    public static final String SP_COUPON_CHECK = "muu_coupon_check";
    public static final String SP_FB_PRIVACY_POLICY = "muu_fb_privacy_policy";
    public static final String SP_LAST_LOGIN_CC = "muu_last_login_cc";
    public static final String SP_GV_CHECK = "muu_gv_check";
    public static final String SP_EXCHANGE_TYPE = "muu_exchange_type";
    public static final String SP_POINT_KEY = "muu_point_key";
    public static final String SP_ISCLICK_COUPON = "muu_isclick_coupon";
    public static final String SP_ISCLICK_GIFT = "muu_isclick_gift";
    public static final String SP_UPLOAD_LOG = "muu_upload_log";
    public static final String SP_ARRAIGN_SWITCH = "muu_arraign_switch";
    public static final String SP_COUPON_LIST_CTRL = "muu_coupon_list_ctrl";
    /**
     * Keys must stay distinct, because two constants with the same string would read and write the
     * same stored entry.
     */
    public static final String SP_GOOGLE_LOGIN = "muu_google_login";

    // game log events (sdk/gameLog en)
    public static final String LOG_LOGIN_DIALOG_OPEN = "login_dialog_open";
    /**
     * The string is the event name itself; the constant may be renamed freely, but changing its
     * value changes the event name carried by the log.
     */
    public static final String LOG_ACCOUNT_LOGIN_BTN_CLICK = "account_login_btn_click";
    public static final String LOG_GUEST_BTN_CLICK = "guest_btn_click";
    public static final String LOG_FB_BTN_CLICK = "fb_btn_click";
    public static final String LOG_GOOGLE_BTN_CLICK = "google_btn_click";
    /**
     * Login outcomes come in pairs ending in _suc and _fail, one pair per provider.
     */
    public static final String LOG_FB_LOGIN_SUC = "fb_login_suc";
    public static final String LOG_FB_LOGIN_FAIL = "fb_login_fail";
    public static final String LOG_GOOGLE_LOGIN_SUC = "google_login_suc";
    public static final String LOG_GOOGLE_LOGIN_FAIL = "google_login_fail";
    public static final String LOG_EMAIL_LOGIN_BTN_CLICK = "email_login_btn_click";
    public static final String LOG_PHONE_LOGIN_BTN_CLICK = "phone_login_btn_click";
    public static final String LOG_FORGET_PWD_OPEN = "forget_pwd_open";
    public static final String LOG_FORGET_EMIAL_DIALOG = "forget_email_dialog";
    public static final String LOG_FORGET_PHONE_DIALOG = "forget_phone_dialog";
    /**
     * Verification-code events come in threes per channel: the button press, then one of _suc or
     * _fail.
     */
    public static final String LOG_EMAIL_SEND_CODE_BTN = "email_send_code_btn";
    public static final String LOG_EMAIL_SEND_CODE_SUC = "email_send_code_suc";
    public static final String LOG_EMAIL_SEND_CODE_FAIL = "email_send_code_fail";
    public static final String LOG_PHONE_SEND_CODE_BTN = "phone_send_code_btn";
    public static final String LOG_PHONE_SEND_CODE_SUC = "phone_send_code_suc";
    public static final String LOG_PHONE_SEND_CODE_FAIL = "phone_send_code_fail";
    /**
     * Recovery results follow the same _suc and _fail pairing for email and phone.
     */
    public static final String LOG_EMAIL_FIND_RESULT_SUC = "email_find_result_suc";
    public static final String LOG_EMAIL_FIND_RESULT_FAIL = "email_find_result_fail";
    public static final String LOG_PHONE_FIND_RESULT_SUC = "phone_find_result_suc";
    public static final String LOG_PHONE_FIND_RESULT_FAIL = "phone_find_result_fail";
}
