/*
 * Parses a raw response string as a JSON object and routes it. Unparsable text goes to onFailure
 * with code -4. A status code other than 200 goes to onFailure with the server message. A 200
 * result is turned into T by the subclass's convertData and handed to listener.success.
 */
package com.weldeno.http;

import com.weldeno.utils.JsonUtil;
import com.weldeno.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResultHttpCallBack<T> extends BaseOkHttpCallBack<T> {
    private static final String TAG = ResultHttpCallBack.class.getSimpleName();
    public ResultHttpCallBack(Params params, IRequestListener<T> requestListener) {
        super(params, requestListener);
    }
    @Override
    public void handleResult(String result) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            LogUtil.debugLog(TAG, "onSuccess: JSONException:" + e.getMessage() + ", result_" + result);
            onFailure(-4, "Unknown response error(1003)");
        }
        // A null jsonObject means the parse failure was already reported above, so nothing more
        // happens. A null listener means a parsed response is dropped without any callback.
        if (jsonObject != null && listener != null) {
            int statusCode = JsonUtil.getStatusCode(jsonObject);
            String resultMsg = JsonUtil.getServerMsg(jsonObject);
            if (statusCode != 200) {
                onFailure(statusCode, resultMsg);
            } else {
                T t = convertData(jsonObject);
                listener.success(t);
            }
        }
    }

    protected abstract T convertData(JSONObject jsonObject);
}
