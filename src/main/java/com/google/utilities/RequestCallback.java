/*
 * Receives a request's outcome: the parsed JSON reply on success, or failure text.
 */
package com.google.utilities;

import org.json.JSONObject;

/**
 * Answer of a MixsRequest: the reply as a JSON object, or an error code / message.
 */
public interface RequestCallback {
    void onSuccess(JSONObject result);

    void onFail(String error);
}
