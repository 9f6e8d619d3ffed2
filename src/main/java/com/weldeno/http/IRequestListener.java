/*
 * Callback that receives either a failure code with its message or a typed result.
 */
package com.weldeno.http;

public interface IRequestListener<Result> {

    void failed(int code, String msg);

    void success(Result obj);
}
