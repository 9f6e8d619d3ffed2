/*
 * Specializes ResultHttpCallBack for JSON-array results: convertData takes the array with
 * JsonUtil.getJsonArrayData, and doTokenRefreshAction sends the same params to the same listener
 * again through HttpClient.postGetJsonArray.
 */
package com.weldeno.http;

import com.weldeno.utils.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonArrayHttpCallBack extends ResultHttpCallBack<JSONArray> {

    public JsonArrayHttpCallBack(Params params, IRequestListener<JSONArray> listener) {
        super(params, listener);
    }

    @Override
    protected void doTokenRefreshAction() {
        HttpClient.postGetJsonArray(params, listener);
    }

    @Override
    protected JSONArray convertData(JSONObject response) {
        return JsonUtil.getJsonArrayData(response);
    }
}
