/*
 * Gathers the app's SDK configuration into one JSON string. getKey reads a single entry from the
 * manifest's application meta-data, looked up through the application held by MuuApplication's
 * singleton. getXmlString fills a JSONObject mostly from string resources, pulls three ad-related
 * values through getKey, and returns the serialized text. Neither method keeps state, so each call
 * re-reads the resources and asks the package manager again.
 */
package com.weldeno.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.weldeno.local.MuuApplication;
import com.rallero.api.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MetaDataUtil {
    /**
     * Returns null when no application is available, when the package manager cannot find this
     * package, or when the manifest has no meta-data block. Otherwise the value goes through
     * String.valueOf(Object), so an integer entry such as 42 comes back as "42", and a key absent
     * from an existing bundle comes back as the four-letter text "null" rather than as null.
     */
    public static String getKey(Context context, String key) {
        ApplicationInfo applicationInfo = null;
        String value = null;
        try {
            // The application comes from MuuApplication's singleton; whenever getApp() gives null,
            // the method returns null before touching the package manager.
            Application application = MuuApplication.getInstance().getApp();
            if (application == null) {
                return value;
            }

            // GET_META_DATA is what makes metaData get filled in; without this flag the check
            // below would find it null and the method would always return null.
            applicationInfo = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return value;
        }
        if (null != applicationInfo && null != applicationInfo.metaData) {
            value = String.valueOf(applicationInfo.metaData.get(key));
        }
        return value;
    }

    /**
     * Despite the name, the result is JSON text: one flat object whose keys are fixed strings and
     * whose values are resource strings, apart from the three entries read from meta-data. If any
     * put throws JSONException, the exception message is returned in place of the JSON, and
     * callers get a String either way.
     */
    public static String getXmlString(Application application) {
        String xmlString = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mg_appid", application.getResources().getString(R.string.mg_appid));
            jsonObject.put("mg_appkey", application.getResources().getString(R.string.mg_appkey));
            jsonObject.put("mg_server_client_id", application.getResources().getString(R.string.mg_server_client_id));
            jsonObject.put("mg_facebook_app_id", application.getResources().getString(R.string.mg_facebook_app_id));
            jsonObject.put("mg_fb_login_protocol_scheme", application.getResources().getString(R.string.mg_fb_login_protocol_scheme));
            jsonObject.put("mg_facebook_client_token", application.getResources().getString(R.string.mg_facebook_client_token));
            jsonObject.put("mg_zalo_appid", application.getResources().getString(R.string.mg_zalo_appid));
            jsonObject.put("mg_zalo_scheme", application.getResources().getString(R.string.mg_zalo_scheme));
            jsonObject.put("mg_service_type", application.getResources().getString(R.string.mg_service_type));
            jsonObject.put("mg_language", application.getResources().getString(R.string.mg_language));
            jsonObject.put("mg_sdk_type", application.getResources().getString(R.string.mg_sdk_type));
            jsonObject.put("mg_sdk_arraignment", application.getResources().getString(R.string.mg_sdk_arraignment));
            jsonObject.put("mg_bs_float_show", application.getResources().getString(R.string.mg_bs_float_show));
            jsonObject.put("mg_bs_register_url", application.getResources().getString(R.string.mg_bs_register_url));
            jsonObject.put("mg_ads_app_id", application.getResources().getString(R.string.mg_ads_app_id));
            // Values from getKey can be null or the text "null". Android's JSONObject.put drops
            // the key when given null, so with no meta-data block these keys are left out
            // entirely, while a bundle that lacks the entry stores "null" as the value.
            jsonObject.put("mg_ads_unit_id", MetaDataUtil.getKey(application,"Mg_Ad_Unit_Id"));
            // AppLovin SDK KEY
            jsonObject.put("mg_applovin_key",MetaDataUtil.getKey(application,"Ad_AppLovin_SDK_Key"));
            // AppLovin Unit ID
            jsonObject.put("mg_applovin_unit_id",MetaDataUtil.getKey(application,"Mg_Applovin_Unit_Id"));
            // adjust
            jsonObject.put("mg_aj_tracker", application.getResources().getString(R.string.mg_aj_tracker));
            jsonObject.put("mg_adjust_token", application.getResources().getString(R.string.mg_adjust_token));
            jsonObject.put("mg_adjust_gameactive", application.getResources().getString(R.string.mg_adjust_gameactive));
            jsonObject.put("mg_adjust_login", application.getResources().getString(R.string.mg_adjust_login));
            // adjust_register
            jsonObject.put("mg_adjust_register", application.getResources().getString(R.string.mg_adjust_register));
            jsonObject.put("mg_adjust_fb_register", application.getResources().getString(R.string.mg_adjust_fb_register));
            jsonObject.put("mg_adjust_google_register", application.getResources().getString(R.string.mg_adjust_google_register));

            jsonObject.put("mg_adjust_create_role", application.getResources().getString(R.string.mg_adjust_create_role));
            jsonObject.put("mg_adjust_tutorialcomplete", application.getResources().getString(R.string.mg_adjust_tutorialcomplete));
            // adjust_task
            jsonObject.put("mg_adjust_novicetask_start", application.getResources().getString(R.string.mg_adjust_novicetask_start));
            // adjust_CDN
            jsonObject.put("mg_adjust_cdn_start", application.getResources().getString(R.string.mg_adjust_cdn_start));
            jsonObject.put("mg_adjust_cdn_end", application.getResources().getString(R.string.mg_adjust_cdn_end));
            // adjust_ALLREGISTER
            jsonObject.put("mg_adjust_allregister", application.getResources().getString(R.string.mg_adjust_allregister));
            jsonObject.put("mg_adjust_checkout", application.getResources().getString(R.string.mg_adjust_checkout));
            // adjust_recharge
            jsonObject.put("mg_adjust_recharge", application.getResources().getString(R.string.mg_adjust_recharge));
            // Each recharge key maps one-to-one to a string resource of the same name; adding a
            // tier means adding both the resource and a put line here.
            jsonObject.put("mg_adjust_recharge_insufficient_0_99", application.getResources().getString(R.string.mg_adjust_recharge_insufficient_0_99));
            jsonObject.put("mg_adjust_recharge_achieve_0_99", application.getResources().getString(R.string.mg_adjust_recharge_achieve_0_99));
            jsonObject.put("mg_adjust_recharge_achieve_4_99", application.getResources().getString(R.string.mg_adjust_recharge_achieve_4_99));
            jsonObject.put("mg_adjust_recharge_achieve_9_99", application.getResources().getString(R.string.mg_adjust_recharge_achieve_9_99));
            jsonObject.put("mg_adjust_recharge_achieve_29_99", application.getResources().getString(R.string.mg_adjust_recharge_achieve_29_99));
            jsonObject.put("mg_adjust_recharge_achieve_49_99", application.getResources().getString(R.string.mg_adjust_recharge_achieve_49_99));
            jsonObject.put("mg_adjust_recharge_achieve_99_99", application.getResources().getString(R.string.mg_adjust_recharge_achieve_99_99));

            // toString gives the compact form with no indentation or line breaks.
            xmlString = jsonObject.toString();
        } catch (JSONException e) {
            xmlString = e.getMessage().toString();
        }
        return xmlString;
    }
}
