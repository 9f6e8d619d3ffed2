/*
 * Callback for a payment outcome: paySuccess with the purchase info string, or payFail with one of
 * the codes below.
 */
package com.weldeno.moduel.google;

public interface PayListener {
    void paySuccess(String userPayInfo);

    void payFail(int code, String message);

    public static int PURCHASES_ID_EMPTY = 30001;
    public static int GAME_ID_NOT_MATCH = 30006;

    public static int NETWORK_ERROR = 30004;
    public static int QUERY_LIST_ERROR = 30005;
}
