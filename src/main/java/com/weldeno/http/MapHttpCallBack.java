/*
 * Specializes ResultHttpCallBack for string-map results: convertData takes the data object with
 * JsonUtil.getJsonData and flattens it with getMapFromJson, and doTokenRefreshAction sends params
 * and listener again through HttpClient.postGetMap.
 */
package com.weldeno.http;

import com.weldeno.utils.JsonUtil;

import java.util.Map;

import org.json.JSONObject;

public class MapHttpCallBack extends ResultHttpCallBack<Map<String, String>> {

    public MapHttpCallBack(Params params, IRequestListener<Map<String, String>> listener) {
        super(params, listener);
    }

    @Override
    protected void doTokenRefreshAction() {
        HttpClient.postGetMap(params, listener);
    }

    @Override
    protected Map<String, String> convertData(JSONObject response) {
        return JsonUtil.getMapFromJson(JsonUtil.getJsonData(response));
    }
}
