/*
 * Holds a synchronous reply's code, message and typed data; isSuccess is true only when code
 * equals 200.
 */
package com.weldeno.http;

public class RequestSyncResult<Result> {

    public int code;

    public String msg;

    public Result data;

    @Override
    public String toString() {
        return " RequestSyncResult: code_" + code + ", msg_" + msg + ", obj_" + data;
    }

    /**
     * 判断是否请求成功
     *
     * @return boolean
     */
    public boolean isSuccess() {

        return code == 200;
    }
}
