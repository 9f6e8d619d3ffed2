package com.weldeno.http;

/**
 * 可取消请求
 */
public interface ICancelable {

    /**
     * 取消请求
     */
    void cancel();
}
