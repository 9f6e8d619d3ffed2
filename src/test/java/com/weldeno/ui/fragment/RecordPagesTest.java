package com.weldeno.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallero.api.R;
import com.rallero.stub.MuuServer;
import com.rallero.stub.MuuServerState.Account;
import com.rallero.stub.PayRoutes;
import com.weldeno.local.SdkSession;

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
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rechargeRecordsShowTheUsersOrders() throws Exception {
        PayRoutes.Order paid = new PayRoutes.Order();
        paid.sdkOrderNo = "RL" + System.currentTimeMillis() + "1";
        paid.uid = account.uid;
        paid.price = "4.99";
        paid.purchaseToken = "token";
        PayRoutes.ORDERS.put(paid.sdkOrderNo, paid);
        View page = show(RechargeRecordFragment.newInstance());
        RecyclerView list = page.findViewById(R.id.recharge_record_recyclerview);
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        TextView order = list.getChildAt(0).findViewById(R.id.item_recharge_record_order);
        assertTrue(order.getText().toString().contains(paid.sdkOrderNo));
    }
}
