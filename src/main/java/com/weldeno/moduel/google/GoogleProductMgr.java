/*
 * Runs in-app purchases through the Play Billing client and settles each purchase with the game
 * server before consuming it. InitBillingClient builds and connects one static BillingClient,
 * which the query, launch and purchase methods then read without a null check, so it has to run
 * first. A sale goes from querySkuInfo to launchGoogleFlow, then Play calls onPurchasesUpdated,
 * and handlePurchase sends each purchased item to server verification, a free-product grant or a
 * direct consume. queryPurchases feeds still-owned purchases into that same handlePurchase path.
 * The activity, pay listener, game order number, retry counter and retry timer are shared state
 * that the last launch or failure overwrites.
 */
package com.weldeno.moduel.google;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.account.VerifyOrderErrorDialog;
import com.weldeno.moduel.adjust.AdjustMgr;
import com.weldeno.moduel.firebase.FirebaseMgr;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.FileUtil;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.ViewUtil;
import com.google.firebase.crashlytics.internal.model.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PurchasesUpdatedListener because InitBillingClient registers this object as the
 * client's listener, so every purchase result from Play arrives at onPurchasesUpdated.
 */
public class GoogleProductMgr implements PurchasesUpdatedListener {

    private static final String TAG = GoogleProductMgr.class.getSimpleName();

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private volatile static GoogleProductMgr instance;

    /**
     * Static and replaced on each InitBillingClient call. It is used to post work to the UI
     * thread, to show toasts and dialogs, and as the context for the on-device log.
     */
    private static Activity mActivity;

    /**
     * Counts verification failures with error code -1. Only a server reply with status "1" resets
     * it to 0, so the count carries over across retries started from the error dialog.
     */
    private int verifyCount;
    /**
     * Built lazily on the first network failure and restarted on later ones. It waits 3000 ms and
     * then re-sends verification from onFinish.
     */
    private CountDownTimer verifyCountTimer;
    private VerifyOrderErrorDialog errorDialog;

    private String gameOrderNo;
    /**
     * Static and replaced by each launchGoogleFlow call. Purchase updates, verification success
     * and free-product results are all reported to whichever listener was stored last.
     */
    private static PayListener mPayListener;

    /**
     * Null until InitBillingClient runs and again after destoryClient. The query, launch and
     * purchase methods call isReady() on it directly, so using them outside that window throws
     * NullPointerException.
     */
    private static BillingClient mBillingClient;

    /**
     * NETWORK_ERROR only appears in log text. FREE_PRODUCT_SUCCESS is the code onlyConfirmPurchase
     * sends through payFail once a free product has been granted and consumed.
     */
    private static final int NETWORK_ERROR = 10005;
    private static final int FREE_PRODUCT_SUCCESS = 10006;

    /**
     * Codes passed to payFail from the success handler in verifyPayOrder, for a JSON parse
     * failure, a status other than "1" and an empty reply array.
     */
    private static final int JSON_ERROR = -10003;
    private static final int VERIFY_STATUS_ERROR = -10004;
    private static final int VERIFY_DATA_ERROR = -10004;

    /**
     * confirmPurchase consumes only when its type argument equals PRODUCT_INAPP. Any other value
     * makes it do nothing.
     */
    private static final int PRODUCT_INAPP = 1;
    private static final int PRODUCT_SUBS = 2;

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private GoogleProductMgr() {

    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static GoogleProductMgr getInstance() {
        if (instance == null) {
            synchronized (GoogleProductMgr.class) {
                if (instance == null) {
                    instance = new GoogleProductMgr();
                }
            }
        }
        return instance;
    }

    /**
     * The activity is replaced on every call, but the client is built and connected only when none
     * exists, which means the first call or the first call after destoryClient. Pending purchases
     * are enabled for one-time products, so purchases in the PENDING state can reach
     * handlePurchase.
     */
    public void InitBillingClient(Activity activity) {
        this.mActivity = activity;
        if (mBillingClient == null) {
            final PendingPurchasesParams.Builder builder = PendingPurchasesParams.newBuilder();
            builder.enableOneTimeProducts();
            final PendingPurchasesParams params = builder.build();
            mBillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases(params).build();
            startClientConnect();
        }
    }

    /**
     * Starts a connection only when the client is not already ready. Both the setup result and a
     * later disconnect are only logged. Calls made while the client is not connected fall into the
     * not-ready branches of each caller.
     */
    private void startClientConnect() {
        FileUtil.saveLogToDevice(mActivity, "Start_Connect_Google");
        if (!mBillingClient.isReady()) {
            FileUtil.saveLogToDevice(mActivity, "Connecting.......");
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    int code = billingResult.getResponseCode();
                    String msg = billingResult.getDebugMessage();
                    LogUtil.debugLog("onBillingSetupFinished:" + code);
                    FileUtil.saveLogToDevice(mActivity, "startClientConnect:" + code + "_" + msg);

                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        LogUtil.debugLog(TAG, "google service connect success");
                    } else {
                        LogUtil.debugLog(TAG, "google service connect failed__:" + code + ";;;" + msg);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    FileUtil.saveLogToDevice(mActivity, "onBillingServiceDisconnected");
                    LogUtil.debugLog(TAG, "google service disconnect");
                }
            });
        } else {
            FileUtil.saveLogToDevice(mActivity, "startClientConnect No Ready ");
        }
    }

    /**
     * Ends the connection and nulls the client, so the next InitBillingClient builds a fresh one.
     * The stored activity and pay listener are kept.
     */
    public void destoryClient() {
        if (mBillingClient != null) {
            mBillingClient.endConnection();
            mBillingClient = null;
            FileUtil.saveLogToDevice(mActivity, "Google_Release_Success");
            LogUtil.debugLog("Google_Release_Success");
        }
    }


    /**
     * 查询商品在google詳細信息
     */
    public void getProductInfo(String productId, QueryProductCallBack back) {
        // Public entry point that forwards straight to querySkuInfo with the same id and callback.
        querySkuInfo(productId, back);
    }


    /**
     * 根据商品id查询商品在google詳細信息
     */
    private void querySkuInfo(final String productId, final QueryProductCallBack callBack) {

        // Looks up one INAPP product and hands the callback only the first ProductDetails entry.
        // An OK result with a null or empty list gives failed(30005), and a non-OK result passes
        // Play's own code and message. Every callback runs on the activity's UI thread.
        LogUtil.debugLog(TAG, "__google查询商品id__:" + productId);
        FileUtil.saveLogToDevice(mActivity, "|  Google product query Id__:" + productId + "__" + (mBillingClient != null));

        // When the client is not ready, no query is sent. The else branch below fails the callback
        // instead.
        if (mBillingClient.isReady()) {

            // The request holds a single product, with its type fixed to INAPP.
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(
                                    ImmutableList.from(
                                            QueryProductDetailsParams.Product.newBuilder()
                                                    .setProductId(productId)
                                                    .setProductType(BillingClient.ProductType.INAPP)
                                                    .build()))
                            .build();
            mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetailsList) {
                    LogUtil.debugLog(TAG, "__google查询商品回调__:" + billingResult.getResponseCode() + ";;" + billingResult.getDebugMessage());
                    FileUtil.saveLogToDevice(mActivity, "|  Google product query callback__:" + billingResult.getResponseCode() + "__" + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // With a null callback, an OK result carrying products does nothing apart
                        // from the log written in the else branch.
                        if (callBack != null && skuDetailsList != null && skuDetailsList.size() > 0) {
                            LogUtil.debugLog(TAG, "__google查询商品结果__:" + billingResult.getResponseCode()
                                    + ";;;" + getProductDetailInfo(skuDetailsList.get(0)));
                            FileUtil.saveLogToDevice(mActivity, "|  Google product query success__:" + getProductDetailInfo(skuDetailsList.get(0)));
                            mActivity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    callBack.success(skuDetailsList.get(0));
                                }
                            });
                        } else {
                            // The logged booleans show which check failed: a missing callback or a
                            // missing list. An empty list logs true for both.
                            FileUtil.saveLogToDevice(mActivity, "|  Google product query failed__:" + (callBack != null) + "__" + (skuDetailsList != null));
                            if (callBack != null && mActivity != null) {
                                mActivity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // 30005 marks an OK reply that came back without any
                                        // product details.
                                        callBack.failed(30005, "query purchases list empty");
                                    }
                                });
                            }
                        }
                    } else {
                        if (callBack != null && mActivity != null) {
                            mActivity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    callBack.failed(billingResult.getResponseCode(), billingResult.getDebugMessage());
                                }
                            });
                        }
                    }
                }
            });
        } else {
            // When the client is not ready the user sees a toast, the loading dialog is closed
            // and the callback gets SERVICE_DISCONNECTED.
            FileUtil.saveLogToDevice(mActivity, "|  BilliClient:querySkuInfo is not ready");
            LogUtil.debugLog("BilliClient:querySkuInfo is not ready");
            LoadingDialog.stop();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_connect_google_4"));
                    if (callBack != null) {
                        callBack.failed(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "billing client is not ready");
                    }
                }
            });
        }
    }

    /**
     * Builds a one-line description of a product for logs. It returns an empty string for a null
     * product.
     */
    private String getProductDetailInfo(ProductDetails detail) {
        String info = "";
        if (detail != null) {
            info = "标题:" + detail.getTitle() + "_名称:" + detail.getName() + "_计费点:" + detail.getProductId() + "_类型:" + detail.getProductType();
        }
        return info;
    }


    /**
     * 发起google的支付请求流程
     */
    public void launchGoogleFlow(Activity activity, String gameOrderNo, ProductDetails productDetails, PayListener payListener) {
        // The order number and listener are stored before any readiness check, so even a launch
        // that fails replaces the ones from the previous purchase.
        FileUtil.saveLogToDevice(activity, "|  launchGoogleFlow");
        this.gameOrderNo = gameOrderNo;
        this.mPayListener = payListener;
        if (mBillingClient.isReady()) {
            // Support is checked for the feature string given here. The code and message are
            // fetched with two separate calls and passed unchanged to payFail when the code is not
            // OK.
            final int support_code = mBillingClient.isFeatureSupported("bbb").getResponseCode();
            final String support_msg = mBillingClient.isFeatureSupported("bbb").getDebugMessage();
            FileUtil.saveLogToDevice(activity, "|  Google_Support:" + support_code + "__" + support_msg);
            if (support_code == BillingClient.BillingResponseCode.OK) {
                LogUtil.debugLog(TAG, "device is Support");
                // The billing flow takes a single product, using the ProductDetails that
                // querySkuInfo returned.
                ImmutableList productDetailsParamsList =
                        ImmutableList.from(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                        .setProductDetails(productDetails)
                                        .build()
                        );
                // The account id is the current user id run through CryptionUtil.encodeMd5. The
                // profile id carries the game order number so the purchase can be matched back to
                // the game's order.
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .setObfuscatedAccountId(CryptionUtil.encodeMd5(SdkSession.getInstance().getCurrentUserId()))
                        .setObfuscatedProfileId(gameOrderNo)
                        .build();
                // launchBillingFlow returns once the purchase screen is shown or refused. The
                // purchase outcome arrives later in onPurchasesUpdated, so an OK code here does
                // not mean the item was paid.
                final BillingResult billingResult = mBillingClient.launchBillingFlow(activity, billingFlowParams);
                FileUtil.saveLogToDevice(activity, "|  LaunchGoogleFlow_CallBack:" + billingResult.getResponseCode());
                // Only a refused launch is reported here, through payFail on the UI thread with
                // Play's code.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    //拉起google失败
                    if (payListener != null && mPayListener != null && activity != null) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                payListener.payFail(billingResult.getResponseCode(), billingResult.getDebugMessage());
                            }
                        });
                    }
                }
            } else {
                if (payListener != null && activity != null) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            payListener.payFail(support_code, support_msg);
                        }
                    });
                }
            }
        } else {
            // When the client is not ready, the listener is not called. The caller only sees the
            // loading dialog close and a toast.
            FileUtil.saveLogToDevice(mActivity, "|  BilliClient:launchGoogleFlow is not ready");
            LogUtil.debugLog("BilliClient:launchGoogleFlow is not ready");
            LoadingDialog.stop();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_connect_google_4"));
                }
            });
        }
    }

    /**
     * google支付结束回调
     */
    @Override
    public void onPurchasesUpdated(final BillingResult billingResult, final List<Purchase> purchases) {
        // An OK result with a list sends each purchase to handlePurchase. ITEM_ALREADY_OWNED
        // re-reads owned purchases instead. Any other code closes the loading dialog and fails the
        // stored listener with Play's code, for example when the user cancels.
        int responseCode = billingResult.getResponseCode();
        String responseMsg = billingResult.getDebugMessage();
        LogUtil.debugLog(TAG, "onPurchasesUpdated_____:" + responseCode + ";;" + purchases);
        FileUtil.saveLogToDevice(mActivity, "|  onPurchasesUpdated__" + responseCode + "__" + responseMsg + "__" + (purchases != null));
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            //支付成功
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                    // When game info is set, the event log pairs the game order number with Play's
                    // order id for each purchase. This uses the order number from the last launch,
                    // whichever purchase triggered the update.
                    if (SdkSession.getInstance().getGameInfo() != null) {
                        UserRequestApi.uploadGameEventLog2("Google_Order_Info",
                                SdkSession.getInstance().getGameInfo().roleId,
                                gameOrderNo + "==>" + purchase.getOrderId(), null);
                    }
                }
            } else {
                //purchases is null
                if (mPayListener != null) {
                    // 30001 means Play reported OK without any purchase list.
                    mPayListener.payFail(30001, "purchases is null");
                }
            }
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Re-reads all owned INAPP purchases and runs each through handlePurchase. Consuming
            // them is what lets the same product be bought again.
            queryPurchases();
        } else {
            LoadingDialog.stop();
            if (mPayListener != null) {
                mPayListener.payFail(responseCode, responseMsg);
            }
        }
    }

    /**
     * Acts only on PURCHASED items. An empty or null order id goes to the free-product path. An
     * already acknowledged purchase is consumed without a server check. Anything else is wrapped
     * in a one-item list and verified with the current listener. PENDING and UNSPECIFIED purchases
     * are only logged and stay unconsumed here.
     */
    void handlePurchase(Purchase purchase) {
        FileUtil.saveLogToDevice(mActivity, "|  handlePurchase__" + purchase.getPurchaseState() + "_" + purchase.isAcknowledged() + "_" + purchase.getOrderId());
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            LogUtil.debugLog(TAG, "handlePurchase_PURCHASED：" + purchase.getOrderId());
            if (purchase.getOrderId() == null || TextUtils.isEmpty(purchase.getOrderId())) {
                onlyConfirmPurchase(purchase);
            } else {
                if (purchase.isAcknowledged()) {
                    //已经确认过的订单直接消耗
                    confirmPurchase(PRODUCT_INAPP, purchase);
                } else {
                    //未确认执行服务器验证接口，延续消耗运作,
                    List<Purchase> purchases = new ArrayList();
                    purchases.add(purchase);
                    verifyPayOrder(purchases, mPayListener);
                }
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            LogUtil.debugLog(TAG, "handlePurchase_UNSPECIFIED_STATE");
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            LogUtil.debugLog(TAG, "handlePurchase_PENDING");
        }

    }

    /**
     * 向服务器验证订单，验证成功后消耗商品
     */

    private void verifyPayOrder(final List<Purchase> purchases, final PayListener payListener) {
        // Each call shows the loading dialog and sends the purchases to the server. The reply
        // array is read by position, so entry i is taken to describe purchases.get(i) and that
        // purchase is the one consumed. A JSONException ends the loop, and entries before the bad
        // one have already been handled.
        LoadingDialog.start(mActivity);
        FileUtil.saveLogToDevice(mActivity, "|  Send_Verify_Request");
        UserRequestApi.verifyPayOrder(purchases, new IRequestListener<JSONArray>() {

            @Override
            public void success(JSONArray jsonArray) {
                LoadingDialog.stop();
                LogUtil.debugLog(TAG, "verify_order_success");
                FileUtil.saveLogToDevice(mActivity, "|  Verify_Order_Success");
                try {
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject tempJson = jsonArray.getJSONObject(i);
                            String status = tempJson.getString("status");
                            String unit = tempJson.getString("unit");
                            String order = tempJson.getString("order");
                            String price = tempJson.getString("price");
                            String roleId = tempJson.getString("cp_roleid");
                            // For example, an entry with status "1" and price "0.99" resets the
                            // counter, reports 0.99 in that unit to Adjust and Firebase, calls
                            // paySuccess with the server's order id and consumes the matching
                            // purchase. Any other status fails the listener and leaves the
                            // purchase unconsumed.
                            if (TextUtils.equals("1", status)) {
                                verifyCount = 0;
                                AdjustMgr.getInstance().recharge(mActivity, Float.valueOf(price), unit, roleId);
                                FirebaseMgr.getInstance().rechargeEvent(Float.valueOf(price), unit);
                                if (mPayListener != null) {
                                    mPayListener.paySuccess(order);
                                }
                                confirmPurchase(PRODUCT_INAPP, purchases.get(i));
                            } else {
                                // tempJson大于0 status 不为1 verify状态錯誤
                                if (payListener != null) {
                                    payListener.payFail(VERIFY_STATUS_ERROR, "verifyPayOrder is error");
                                }
                            }
                        }
                    } else {
                        //data 为空 verify 数据錯誤
                        if (payListener != null) {
                            payListener.payFail(VERIFY_DATA_ERROR, "verifyPayOrder data empty");
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.debugLog(TAG, "verify_order__:" + e.getMessage());
                    if (payListener != null) {
                        payListener.payFail(JSON_ERROR, e.getMessage());
                    }
                }
            }

            @Override
            public void failed(final int error, final String msg) {
                FileUtil.saveLogToDevice(mActivity, "|  Verify_Order_Failed__:" + error + "__" + msg);
                // -1 is treated as an unavailable network. The first and second such failures
                // raise verifyCount to 1 and 2 and retry after the 3000 ms timer, whose ticks do
                // nothing. The third raises it to 3, which is above 2, so the retry dialog
                // appears. Since the count is not reset there, each later -1 goes straight to the
                // dialog.
                if (error == -1) {
                    //网络不可用，延时重试
                    verifyCount++;
                    LogUtil.debugLog(TAG, "verify_order_failed:" + NETWORK_ERROR + ";;Network unavailable;;;" + verifyCount);
                    if (verifyCount > 2) {
                        //超过2次则弹窗让玩家选择重试或取消
                        LoadingDialog.stop();
                        retryVerify(error, msg, payListener, new Runnable() {
                            @Override
                            public void run() {
                                verifyPayOrder(purchases, payListener);
                            }
                        });
                    } else {
                        // The timer is created on the first network failure and reused afterwards.
                        // start() on the same instance begins a new 3000 ms countdown.
                        if (verifyCountTimer == null) {
                            verifyCountTimer = new CountDownTimer(3000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    verifyPayOrder(purchases, payListener);
                                }
                            };

                        }
                        verifyCountTimer.start();
                    }
                } else {
                    // 其他錯誤直接拉起二次確認
                    LoadingDialog.stop();
                    LogUtil.debugLog(TAG, "verify_order_failed:" + error + ";;" + msg);
                    retryVerify(error, msg, payListener, new Runnable() {
                        @Override
                        public void run() {
                            verifyPayOrder(purchases, payListener);
                        }
                    });
                }
            }
        });
    }

    /**
     * google手動消耗商品
     */
    private void confirmPurchase(int type, final Purchase purchase) {
        // Consumes the purchase by its token. The consume result is only logged and the loading
        // dialog closed, and no listener is told either way. When the client is not ready, only a
        // toast appears and the purchase stays owned, so a later queryPurchases can pick it up
        // again.
        FileUtil.saveLogToDevice(mActivity, "|  Start_ConfirmPurchase__:" + type + "__" + purchase);
        LogUtil.debugLog(TAG, "confirmPurchase:" + type + ";;;;" + purchase.getOriginalJson());
        if (type == PRODUCT_INAPP) {
            if (mBillingClient.isReady()) {
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.start(mActivity);
                        }
                    });
                }
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                // The loading dialog is started and stopped through runOnUiThread, so this method
                // can be called from either thread.
                mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        FileUtil.saveLogToDevice(mActivity, "|  ConfirmPurchase_Result:" + billingResult.getResponseCode() + "_" + billingResult.getDebugMessage());
                        if (mActivity != null) {
                            mActivity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    LoadingDialog.stop();
                                }
                            });
                        }
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            LogUtil.debugLog(TAG, "ConsumeParams_confirm_Success");
                        } else {
                            LogUtil.debugLog(TAG, "ConsumeParams_confirm_Failed:" + billingResult.getResponseCode() + "__" + billingResult.getDebugMessage());
                        }
                        FileUtil.saveLogToDevice(mActivity, "-----------------End Pay-----------------");
                    }
                });
            } else {
                FileUtil.saveLogToDevice(mActivity, "|  Billiclient:confirmPurchase is not ready");
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_connect_google_4"));
                        }
                    });
                }
            }
        }
    }

    /**
     * 订单号为空时通知服务器发放免费商品，成功后直接消耗
     */
    private void onlyConfirmPurchase(final Purchase purchase) {
        // Handles purchases that arrive without an order id. The server is asked to grant the free
        // product first, and the purchase is consumed only after the server reports success. A
        // successful consume is reported through payFail with FREE_PRODUCT_SUCCESS, so listeners
        // have to tell it apart by code. A failed consume passes Play's code instead.
        LogUtil.debugLog(TAG, "only_confirmPurchase:" + purchase.getOriginalJson());
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LoadingDialog.start(mActivity);
            }
        });
        FileUtil.saveLogToDevice(mActivity, "|  onlyConfirmPurchase_Request");
        UserRequestApi.verifyFreeProduct(purchase, new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray jsonArray) {
                FileUtil.saveLogToDevice(mActivity, "|  onlyConfirmPurchase_Success");
                // When the client is not ready at this point, nothing is consumed and the listener
                // receives no callback.
                if (mBillingClient.isReady()) {
                    ConsumeParams consumeParams = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                            LogUtil.debugLog(TAG, "ConsumeParams_only_confirm:" + billingResult.getResponseCode() + ";;" + billingResult.getDebugMessage() + ";;" + purchaseToken);
                            LoadingDialog.stop();
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                if (mPayListener != null) {
                                    mPayListener.payFail(FREE_PRODUCT_SUCCESS, "free product send success");
                                }
                            } else {
                                if (mPayListener != null) {
                                    mPayListener.payFail(billingResult.getResponseCode(), billingResult.getDebugMessage());
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void failed(int error, String msg) {
                FileUtil.saveLogToDevice(mActivity, "|  onlyConfirmPurchase_Failed:" + error + "__" + msg);
                LoadingDialog.stop();
                if (mPayListener != null) {
                    mPayListener.payFail(error, msg);
                }
            }
        });

    }

    /**
     * 查询上次未消耗的订单并验证消耗
     */
    public void queryPurchases() {
        // Reads the INAPP purchases Play still lists as owned and runs each through
        // handlePurchase, so each one is verified, granted or consumed according to its state.
        // Each unacknowledged purchase starts its own one-item verification. A non-OK code or an
        // empty list does nothing beyond logging.
        FileUtil.saveLogToDevice(mActivity, "-----------------Start_Query_Order-----------------" + (mBillingClient != null));
        if (mBillingClient.isReady()) {
            QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
            mBillingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    if (list != null) {
                        FileUtil.saveLogToDevice(mActivity, "|  Query_List:" + list.size());
                        LogUtil.debugLog(TAG, "查询购买_List:" + list.size());
                    }
                    FileUtil.saveLogToDevice(mActivity, "|  Query_List_Code:" + billingResult.getResponseCode());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                FileUtil.saveLogToDevice(mActivity, "|  Query_Order_Info:" + list.get(i).getOriginalJson());
                                LogUtil.debugLog(TAG, "queryPurchases Info:" + list.get(i).getOriginalJson());
                                handlePurchase(list.get(i));
                            }
                        }

                    }
                }
            });
        } else {
            // When the client is not ready, the user only sees a toast, and no purchase is re-read
            // or consumed.
            FileUtil.saveLogToDevice(mActivity, "queryPurchases: BillingClient is not ready");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_connect_google_4"));
                }
            });
        }
    }

    /**
     * 验证失败弹窗，玩家可取消或重试
     */
    private void retryVerify(final int code, final String error, final PayListener payListener, final Runnable retryAction) {
        // A new dialog is created on each call and kept in errorDialog, which its click handlers
        // dismiss. Retry runs the given action, which here re-sends the same purchases for
        // verification. Cancel fails the listener with the code and message that opened the
        // dialog.
        errorDialog = new VerifyOrderErrorDialog(mActivity, code, error, new VerifyOrderErrorDialog.OnVerifyOrderClickListener() {
            @Override
            public void retry() {
                errorDialog.dismiss();
                if (retryAction != null) {
                    retryAction.run();
                }
            }

            @Override
            public void cancel() {
                errorDialog.dismiss();
                if (payListener != null) {
                    payListener.payFail(code, error);
                }
            }
        });
        errorDialog.show();
    }
}
