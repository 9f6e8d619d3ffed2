/*
 * Runs GoogleProductMgr's purchase handling end to end against a BillingClient subclass the test
 * injects, and against MuuServer, which checks each purchase's RSA signature with the test's
 * public key. Each test signs in and starts a payment through RalleRo.onlinePay until the purchase
 * screen opens. It then hands GoogleProductMgr a purchase the test built and signed, through
 * onPurchasesUpdated. Results are read from three places: the PayCallBack lists, the tokens
 * StoreClient was asked to consume, and the orders PayRoutes keeps. GoogleProductMgr keeps its
 * client in a static field, so setClient replaces that client before every flow.
 */
package com.weldeno.moduel.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.*;
import com.rallero.api.PayCallBack;
import com.rallero.api.RalleRo;
import com.rallero.api.SdkTestSupport;
import com.rallero.stub.MuuServer;
import com.rallero.stub.MuuServerState.Account;
import com.rallero.stub.PayRoutes;
import com.weldeno.moduel.firebase.FirebaseMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoogleProductMgrTest {

    private Activity activity;
    private Account account;
    /**
     * Game order numbers reported through PayCallBack.success, in arrival order.
     */
    private final List<String> paid = new ArrayList<>();
    /**
     * Codes reported through PayCallBack.failed: negative for a refused purchase, 10006 for a free
     * product, as the tests below assert.
     */
    private final List<Integer> failed = new ArrayList<>();
    private final PayCallBack callBack = new PayCallBack() {
        @Override
        public void success(String order) {
            paid.add(order);
        }

        @Override
        public void failed(int code, String message) {
            failed.add(code);
        }
    };

    /** The test's own key pair stands in for Play's: the stand-in server verifies purchases with its public half. */
    private static KeyPair playKeys;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        account = SdkTestSupport.signIn(activity);
        FirebaseMgr.getInstance().setContext(activity.getApplication());
        // Generating an RSA pair is slow, so one is made only while the static is null and is
        // reused afterwards.
        if (playKeys == null) {
            playKeys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        }
        // Set in every setUp because tearDown clears it and unsignedPurchaseIsRefused clears it
        // mid-test.
        MuuServer.STATE.playPublicKey = playKeys.getPublic();
    }

    @After
    public void tearDown() {
        MuuServer.STATE.playPublicKey = null;
    }

    @Test
    public void verifiedPurchaseIsConsumedAndReportedOnce() throws Exception {
        StoreClient store = new StoreClient();
        String sdkOrder = startFlow(store, "G-1001");
        // The purchase names the same product the flow was started for and carries a Play order
        // id, so it is an ordinary paid purchase.
        GoogleProductMgr.getInstance().onPurchasesUpdated(ok(), Collections.singletonList(purchase(sdkOrder, "gem_100", "GPA.1", "tok-1")));
        await(() -> !store.consumed.isEmpty());
        // Success reports the game's order number, not the SDK order number that ties the purchase
        // to the server order.
        assertEquals(Collections.singletonList("G-1001"), paid);
        assertEquals(Collections.singletonList("tok-1"), store.consumed);
        // The server order keeps the token of the purchase that paid it.
        assertEquals("tok-1", PayRoutes.ORDERS.get(sdkOrder).purchaseToken);
        // The paid order is also written to the server log under Google_Order_Info, which is
        // awaited separately.
        await(() -> MuuServer.STATE.logs.toString().contains("Google_Order_Info"));
    }

    /** The server pays only the order's own product: another purchase is neither reported paid nor consumed. */
    @Test
    public void purchaseNotMatchingTheOrderStaysUnpaidAndUnconsumed() throws Exception {
        StoreClient store = new StoreClient();
        String sdkOrder = startFlow(store, "G-1002");
        // gem_999 differs from the gem_100 the order was created for.
        GoogleProductMgr.getInstance().onPurchasesUpdated(ok(), Collections.singletonList(purchase(sdkOrder, "gem_999", "GPA.2", "tok-2")));
        await(() -> !failed.isEmpty());
        assertEquals(Collections.emptyList(), paid);
        assertEquals(Collections.emptyList(), store.consumed);
        assertTrue(failed.get(0) < 0);
    }

    /** A purchase that Play did not sign (a forged signature, or any signature while the server holds no key) pays nothing. */
    @Test
    public void unsignedPurchaseIsRefused() throws Exception {
        StoreClient store = new StoreClient();
        String sdkOrder = startFlow(store, "G-1004");
        Purchase purchase = purchase(sdkOrder, "gem_100", "GPA.4", "tok-4");
        // Same JSON, but with a signature not made by the private key, so verification with the
        // public key fails.
        Purchase forged = new Purchase(purchase.getOriginalJson(), "forged");
        GoogleProductMgr.getInstance().onPurchasesUpdated(ok(), Collections.singletonList(forged));
        await(() -> failed.size() == 1);
        // With no key on the server, even the correctly signed purchase cannot be verified.
        MuuServer.STATE.playPublicKey = null;
        GoogleProductMgr.getInstance().onPurchasesUpdated(ok(), Collections.singletonList(purchase));
        await(() -> failed.size() == 2);
        assertEquals(Collections.emptyList(), paid);
        assertEquals(Collections.emptyList(), store.consumed);
        // The order created by startFlow stays unpaid after both attempts.
        assertTrue(!PayRoutes.ORDERS.get(sdkOrder).paid());
    }

    /** A purchase without a Play order id is a free product: granted by the server, consumed, reported as 10006. */
    @Test
    public void freeProductIsGrantedAndConsumed() throws Exception {
        StoreClient store = new StoreClient();
        String sdkOrder = startFlow(store, "G-1003");
        // An empty orderId marks the purchase as free.
        GoogleProductMgr.getInstance().onPurchasesUpdated(ok(), Collections.singletonList(purchase(sdkOrder, "gem_100", "", "tok-3")));
        await(() -> !failed.isEmpty());
        // A free product is reported through failed with code 10006, not through success, and its
        // token is still consumed.
        assertEquals(Collections.singletonList(10006), failed);
        assertEquals(Collections.singletonList("tok-3"), store.consumed);
        // FREE_GRANTS records the token the server granted, apart from the paid orders.
        assertTrue(PayRoutes.FREE_GRANTS.contains("tok-3"));
    }

    /** The game pays for gem_100 (RalleRo.onlinePay) on the test's store: up to the opened purchase screen; returns the SDK order. */
    private String startFlow(StoreClient store, String gameOrderNo) throws Exception {
        setClient(store);
        GoogleProductMgr.getInstance().InitBillingClient(activity);
        // Set after InitBillingClient and before onlinePay, because StoreClient answers every
        // product query with this one field.
        store.product = product("gem_100");
        Thread.sleep(600); // onlinePay ignores a call within 0.5 s of the last one
        RalleRo.onlinePay(activity, gameOrderNo, "gem_100", 4.99f, "goods_1", "extra", "Gems", callBack);
        // Waits until the manager calls launchBillingFlow on the store.
        await(() -> store.launched);
        // ORDERS is shared by all tests, so the order is matched on both the game order number and
        // this account's uid.
        for (PayRoutes.Order o : PayRoutes.ORDERS.values()) {
            if (gameOrderNo.equals(o.gameOrderNo) && account.uid.equals(o.uid)) {
                return o.sdkOrderNo;
            }
        }
        // Fails the test if the server never created an order for this payment.
        throw new AssertionError("no SDK order for " + gameOrderNo);
    }

    /** A purchase as Play hands it over: its JSON and Play's signature of it (here the test's key). */
    private Purchase purchase(String sdkOrder, String productId, String playOrderId, String token) throws Exception {
        String json = "{\"orderId\":\"" + playOrderId + "\",\"packageName\":\"com.rallero.api\",\"productId\":\"" + productId
                + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"" + token + "\",\"quantity\":1,\"acknowledged\":false,"
                + "\"obfuscatedAccountId\":\"" + MuuServer.md5(account.uid) + "\",\"obfuscatedProfileId\":\"" + sdkOrder + "\"}";
        // SHA1withRSA over the exact UTF-8 bytes of this JSON, then Base64-encoded. Any change to
        // the JSON after signing breaks verification.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(playKeys.getPrivate());
        signer.update(json.getBytes(StandardCharsets.UTF_8));
        return new Purchase(json, Base64.getEncoder().encodeToString(signer.sign()));
    }

    private static ProductDetails product(String id) throws Exception {
        // ProductDetails has no public constructor, so its declared constructor taking the product
        // JSON is reached through reflection.
        Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(String.class);
        c.setAccessible(true);
        // priceAmountMicros 4990000 is 4.99 in millionths, the same amount passed to onlinePay.
        return c.newInstance("{\"productId\":\"" + id + "\",\"type\":\"inapp\",\"title\":\"Gems\",\"name\":\"Gems\",\"description\":\"100 gems\","
                + "\"oneTimePurchaseOfferDetails\":{\"priceAmountMicros\":4990000,\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"$4.99\"}}");
    }

    private static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
    }

    private static void setClient(BillingClient client) {
        try {
            // The previous client is destroyed through the manager before mBillingClient is
            // overwritten. set(null, ...) works only because the field is static.
            GoogleProductMgr.getInstance().destoryClient();
            Field f = GoogleProductMgr.class.getDeclaredField("mBillingClient");
            f.setAccessible(true);
            f.set(null, client);
        } catch (ReflectiveOperationException e) {
            // A reflection failure, such as a renamed field, fails the test at once.
            throw new AssertionError(e);
        }
    }

    /**
     * Polls up to 300 times, idling the main looper and sleeping 20 ms between checks, so about 6
     * seconds in all. A last idle runs anything posted after the final sleep before the condition
     * is asserted.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The test's own store: connected, lists the test's product, opens every flow, records what is consumed; it sells nothing by itself. */
    static class StoreClient extends BillingClient {
        final List<String> consumed = new ArrayList<>();
        ProductDetails product;
        boolean launched;

        /**
         * Always reports a live connection; startConnection and endConnection do nothing.
         */
        @Override public boolean isReady() { return true; }
        @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
        @Override public BillingResult isFeatureSupported(String feature) { return ok(); }
        /**
         * Opens no screen; it only records that a flow was launched and answers OK.
         */
        @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            launched = true;
            return ok();
        }
        /**
         * Records the token and replies OK on the calling thread, before consumeAsync returns.
         */
        @Override public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
            consumed.add(params.getPurchaseToken());
            l.onConsumeResponse(ok(), params.getPurchaseToken());
        }
        @Override public void startConnection(BillingClientStateListener l) { }
        @Override public void endConnection() { }
        @Override public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) { return ok(); }
        @Override public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) { return ok(); }
        @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { return ok(); }
        /**
         * These overrides answer nothing: the listeners passed to them are never called.
         */
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) { }
        @Override public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) { }
        @Override public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) { }
        @Override public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) { }
        @Override public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) { }
        @Override public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) { }
        /**
         * Every product query gets the one product set by startFlow, whatever was asked for.
         */
        @Override public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) {
            l.onProductDetailsResponse(ok(), Collections.singletonList(product));
        }
        @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) { }
        @Override public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) { }
        @Override public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) { }
        @Override public void queryPurchasesAsync(String type, PurchasesResponseListener l) { }
        @Override public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) { }
    }
}
