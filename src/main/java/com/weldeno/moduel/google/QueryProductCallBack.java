/*
 * Receives either the queried billing ProductDetails or a failure code and message.
 */
package com.weldeno.moduel.google;

import com.android.billingclient.api.ProductDetails;

public interface QueryProductCallBack {
    void success(ProductDetails product);
    void failed(int code, String msg);
}
