/*
 * Payment callback: success gives an order id, failure gives a response code and message.
 */
package com.rallero.api;

public interface PayCallBack {
    void success(String orderId);
    void failed(int responseCode,String debugMessage);
}
