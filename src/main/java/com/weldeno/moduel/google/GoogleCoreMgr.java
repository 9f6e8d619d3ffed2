/*
 * Asks Google Play's in-app review API for a review prompt and shows it, through a lazily created
 * singleton that holds no other state. launchReviewFlow reads the SDK_TYPE meta-data and goes on
 * only when it equals "1". It then requests a ReviewInfo and, once that task succeeds, launches
 * the flow on the same activity. Both steps complete asynchronously and report only through debug
 * logs, so callers never get a result back.
 */
package com.weldeno.moduel.google;

import android.app.Activity;
import android.text.TextUtils;

import com.weldeno.utils.LogUtil;
import com.weldeno.utils.MetaDataUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * 应内评分
 */
public class GoogleCoreMgr {

    /**
     * volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile GoogleCoreMgr instance = null;

    private GoogleCoreMgr() {
    }

    public static GoogleCoreMgr getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (GoogleCoreMgr.class) {
                if (instance == null) {
                    instance = new GoogleCoreMgr();
                }
            }
        }
        return instance;
    }

    public void launchReviewFlow(final Activity activity) {
        String sdkType = MetaDataUtil.getKey(activity, "SDK_TYPE");
        // Any other SDK_TYPE value makes the whole call do nothing.
        if (TextUtils.equals(sdkType, "1")) {
            final ReviewManager manager = ReviewManagerFactory.create(activity);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            // 监听结果
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    LogUtil.debugLog("launchReviewFlow:" + task.isSuccessful() + "___" + task.isComplete() +
                            "___" + task.isCanceled());
                    // A failed or cancelled request ends here after the log. No prompt is shown
                    // and nothing retries.
                    if (task.isSuccessful()) {
                        // 拿到返回的实体类即可
                        ReviewInfo reviewInfo = task.getResult();
                        // 唤起评分页面
                        Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                        // 无论是否点了评分，或者成功失败，都会回调这个方法，所以不要在这个方法中做其他事件的调用
                        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                LogUtil.debugLog("launchReviewFlow_onComplete:" + task.isSuccessful() + "___" + task.isComplete() +
                                        "___" + task.isCanceled());
                            }
                        });
                    }
                }
            });
        }
    }
}
