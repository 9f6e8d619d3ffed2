/*
 * Runs one-time in-app purchases through the Play Billing client: it connects, looks up a product,
 * launches the purchase flow, then reports each completed purchase to the game server and consumes
 * it once the server accepts it. The purchase listener built in init sends successful purchases to
 * notifyShipment. The already-owned result and queryHistory both rescan unconsumed purchases and
 * send them through the same path. Before launch, the order id is saved in pay preferences under
 * user id plus product id and also set as the account identifier of the billing flow, so
 * notifyShipment can recover it from either place.
 */
package xh.sdk.third.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import xh.sdk.base.bean.XhResponseBase;
import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.report.AliReportHelper;
import xh.sdk.base.report.ReportHelper;
import xh.sdk.base.tool.DevicesCacheHelper;
import xh.sdk.base.tool.LanguageHelper;
import xh.sdk.base.tool.ThreadManager;
import xh.sdk.base.tool.ToastUtil;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.bean.response.XhOrderInfo;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.bean.XhUserInfo;
import xh.sdk.common.base.even.SDKEventPublisher;
import xh.sdk.constanst.XhString;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhPaySpHelper;
import xh.sdk.tool.XhRetrofitHelper;
import xh.sdk.tool.XhUtils;

/**
 * billingClient is created and replaced by init, and every other method here uses it.
 * mRetrySeconds sets the delay before the next reconnect.
 */
class XhGooglePay implements ICommonPay {
    //谷歌支付实例
    private BillingClient billingClient;
    //重连间隔（秒）
    private int mRetrySeconds = 1;

    /**
     * Each call builds a new client with its own listener and starts connecting. A reconnect calls
     * init again, so billingClient is replaced rather than reconnected.
     */
    @Override
    public void init(Activity activity) {

        //支付回调
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
            // Only three outcomes are handled: success, user cancel and item already owned. Any
            // other code is only logged.
            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + responseCode + XhString.decrypt(new byte[]{}, new byte[]{}) + debugMessage);
            // The purchase list can be null even when the code is OK, so both conditions must hold
            // before iterating.
            if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                ToastUtil.showResStr(XhString.decrypt(new byte[]{}, new byte[]{}));
                for (Purchase purchase : purchases) {
                    //上报谷歌支付成功
                    reportData(new HashMap<String, String>() {
                        {
                            put(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
                            put(XhString.decrypt(new byte[]{}, new byte[]{}), responseCode + "");
                            put(XhString.decrypt(new byte[]{}, new byte[]{}), purchase.getOrderId());
                        }
                    });
                    // A count of 3 allows three retries after the first server call. If every call
                    // fails, count runs 3, 2, 1, 0, which makes four calls in all, 30 seconds
                    // apart.
                    notifyShipment(activity, responseCode, purchase, 3);
                }
            } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                reportData(new HashMap<String, String>() {
                    {
                        put(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
                        put(XhString.decrypt(new byte[]{}, new byte[]{}), responseCode + "");
                    }
                });
                ReportHelper.getInstance().report(activity, ReportHelper.EventName.CANCELED_PURCHASE);
                ToastUtil.showResStr(XhString.decrypt(new byte[]{}, new byte[]{}));
            } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                reportData(new HashMap<String, String>() {
                    {
                        put(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
                        put(XhString.decrypt(new byte[]{}, new byte[]{}), responseCode + "");
                    }
                });
                // An already-owned result means an earlier purchase of this product was never
                // consumed. Rescanning sends it to the server and consumes it, which frees the
                // product for purchase again.
                queryHistory(activity);
            }
        };

        //初始化billingClient
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();

        // Connecting is asynchronous. If pay is called before setup finishes, the connection check
        // in checkSku fails and only a toast is shown.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                XhLogger.invoke();
                int responseCode = billingResult.getResponseCode();
                // 0 is the OK response code. Resetting the delay to 1 makes the next disconnect
                // wait 5 seconds again.
                if (responseCode == 0) {
                    XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                    mRetrySeconds = 1;
                } else {
                    XhLogger.e(String.format(XhString.decrypt(new byte[]{}, new byte[]{}), responseCode, billingResult.getDebugMessage()));
                    // A failed setup is reported and logged, but it does not trigger a retry here.
                    // Retries are scheduled only from onBillingServiceDisconnected.
                    reportData(new HashMap<String, String>() {
                        {
                            put(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
                            put(XhString.decrypt(new byte[]{}, new byte[]{}), responseCode + "");
                            put(XhString.decrypt(new byte[]{}, new byte[]{}), billingResult.getDebugMessage());
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The delay is multiplied by 5 on each disconnect until a setup succeeds: 1
                // becomes 5, then 25, then 125 seconds.
                mRetrySeconds = mRetrySeconds * 5;
                XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                XhLogger.d(String.format(XhString.decrypt(new byte[]{}, new byte[]{}), mRetrySeconds));
                // Calling init again builds a fresh client and listener instead of calling
                // startConnection on the old one.
                ThreadManager.getInstance().executeTask(() -> init(activity), mRetrySeconds, TimeUnit.SECONDS);
            }
        });
    }

    @Override
    public void pay(Activity activity, XhOrderInfo xhOrderInfo) {
        // When hasSku returns false, nothing is queried and no feedback is given from here.
        if (XhUtils.hasSku(activity, xhOrderInfo)) {
            checkSku(activity, xhOrderInfo.getGoodsId(), xhOrderInfo.getOrderId());
        }
    }

    /**
     * 查询商品
     */
    private void checkSku(Activity activity, String googleProductId, String orderId) {
        // If the client is not connected, a toast shows the connection state and the method
        // returns without trying to reconnect.
        int connectState = billingClient.getConnectionState();
        if (connectState != BillingClient.ConnectionState.CONNECTED) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}) + connectState);
            String result = LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{})) + XhString.decrypt(new byte[]{}, new byte[]{}) + connectState;
            ToastUtil.showRawMsg(result);
            return;
        }

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                Collections.singletonList(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(googleProductId)
                                                .setProductType(XhString.decrypt(new byte[]{}, new byte[]{})
                                                )
                                                .build())).build();
        // Query the product details asynchronously
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (BillingResult billingResult, List<ProductDetails> productDetailsList) -> {
                    int responseCode = billingResult.getResponseCode();
                    XhLogger.invoke();
                    // The report is sent before the result is checked, so failed queries are
                    // reported too. It calls size() on the list without a null check.
                    reportData(new HashMap<String, String>() {
                        {
                            put(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
                            put(XhString.decrypt(new byte[]{}, new byte[]{}), responseCode + "");
                            put(XhString.decrypt(new byte[]{}, new byte[]{}), googleProductId);
                            put(XhString.decrypt(new byte[]{}, new byte[]{}), orderId);
                            put(XhString.decrypt(new byte[]{}, new byte[]{}), productDetailsList.size() + "");
                        }
                    });
                    XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + responseCode);
                    XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + googleProductId);
                    XhLogger.e(XhString.decrypt(new byte[]{},
                            new byte[]{}) + billingResult.getDebugMessage());

                    // An empty list means the store has no product with this id, so the purchase
                    // stops here.
                    if (responseCode != BillingClient.BillingResponseCode.OK || productDetailsList.isEmpty()) {
                        String result = LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{})) + XhString.decrypt(new byte[]{}, new byte[]{}) + responseCode;
                        ToastUtil.showRawMsg(result);
                        return;
                    }

                    //保存orderId
                    XhLoginInfo xhLoginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();
                    XhUserInfo xhUserInfo = xhLoginInfo.getUserInfo();
                    // The key joins user id and product id, for example "42" and "gem_100" give
                    // "42gem_100". This keeps one pending order id per user and product, so a
                    // second order for the same product overwrites the first.
                    XhPaySpHelper.getInstance().putStringValue(xhUserInfo.getUserId() + googleProductId, orderId);
                    processPay(activity, productDetailsList, orderId);
                }
        );
    }

    /**
     * 发起支付
     */
    private void processPay(Activity activity, List<ProductDetails> productDetailsList, String orderId) {
        // The checkout event is reported before launch, so launches that then fail are still
        // counted.
        ReportHelper.getInstance().report(activity, ReportHelper.EventName.CHECKOUT);
        // 使用查询结果构建购买参数
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetailsList.get(0))
                                .build());

        // The order id travels with the purchase as its account identifier. notifyShipment prefers
        // it over the stored value when the two differ.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(orderId)
                .build();

        // Launch the billing flow
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        int responseCode = billingResult.getResponseCode();
        // OK only means the purchase screen opened. The outcome of the purchase arrives later in
        // the listener built in init.
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            String result = LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{})) + XhString.decrypt(new byte[]{}, new byte[]{}) + responseCode;
            ToastUtil.showRawMsg(result);
            XhLogger.e(String.format(XhString.decrypt(new byte[]{}, new byte[]{}), responseCode, billingResult.getDebugMessage()));
        } else {
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    //谷歌支付上报
    private void notifyShipment(Context context, int resultCode, Purchase purchase, int count) {
        // Without login info or user info, the purchase is neither sent nor consumed. It stays
        // unconsumed until a later queryHistory or already-owned result picks it up.
        XhLoginInfo xhLoginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();
        if (xhLoginInfo == null) {
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        XhUserInfo xhUserInfo = xhLoginInfo.getUserInfo();
        if (xhUserInfo == null) {
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }

        //从SP里面取order
        String order = XhPaySpHelper.getInstance().getStringValue(xhUserInfo.getUserId() + purchase.getProducts().get(0));

        //订单为空保护
        AccountIdentifiers identities = purchase.getAccountIdentifiers();
        // A non-empty account identifier on the purchase replaces the stored order id when they
        // differ. This still works if preferences were cleared or overwritten.
        if (identities != null && !TextUtils.isEmpty(identities.getObfuscatedAccountId())) {
            String spOrderId = identities.getObfuscatedAccountId();
            if (!order.equals(spOrderId)) {
                XhLogger.d(String.format(XhString.decrypt(new byte[]{}, new byte[]{}), order, spOrderId));
                if (!TextUtils.isEmpty(spOrderId)) {
                    order = spOrderId;
                }
            }
        }

        String userId = xhUserInfo.getUserId();
        String token = xhUserInfo.getToken();
        // The raw purchase JSON and its signature are sent to the server unchanged, together with
        // the user id, token and order id.
        String dataSignature = purchase.getOriginalJson();
        String signature = purchase.getSignature();
        String spOrderId = order;

        // When isUseXhSdk is false, the method returns before any server call. The purchase is
        // then not consumed on this path.
        if (!DevicesCacheHelper.getInstance().isUseXhSdk) {
            return;
        }

        // The call is queued asynchronously. processData or onFail runs later and uses the values
        // captured above.
        XhRetrofitHelper.getInstance().service().callbackGoogle(userId, token, spOrderId, resultCode, dataSignature, signature).enqueue(new XhResponseBaseCallBack<JsonObject>() {

            @Override
            protected void processData(JsonObject data) {
                XhLogger.invoke();
                reportData(new HashMap<String, String>() {
                    {
                        put(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
                        put(XhString.decrypt(new byte[]{}, new byte[]{}), resultCode + "");
                        put(XhString.decrypt(new byte[]{}, new byte[]{}), spOrderId);
                    }
                });
                try {
                    // The purchase is consumed only when this field is nonzero. If the field is
                    // missing or not a number, the exception path consumes the purchase anyway. A
                    // value of 0 leaves it unconsumed, so it is resent on the next rescan.
                    int outResult = data.get(XhString.decrypt(new byte[]{}, new byte[]{})).getAsInt();
                    boolean isSuss = outResult != 0;
                    if (isSuss) {
                        consumeProduct(purchase);
                    }
                } catch (Exception e) {
                    consumeProduct(purchase);
                }
                //通知游戏支付成功
                SDKEventPublisher.getInstance().publish(8);
                XhCommonPayHelper.getInstance().reportRecord(context, 5);
                AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.SDK_PAY);
            }

            @Override
            protected void onFail(XhResponseBase<JsonObject> response) {
                // The failure is reported first. A retry is then scheduled while the remaining
                // count is above zero.
                super.onFail(response);
                //上报谷歌回调失败
                reportData(new HashMap<String, String>() {
                    {
                        put(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
                        put(XhString.decrypt(new byte[]{}, new byte[]{}), resultCode + "");
                        put(XhString.decrypt(new byte[]{}, new byte[]{}), spOrderId);
                    }
                });
                //重试
                if (count <= 0) {
                    return;
                }
                int newCount = count - 1;
                // The retry reuses the same purchase and result code with one fewer attempt left,
                // starting 30 seconds later.
                ThreadManager.getInstance().executeTask(() -> {
                    notifyShipment(context, resultCode, purchase, newCount);
                }, 30L, TimeUnit.SECONDS);
            }
        });
    }

    /**
     * 异步执行商品消耗
     */
    private void consumeProduct(Purchase purchase) {
        XhLogger.invoke();
        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + purchase.getProducts().get(0));
        // Consuming by purchase token releases the one-time product so it can be bought again.
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        billingClient.consumeAsync(consumeParams, (billingResult, outToken) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + purchase.getProducts().get(0) + XhString.decrypt(new byte[]{}, new byte[]{}));
                // After a successful consume, the stored order id is removed. This key uses the
                // login info's user id plus the first product id.
                XhPaySpHelper.getInstance().remove(XhDataCacheHelper.getInstance().getXhLoginInfo().getUserId() + purchase.getProducts().get(0));
            } else {
                // When consuming fails, the stored order id is kept. The purchase stays owned and
                // returns on the next queryHistory.
                XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + purchase.getProducts().get(0) + XhString.decrypt(new byte[]{}, new byte[]{}));
            }
        });
    }

    @Override
    public void queryHistory(Activity activity) {
        XhLogger.invoke();
        // queryHistory can be called before init has built a client. In that case it just logs and
        // returns.
        if (billingClient == null) {
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }

        // The query returns purchases that are owned but not yet consumed for the product type
        // given.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(XhString.decrypt(new byte[]{}, new byte[]{}))
                        .build(),
                (billingResult, list) -> {
                    XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + list.size());
                    if (list.size() > 0) {
                        for (Purchase purchase : list) {
                            //上报谷歌未完成订单
                            reportData(new HashMap<String, String>() {
                                {
                                    put(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
                                    put(XhString.decrypt(new byte[]{}, new byte[]{}), purchase.getOrderId());
                                }
                            });
                            // Each pending purchase is sent to the server with three retries. The
                            // query's response code is passed as the result code.
                            notifyShipment(activity, billingResult.getResponseCode(), purchase, 3);
                            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.SDK_BUDAN);
                        }
                    } else {
                        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                        // No pending purchases means no saved order id is still needed, so every
                        // stored pay preference is cleared.
                        XhPaySpHelper.getInstance().removeAll();
                    }
                }
        );
    }

    @Override
    public String getPayPlatform() {
        return XhString.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * Every stage of the purchase flow is reported under one event name. Each call's map supplies
     * the stage and its details.
     */
    private void reportData(Map<String, String> data) {
        AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.SDK_PAY_GOOGLE, data);
    }
}
