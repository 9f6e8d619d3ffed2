/*
 * Generic reply wrapper, filled by deserialization and offering getters only; getJsonStr
 * serializes the whole wrapper, data included, back to JSON with the shared CommonUtils Gson.
 */
package xh.sdk.base.bean;

import xh.sdk.base.tool.CommonUtils;

/**
 * The server's answer: a code (0 = success), a message and the data.
 */
public class XhResponseBase<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public String getJsonStr() {
        return CommonUtils.sGson.toJson(this);
    }
}
