/*
 * Receives one Rx response body, reads it as a string and hands it to handleResult, which
 * subclasses override to parse it into T. Every failure, whether an Rx error or an empty body,
 * goes through onFailure. onFailure either reports it to the listener or, when HttpConsts judges
 * the token invalid, refreshes the token and re-posts the same Params.
 */
package com.weldeno.http;

import android.text.TextUtils;

import com.weldeno.moduel.game.TokenRefresh;
import com.weldeno.utils.LogUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import rx.Observer;

public class BaseOkHttpCallBack<T> implements Observer<ResponseBody> {

    private final static String TAG = "BaseOkHttpCallBack";

    protected Params params;

    protected IRequestListener<T> listener;

    public BaseOkHttpCallBack(Params params, IRequestListener<T> listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Network and Rx errors use code -1 with a message from HttpClient.getExceptionMsg, and
        // they still pass through the token check.
        onFailure(-1, HttpClient.getExceptionMsg(e, e.getMessage()));
    }

    @Override
    public void onNext(ResponseBody body) {
        if (body==null) {
            LogUtil.debugLog(TAG, "onSuccess: responseInfo null");
            onFailure(0, "Unknown response error(1001)");
            return;
        }
        // Starts empty so that an IOException while reading falls through to the 1002 failure
        // below.
        String result="";
        try {
            result = body.string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(result)) {
            LogUtil.debugLog(TAG, "onSuccess: result null");
            onFailure(0, "Unknown response error(1002)");
            return;
        }

        LogUtil.debugLog(TAG, "onSuccess:" + result.replace("\n", ""));

        handleResult(result);
    }


    /**
     * 处理请求成功数据
     */
    protected void handleResult(String result) {
        // The raw string is handed over through an unchecked cast, so T is expected to be String
        // unless a subclass overrides this.
        listener.success((T)result);
    }

    protected void onFailure(int code, String msg) {
        LogUtil.debugLog(TAG, "onFailure: code:" + code + ", errorMsg:" + msg);
        if (HttpConsts.isTokenInvalid(code, msg)) {
            handleTokenError(msg);
        } else if(listener!=null) {
            listener.failed(code, msg);
        }
    }

    /**
     * 处理token失效问题
     */
    protected void handleTokenError(String errorMsg) {
        LogUtil.debugLog(TAG, "handleTokenError");
        TokenRefresh.refresh(new IRequestListener<String>() {
            @Override
            public void success(String result) {
                LogUtil.debugLog(TAG, "handleTokenError refresh success");
                params.setTokenID();
                params.clearSn();
                doTokenRefreshAction();
            }

            @Override
            public void failed(int code, String msg) {
                LogUtil.debugLog(TAG, "handleTokenError failed:" + msg + ", code:" + code);
                if (listener != null) {
                    // Reports the refresh's code together with the original request's message.
                    listener.failed(code, errorMsg);
                }
            }
        });
    }

    /**
     * 刷新 token 后要重新请求
     */
    protected void doTokenRefreshAction() {
        // The retry is posted with a new base BaseOkHttpCallBack, so any subclass parsing is
        // skipped and the listener receives the raw string.
        HttpClient.postGetString(params, (IRequestListener) listener);
    }
}
