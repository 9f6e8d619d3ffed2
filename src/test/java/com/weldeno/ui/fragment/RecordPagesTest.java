package com.weldeno.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rallero.api.R;
import com.rallero.stub.MuuServer;
import com.rallero.stub.MuuServerState.Account;
import com.rallero.stub.PayRoutes;
import com.rallero.stub.UserCenterRoutes;
import com.weldeno.local.SdkSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The record pages list what the stand-in server holds for the logged-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecordPagesTest {
    private Activity activity;
    private Account account;

    @Before
    public void login() {
        MuuServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.setId(View.generateViewId());
        activity.setContentView(root);
        SdkSession.init(activity, Configuration.ORIENTATION_LANDSCAPE);
        SdkSession s = SdkSession.getInstance();
        s.setAppId(10001);
        s.setAppKey("rallero-local-app-key");
        account = MuuServer.STATE.newAccount("2", "Guest");
        account.token = "tk" + account.uid;
        s.setUserId(account.uid);
        s.setToken(account.token);
        s.setUserName(account.name);
        s.setAccountType("2");
    }

    private View show(Fragment f) {
        activity.getFragmentManager().beginTransaction().add(((View) activity.findViewById(android.R.id.content)).getId(), f).commit();
        activity.getFragmentManager().executePendingTransactions();
        return f.getView();
    }

    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        org.junit.Assert.assertTrue("timed out", done.getAsBoolean());
    }

    private static int rows(View page, int id) {
        RecyclerView list = page.findViewById(id);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void recordPagesListOrdersCoinsAndPointExchanges() throws Exception {
        PayRoutes.Order paid = new PayRoutes.Order();
        paid.sdkOrderNo = "RL" + System.currentTimeMillis() + "1";
        paid.uid = account.uid;
        paid.price = "4.99";
        paid.purchaseToken = "token";
        PayRoutes.ORDERS.put(paid.sdkOrderNo, paid);
        UserCenterRoutes.User user = UserCenterRoutes.of(account);
        user.coinLog.add(new String[]{"2026-01-01 10:00:00", "50", "bind mobile"});
        user.pointOrders.add(new JSONObject().put("platform_orderno", "PO1").put("goods_id", "1").put("goods_name", "Gem pack")
                .put("receive_name", "").put("mobile", "").put("address", "").put("add_time", "2026-01-02").put("point", "100"));

        View recharge = show(RechargeRecordFragment.newInstance());
        await(() -> rows(recharge, R.id.recharge_record_recyclerview) == 1);
        assertEquals(View.GONE, recharge.findViewById(R.id.recharge_record_nodata).getVisibility());
        View coins = show(PlatformCoinRecordFragment.newInstance());
        await(() -> rows(coins, R.id.platform_coin_recyclerview) == 1);
        View exchanges = show(PointExchangeRecordFragment.newInstance());
        await(() -> rows(exchanges, R.id.point_exchange_recycler) == 1);
    }
}
