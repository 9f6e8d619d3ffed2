/*
 * On each start of the observed Activity, reapplies screen density and, unless the session marks a
 * fresh launch, updates a stored "core info" record of repeat, time and show fields. The record is
 * reset when the stored time differs from now, and then the show field is set to "true" on about
 * one start in five. Each stop clears the launch flag, so the next start runs the update.
 */
package com.rallero.api;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.weldeno.base.MuuConsts;
import com.weldeno.local.SdkSession;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.ScreenUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.TimeUtils;

import java.util.Random;

public class LifecyclerObserver implements LifecycleObserver {

    private static final String TAG=LifecyclerObserver.class.getSimpleName();
    public Activity mActivity;

    public LifecyclerObserver(Activity activity) {
        mActivity=activity;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForeground() {
        ScreenUtil.modifyDensity(mActivity.getApplication(),mActivity);
        boolean isLaunchApp=SdkSession.getInstance().isLaunchApp();
        LogUtil.debugLog(TAG,"ON_START______into foreground___:"+isLaunchApp);
        // Skipped while the launch flag is set; onAppBackground clears it.
        if (!isLaunchApp){
            String coreinfo= SpUtil.getString(mActivity, MuuConsts.CORE_INFO, MuuConsts.DEFAULT_STRING);
            String[] infos = coreinfo.split(MuuConsts.SPLIT_STRING);
            if (infos!=null&&infos.length>0){
                // Positions in the split record are the repeat value, the stored time, and the
                // show flag as "true" or "false".
                String repeat = infos[0];
                String oldTime = infos[1];
                String isShow = infos[2];
                String nowTime = TimeUtils.getTimeString();
                LogUtil.debugLog("onAppForeground__:"+repeat+"_"+oldTime+"_"+isShow+"__nowTime:"+nowTime);
                // Reset to "0", the current time and "false"; the locals follow so the random step
                // below sees the reset values.
                if (!TextUtils.equals(oldTime,nowTime)){
                    oldTime=TimeUtils.getTimeString();
                    coreinfo=TimeUtils.saveCoreInfo("0",oldTime,"false");
                    SpUtil.putString(mActivity,MuuConsts.CORE_INFO,coreinfo);
                    isShow="false";
                    repeat="0";
                }
                Random random = new Random();
                // rand is 0 to 4, so on roughly one start in five, an isShow of "false" is
                // rewritten as "true", keeping repeat and time.
                int rand = random.nextInt(5);
                LogUtil.debugLog("__Random_:"+rand);
                if (TextUtils.equals(isShow,"false")&&rand==0){
                    coreinfo=TimeUtils.saveCoreInfo(repeat,oldTime,"true");
                    SpUtil.putString(mActivity,MuuConsts.CORE_INFO,coreinfo);
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackground() {
        LogUtil.debugLog(TAG,"ON_STOP_______into background___:");
        SdkSession.getInstance().setLaunchApp(false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        LogUtil.debugLog(TAG,"ON_DESTROY:");
    }




}
