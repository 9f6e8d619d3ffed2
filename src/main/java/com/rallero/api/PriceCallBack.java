/*
 * Callback delivering a list of PriceInfo entries, or a failure message.
 */
package com.rallero.api;

import java.util.List;

public interface PriceCallBack {
    void success(List<PriceInfo> dataList);
    void failed(String msg);
}
