/*
 * Requests Android runtime permissions through XXPermissions for a given Activity. The two
 * RequestPermission overloads request without constantRequest and ignore the outcome, because both
 * callbacks are empty. ConstantRequestPermission enables constantRequest and, when the library
 * reports a quick denial, hands the denied list to showTip. showTip builds a non-cancelable dialog
 * whose buttons either open the app's permission settings or end the process.
 */
package com.google.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.permissions.OnPermission;
import com.google.permissions.XXPermissions;

import java.util.List;

public class XXPermissionHelper {

    /**
     * Request permission
     */
    public static void RequestPermission(final Activity activity, String permission) {
        try {
            // Exceptions from building or sending the request are printed and swallowed, so the
            // caller never learns of a failure.
            XXPermissions.with(activity)
                    .permission(permission)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {

                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request permission
     */
    public static void RequestPermission(final Activity activity, String [] permissions) {
        try {
            // Same as the single-permission overload, except that the whole array is requested in
            // one call.
            XXPermissions.with(activity)
                    .permission(permissions)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {

                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 持续申请权限，如果不授权，则一直申请
     */
    public static void ConstantRequestPermission(final Activity activity, String permission) {
        try {
            XXPermissions.with(activity)
                    .constantRequest() //可设置被拒绝后继续申请，直到用户授权或者永久拒绝
                    .permission(permission)
                    .request(new OnPermission() {

                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {

                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            //阻止弹窗 true,告诉用户逻辑关闭执行权限;
                            if (quick) {
                                // A denial without the quick flag does nothing here; any repeat
                                // prompt is left to constantRequest.
                                showTip(activity, denied);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show tip
     */
    public static void showTip(Activity activity, List<String> denied) {
        // Only WRITE_EXTERNAL_STORAGE adds text, so if no denied entry matches, the dialog shows
        // an empty message, and a duplicate entry appends the sentence twice.
        String tip = "";

        for (int i=0; i < denied.size(); i++) {
            if(denied.get(i).equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                tip += "當前應用缺少必要權限，【存儲】 僅用於加載儲存遊戲資源，請確保應用正常運行的權限。";
            }
        }


        // setCancelable(false) keeps back presses and outside taps from closing the dialog,
        // leaving the two buttons as the only ways out.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setCancelable(false)
                .setMessage(tip)
                .setPositiveButton("設置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system permission settings for this app; nothing here checks
                        // the permissions again when the user returns.
                        XXPermissions.gotoPermissionSettings(activity);
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends the whole process with status 0, not just this Activity.
                        System.exit(0);
                    }
                }).create().show();
    }
}
