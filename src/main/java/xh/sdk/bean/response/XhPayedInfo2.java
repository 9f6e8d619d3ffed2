package xh.sdk.bean.response;

/**
 * The answer of api/pay/orders_call_client2, which nothing reads.
 */
public class XhPayedInfo2 {
}
