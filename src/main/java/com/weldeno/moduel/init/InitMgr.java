/*
 * Runs SDK start-up for a game: resets the session, gathers local device data, calls the server
 * init endpoint, then reports back and shows the resulting dialogs. The static init builds an
 * instance, sets the splash flag and the callback, then calls execute. The hooks then split the
 * work: onPreExecute shows the splash, doInBackground loads data and stores the server's
 * UpdateEntry in a field, and onPostExecute reads that field to drive the UI. Server switches
 * saved during the request decide whether a movable float window appears.
 */
package com.weldeno.moduel.init;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.weldeno.base.MuuConsts;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.login.NoticeDialog;
import com.weldeno.moduel.update.UpdateEntry;
import com.weldeno.moduel.web.WebActivity;
import com.weldeno.ui.widget.ArraignFloatWindow;
import com.weldeno.ui.widget.CHAlertDialog;
import com.weldeno.utils.LanguageUtils;
import com.weldeno.utils.ManualTimer;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.InitCallBack;
import com.rallero.api.R;

public class InitMgr extends LocalDataLoader {

    private UpdateEntry updateEntry;
    private InitCallBack initListener;
    private SplashView splashView;
    private boolean isShowSplash;

    public static void init(Application application, final Activity activity, int gameId,
                            boolean isShowSplash, InitCallBack initListener) {
        // SdkSession is cleared and re-initialised with this activity and gameId before anything
        // loads, because load and onPostExecute both read from it.
        SdkSession.clear();
        SdkSession.init(activity, gameId);

        InitMgr initMgr = new InitMgr(activity, application);
        // Both values must be set before execute. onPreExecute reads isShowSplash, and
        // onPostExecute calls initListener without a null check.
        initMgr.setShowSplash(isShowSplash);
        initMgr.setCallback(initListener);
        initMgr.execute();
    }

    public void setShowSplash(boolean showSplash) {
        isShowSplash = showSplash;
    }

    public void setCallback(InitCallBack initListener) {
        this.initListener = initListener;
    }

    private InitMgr(Activity activity, Application application) {
        super(activity, application);
    }

    @Override
    public void onPreExecute() {
        if (isShowSplash) {
            splashView = new SplashView(getActivity());
            splashView.showSplash();
        }
    }

    @Override
    public Object doInBackground() {
        ManualTimer manualTimer = new ManualTimer(3000);
        manualTimer.start();
        // load ends with the synchronous sdk/init request. When it returns, updateEntry holds the
        // server's answer, or null if the request failed.
        load();
        manualTimer.end();
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        // If the activity is finishing, everything stops here, including the splash dismissal and
        // initFinished, so the callback is never told.
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        boolean hasUpdate = false;
        // updateEntry is null when the init request failed, and an empty updateUrl means there is
        // no update. In either case hasUpdate stays false.
        if (updateEntry != null && !TextUtils.isEmpty(updateEntry.updateUrl)) {
            hasUpdate = true;
        }
        if (splashView != null) splashView.dismissSplash();
        // initFinished fires before the update dialog is shown. updateDialogClosed comes later,
        // from that dialog's onDismissAction.
        initListener.initFinished(hasUpdate);
        if (hasUpdate) {
            showUpdateDialog();
        }
        String notice = SdkSession.getInstance().getNotice();
        if (!TextUtils.isEmpty(notice)) {
            NoticeDialog dialog = new NoticeDialog(getActivity(), notice);
            dialog.show();
        }

        // 添加仲裁浮窗
        String sdkType = MetaDataUtil.getKey(getActivity(), "SDK_TYPE");
        View view;
        // SDK_TYPE "2" uses the arraign layout and any other value uses the formal one. Both
        // layouts must contain arraign_tv_img and float_window_logo_img.
        if (TextUtils.equals(sdkType, "2")) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.arraign_floatwindow_view, null);
        } else {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.formal_floatwindow_view, null);
        }
        ImageView textImg = view.findViewById(R.id.arraign_tv_img);
        ImageView mainImg = view.findViewById(R.id.float_window_logo_img);
        Drawable drawable = SdkSession.getInstance().getAppContext().getResources().getDrawable(R.drawable.arraign_float_icon);

        // The float window is considered only when the system's preferred language is Vietnamese
        // ("vi"). Type "2" always shows it. Other types show it only when SP_ARRAIGN_SWITCH is 1;
        // InitRequestApi.initSdk stores that value from positionCode[1], and it reads as 0 if
        // never stored.
        if (TextUtils.equals(LanguageUtils.getSystemPreferredLanguage().getLanguage(), "vi")) {
            if (TextUtils.equals(sdkType, "2")) {
                final ArraignFloatWindow floatWindow = new ArraignFloatWindow.With(getActivity(), view, textImg).setAutoAlign(true)
                        .setModality(false)
                        .setMoveAble(true)
                        .setMoveDrawable(mainImg, drawable)
                        .setStartLocation(0, 150).create();
                floatWindow.countDownHide();
                floatWindow.show();
            } else {
                // 其他类型由服务端开关控制是否显示
                int arraignSwitch = SpUtil.getInt(getActivity(), MuuConsts.SP_ARRAIGN_SWITCH, 0);
                if (arraignSwitch == 1) {
                    final ArraignFloatWindow floatWindow = new ArraignFloatWindow.With(getActivity(), view, textImg).setAutoAlign(true)
                            .setModality(false)
                            .setMoveAble(true)
                            .setMoveDrawable(mainImg, drawable)
                            .setStartLocation(0, 150).create();
                    floatWindow.countDownHide();
                    floatWindow.show();
                }
            }
        }
    }

    /**
     * postInitSdkParams runs last, and it is the step whose result onPostExecute reads.
     */
    private void load() {
        getUserList();//获取用户列表
        getLongitudeAndLatiude();// 获取经纬度
        loadDataFromResource();
        saveMac();//获取并存储mac地址
        getDeviceNo();

        postInitSdkParams();//请求SDK初始化接口
    }

    private void postInitSdkParams() {
        updateEntry = InitRequestApi.initSdk();
    }

    /**
     * 显示检查更新的提示dialog
     * <p/>
     * 打开浏览器下载更新包
     */
    private void showUpdateDialog() {
        CHAlertDialog dialog = new CHAlertDialog(getActivity()) {

            @Override
            public void onDismissAction() {
                initListener.updateDialogClosed();
            }

            @Override
            protected void handleBackAction() {
            }

        };
        // The empty handleBackAction replaces the dialog's back handling with nothing. The OK
        // button dismisses the dialog and then opens updateUrl in the browser.
        dialog.setCancel(false);
        dialog.show();
        dialog.setTitle(ViewUtil.getString(getActivity(), "ch_update_dialog_title"));
        dialog.setContent(updateEntry.updateContent);
        dialog.setOkButton(ViewUtil.getString(getActivity(), "ch_update_dialog_ok"), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                WebActivity.openByBrowser(getActivity(), updateEntry.updateUrl);
            }

        });
    }

}
