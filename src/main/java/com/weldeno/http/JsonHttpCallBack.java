/*
 * Specializes ResultHttpCallBack for JSON-object results: convertData takes JsonUtil.getJsonData
 * of the response, and doTokenRefreshAction sends the same params and listener again through
 * HttpClient.postGetJson.
 */
package com.weldeno.http;

import com.weldeno.utils.JsonUtil;

import org.json.JSONObject;

public class JsonHttpCallBack extends ResultHttpCallBack<JSONObject> {

    public JsonHttpCallBack(Params params, IRequestListener<JSONObject> listener) {
        super(params, listener);
    }

    @Override
    protected void doTokenRefreshAction() {
        HttpClient.postGetJson(params, listener);
    }

    @Override
    protected JSONObject convertData(JSONObject response) {
        return JsonUtil.getJsonData(response);
    }
}
