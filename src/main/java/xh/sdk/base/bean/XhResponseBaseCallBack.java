package xh.sdk.base.bean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import xh.sdk.base.XhString;
import xh.sdk.base.tool.ToastUtil;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.even.SDKEventPublisher;

public abstract class XhResponseBaseCallBack<T> implements Callback<XhResponseBase<T>> {
    public static final int DEFAULT_SUCCESS_CODE = 0;
    public static final int LOCATE_LIMIT_CODE = 1000;
    /**
     * 用户被禁止 41031
     */
    public static final int USER_BAN_CODE = 41031;
    public static final int ROLE_CREATE_EXISTS = 41048;

    @Override
    public void onResponse(Call<XhResponseBase<T>> call, Response<XhResponseBase<T>> response) {
        XhResponseBase<T> xhResponseBase = response.body();
        if (call.isExecuted() && xhResponseBase != null) {
            int code = xhResponseBase.getCode();
            if (code == DEFAULT_SUCCESS_CODE) {
                T data = xhResponseBase.getData();
                processData(data);
                return;
            } else if (code == LOCATE_LIMIT_CODE) {
                XhLogger.invoke();
                XhLogger.d(XhString.decrypt("","") + xhResponseBase.getMessage());
                return;
            } else if (code == USER_BAN_CODE) {
                XhLogger.invoke();
                XhLogger.d(XhString.decrypt("","") + xhResponseBase.getMessage());
                processData(null);
                SDKEventPublisher.getInstance().publish(5, xhResponseBase.getMessage());
                return;
            } else if (code == ROLE_CREATE_EXISTS) {
                XhLogger.invoke();
                XhLogger.d(XhString.decrypt("","") + xhResponseBase.getMessage());
                return;
            } else {
                XhLogger.e(XhString.decrypt("","") + xhResponseBase.getCode());
            }
        }
        XhLogger.e(call.request().url() + XhString.decrypt("",""));
        onFail(xhResponseBase);
    }

    @Override
    public void onFailure(Call<XhResponseBase<T>> call, Throwable t) {
        if (call.isExecuted()) {
            onFail(null);
            XhLogger.e(XhString.decrypt("","") + t.getMessage());
            XhLogger.e(call.request().url() + XhString.decrypt("",""));
        }
    }

    protected abstract void processData(T data);

    protected void onFail(XhResponseBase<T> response) {
        if (response != null) {
            ToastUtil.showRawMsg(response.getMessage());
            XhLogger.e(response.getJsonStr());
        }
    }
}
