/*
 * Robolectric tests that log in through the SDK as a new guest, open the user-center dialog from
 * the float logo, and check each page against the in-memory server state in MuuServer.STATE. Setup
 * finds the server account by the session's user id and wraps it in a UserCenterRoutes user, so a
 * test can seed points, logs, gifts or coupons before it opens a page. Pages open through grid
 * clicks by item index, host.replaceFragment, or taps on views in the host dialog. Each test then
 * polls with await until the asynchronous request lands, and asserts both the page text and the
 * server fields. Taps wait past the fast-click guard and then drain the main looper.
 */
package com.weldeno.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.rallero.api.SdkTestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallero.api.R;
import com.rallero.api.SdkTestSupport;
import com.rallero.stub.MuuServer;
import com.rallero.stub.MuuServerState;
import com.rallero.stub.MuuServerState.Account;
import com.rallero.stub.MuuServerState.Role;
import com.rallero.stub.PayRoutes;
import com.rallero.stub.UserCenterRoutes;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.init.MuuFloatClass;
import com.weldeno.moduel.login.LoginRequestApi;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.utils.CryptionUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * After a login against the stand-in server, each user-center page opens from the float logo's
 * dialog, shows what the server holds for that user, and its actions change it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserCenterTest {
    private Activity activity;
    /**
     * Server-side record of the logged-in guest; tests read its uid, type, pw, email and token to
     * see what a page changed on the server.
     */
    private Account account;
    /**
     * Per-user server data for the account; fields set here before a page opens are what that page
     * loads.
     */
    private UserCenterRoutes.User user;
    /**
     * Landscape user-center dialog, found under the fragment tag "android"; page() reads its
     * content container.
     */
    private CustomerSdkDialog host;

    @Before
    public void loginAndOpenUserCenter() throws Exception {
        activity = SdkTestSupport.startSdk();
        // a new device: each test logs in as a new guest
        SdkSession.getInstance().setDeviceNo("uc-" + System.nanoTime());
        // One-element array so the anonymous listener can write back: null means pending, "ok"
        // success, anything else is the failure message, which assertEquals then prints.
        String[] result = {null};
        LoginRequestApi.loginGuest(new IRequestListener<String>() {
            @Override
            public void success(String data) {
                result[0] = "ok";
            }

            @Override
            public void failed(int code, String msg) {
                result[0] = msg;
            }
        });
        await(() -> result[0] != null);
        assertEquals("ok", result[0]);
        // Looks up the account whose uid equals the session's current user id, which the guest
        // login just set.
        account = MuuServer.STATE.find(a -> a.uid.equals(SdkSession.getInstance().getCurrentUserId()));
        user = UserCenterRoutes.of(account);
        MuuFloatClass.getInstance().showFloatWindow(activity, "2", false, false, null);
        MuuFloatClass.getInstance().openSdkDialog(activity, false);
        // Runs the pending fragment transaction, so the lookup by tag below finds the dialog.
        idle();
        host = (CustomerSdkDialog) activity.getFragmentManager().findFragmentByTag("android");
    }

    /**
     * Robolectric's main looper is paused, so posted work, fragment commits and click results run
     * only when drained here.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view after the fast-click guard (500 ms) let go. */
    private static void tap(View v) throws InterruptedException {
        // The extra 50 ms keeps back-to-back taps from landing inside the guard window.
        Thread.sleep(550);
        v.performClick();
        idle();
    }

    private static void tapItem(RecyclerView list, int position, int id) throws InterruptedException {
        // A RecyclerView has no child views until measured and laid out; the fixed 1080 x 4000
        // size gives room so the item at position is a laid-out child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        tap(list.getChildAt(position).findViewById(id));
    }

    /**
     * The page changes after each navigation, so callers fetch it again rather than keeping an old
     * reference.
     */
    private Fragment page() {
        return host.getChildFragmentManager().findFragmentById(R.id.fragment_content);
    }

    private static Fragment child(Fragment parent, int container) {
        return parent.getChildFragmentManager().findFragmentById(container);
    }

    /**
     * Searches the host dialog's whole view, so it also reaches entries such as the news or gift
     * banners outside the current page.
     */
    private <T extends View> T view(int id) {
        return host.getView().findViewById(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int count(View root, int id) {
        RecyclerView.Adapter<?> a = ((RecyclerView) root.findViewById(id)).getAdapter();
        // A missing adapter counts as 0, so await polls can start before the page has loaded its
        // list.
        return a == null ? 0 : a.getItemCount();
    }

    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    @Test
    public void gridShowsTheUserAndOpensPersonalInfo() throws Exception {
        // Seeded before the info page loads, so "30" below comes from the server.
        user.points = 30;
        UserModelFragment grid = (UserModelFragment) page();
        // The account name "M" + uid appearing shows the user data has arrived; with default
        // settings the grid has 9 tiles.
        await(() -> text(grid.getView(), R.id.user_account_name).equals("M" + account.uid));
        assertEquals(9, count(grid.getView(), R.id.user_model_recycler_view));

        // Grid index 1 opens the personal info page.
        grid.UserModelClick(1);
        idle();
        View info = page().getView();
        await(() -> text(info, R.id.user_points_tv).equals("30"));
        assertEquals(account.name, text(info, R.id.user_account_tv));
        assertEquals("0", text(info, R.id.user_level_tv));
    }

    /** What the server sets shows: the recharge tile (light "1" at login), the privacy page (init), customer service (the ticket page sent at login). */
    @Test
    public void serverSettingsShowTheRechargeTilePrivacyPageAndCustomerService() throws Exception {
        // These settings live in shared static state; the finally block restores the defaults so
        // later tests still see 9 tiles.
        MuuServerState s = MuuServer.STATE;
        s.light = "1";
        s.privacyPolicy = "https://game.example/privacy";
        s.ticketLoginUrl = "https://service.game.example/ticket";
        try {
            // The open dialog is closed and setup runs again, so a fresh login and dialog pick up
            // the new settings.
            host.dismiss();
            loginAndOpenUserCenter();
            UserModelFragment grid = (UserModelFragment) page();
            // With light "1" the grid gains the recharge tile: 10 instead of 9.
            await(() -> count(grid.getView(), R.id.user_model_recycler_view) == 10);
            grid.UserModelClick(7);
            // The grid click starts a browser intent, read back from the shadow activity's queue
            // of started activities.
            assertEquals("https://game.example/privacy", shadowOf(activity).getNextStartedActivity().getDataString());
            // Direct grid clicks skip tap(), so this sleep clears the fast-click guard before the
            // second click.
            Thread.sleep(550);
            grid.UserModelClick(6);
            assertEquals("https://service.game.example/ticket", shadowOf(activity).getNextStartedActivity().getDataString());
        } finally {
            s.light = "0";
            s.privacyPolicy = "";
            s.ticketLoginUrl = "";
        }
    }

    @Test
    public void recordPagesListOrdersCoinsAndPointExchanges() throws Exception {
        // An order stored under this user's uid, so the recharge record list should show exactly
        // one row.
        PayRoutes.Order paid = new PayRoutes.Order();
        paid.sdkOrderNo = "RL" + System.currentTimeMillis() + "7";
        paid.uid = account.uid;
        paid.gameOrderNo = "game-" + account.uid;
        paid.productId = "gem_100";
        paid.price = "4.99";
        paid.purchaseToken = "token";
        PayRoutes.ORDERS.put(paid.sdkOrderNo, paid);
        // One coin log row and one point order, so each record tab below should also list one
        // entry.
        user.coinLog.add(new String[]{"2026-01-01 10:00:00", "50", "bind mobile"});
        user.pointOrders.add(new JSONObject().put("platform_orderno", "PO1").put("goods_id", "1").put("goods_name", "Gem pack")
                .put("receive_name", "").put("mobile", "").put("address", "").put("add_time", "2026-01-02").put("point", "100"));
        ((UserModelFragment) page()).UserModelClick(21);
        idle();
        // Index 21 opens the records page, whose tabs swap a child fragment in record_content, so
        // child() is read again inside every poll.
        Fragment records = page();
        await(() -> count(child(records, R.id.record_content).getView(), R.id.recharge_record_recyclerview) == 1);

        tap(records.getView().findViewById(R.id.platform_coin_tv));
        await(() -> count(child(records, R.id.record_content).getView(), R.id.platform_coin_recyclerview) == 1);

        tap(records.getView().findViewById(R.id.point_exchange_tv));
        await(() -> count(child(records, R.id.record_content).getView(), R.id.point_exchange_recycler) == 1);
    }

    @Test
    public void guestUpgradesToEmailThenResetsThePassword() throws Exception {
        // The address is built from the uid, so no other account in the shared state already holds
        // it.
        String email = "up" + account.uid + "@example.com";
        ((UserModelFragment) page()).UserModelClick(3);
        idle();
        View upgrade = page().getView();
        type(upgrade, R.id.email_input_edit, email);
        tap(upgrade.findViewById(R.id.reset_pwd_send_verify_tv));
        // The server keeps each sent code under "e:" + email; the test reads it from there instead
        // of an inbox.
        await(() -> MuuServer.STATE.codes.containsKey("e:" + email));
        type(upgrade, R.id.verify_input_edit, MuuServer.STATE.codes.get("e:" + email));
        type(upgrade, R.id.pwd_input_edit, "secret12");
        type(upgrade, R.id.again_pwd_input_edit, "secret12");
        tap(upgrade.findViewById(R.id.comfirm_btn_tv));
        // A successful upgrade returns the dialog to the grid.
        await(() -> page() instanceof UserModelFragment);
        // Type "1" marks the upgraded account, and the server stores the MD5 of the password, not
        // the text.
        assertEquals("1", account.type);
        assertEquals(CryptionUtil.encodeMd5("secret12"), account.pw);
        assertEquals("1", SdkSession.getInstance().getAccountType());

        ((UserModelFragment) page()).UserModelClick(2);
        idle();
        View reset = page().getView();
        // The reset page prefills the email that the upgrade just bound.
        assertEquals(email, text(reset, R.id.email_input_edit));
        tap(reset.findViewById(R.id.reset_pwd_send_verify_tv));
        await(() -> MuuServer.STATE.codes.containsKey("e:" + email));
        type(reset, R.id.verify_input_edit, MuuServer.STATE.codes.get("e:" + email));
        type(reset, R.id.pwd_input_edit, "newpass34");
        type(reset, R.id.again_pwd_input_edit, "newpass34");
        tap(reset.findViewById(R.id.comfirm_btn_tv));
        // Polls until the stored hash matches the new password.
        await(() -> CryptionUtil.encodeMd5("newpass34").equals(account.pw));
    }

    @Test
    public void passwordResetChecksTheInputBeforeAsking() throws Exception {
        ((UserModelFragment) page()).UserModelClick(2);
        idle();
        View reset = page().getView();
        // Each row holds a password, its repeat and the toast expected: a mismatch, a length below
        // 6, then a character the rule refuses.
        String[][] cases = {{"secret12", "secret13", "The passwords differ"}, {"abc", "abc", "Password length must be 6-20"},
                {"secret_12", "secret_12", "Password: 5-20 letters or digits"}};
        for (String[] c : cases) {
            type(reset, R.id.pwd_input_edit, c[0]);
            type(reset, R.id.again_pwd_input_edit, c[1]);
            tap(reset.findViewById(R.id.comfirm_btn_tv));
            // The toast uses its own layout, so its message is read from ch_toast_tv.
            assertEquals(c[2], ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.ch_toast_tv)).getText().toString());
        }
    }

    @Test
    public void bindEmailBindsItOnTheServer() throws Exception {
        String email = "bind" + account.uid + "@example.com";
        // Page index 4 is the bind-email page, opened directly through the host.
        host.replaceFragment(4);
        idle();
        View bind = page().getView();
        type(bind, R.id.email_need_input_edit, email);
        tap(bind.findViewById(R.id.send_verify_btn_tv));
        await(() -> MuuServer.STATE.codes.containsKey("e:" + email));
        type(bind, R.id.verify_need_input_edit, MuuServer.STATE.codes.get("e:" + email));
        tap(bind.findViewById(R.id.confirm_btn_tv));
        // The session flag flips once the server confirms the binding.
        await(() -> SdkSession.getInstance().isBoundEmail());
        assertEquals(email, account.email);
    }

    @Test
    public void deleteAccountRemovesItFromTheServer() throws Exception {
        ((UserModelFragment) page()).UserModelClick(8);
        idle();
        // Taps the confirm button of the delete dialog, looked up by its resource name.
        SdkTestSupport.tap("account_delete_sure");
        await(() -> !MuuServer.STATE.accounts.contains(account));
    }

    @Test
    public void logoutEndsTheSessionOnTheServer() throws Exception {
        ((UserModelFragment) page()).UserModelClick(9);
        // The server marks the logout by clearing the account's token.
        await(() -> account.token == null);
    }

    @Test
    public void newsListsTasksAndSignsIn() throws Exception {
        tap(view(R.id.linear_layout_news_banner));
        NewsFragment news = (NewsFragment) page();
        await(() -> count(news.getView(), R.id.task_recycler_view) == 1);
        // The sign-in button stays disabled until the page has loaded its state.
        await(() -> news.getView().findViewById(R.id.user_qiandao_img).isEnabled());
        tap(news.getView().findViewById(R.id.user_qiandao_img));
        // A new guest starts at 0 points, so one sign-in brings the total to 10 and the page shows
        // "+10".
        await(() -> user.points == 10 && !text(news.getView(), R.id.qiandao_success_tv).isEmpty());
        assertEquals("+10", text(news.getView(), R.id.qiandao_success_tv));
    }

    /** A sign-in that the server refuses, tapped again at once: the dropped tap leaves no spinner up. */
    @Test
    public void signInTappedAgainAtOnceLeavesNoSpinner() throws Exception {
        tap(view(R.id.linear_layout_news_banner));
        View news = page().getView();
        // The same check runs for the button found from the host's view and for the one found in
        // the page's view.
        for (View signIn : new View[]{view(R.id.user_qiandao_img), news.findViewById(R.id.user_qiandao_img)}) {
            await(signIn::isEnabled);
            // Today's date as the last sign-in makes the server refuse this request.
            user.lastSignIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
            tap(signIn);
            // Waits until the spinner from the refused request has closed.
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
            // Clicked with no sleep, so the tap falls inside the guard; idle then shows that no
            // spinner was left up.
            signIn.performClick();
            idle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** One list at a time: all gifts, then the claimed one under "My gifts". */
    @Test
    public void giftClaimShowsItsCodeAndMyGifts() throws Exception {
        tap(view(R.id.main_linearlayout_gift));
        View gifts = page().getView();
        RecyclerView list = gifts.findViewById(R.id.gift_recycler_view);
        // The server offers two gifts; only the all-gifts list is visible at first.
        await(() -> count(gifts, R.id.gift_recycler_view) == 2);
        assertTrue(list.isShown() && !gifts.findViewById(R.id.my_gift_recycler_view).isShown());
        // Tapping the first item's claim area opens the confirmation dialog.
        tapItem(list, 0, R.id.receive_layout);
        SdkTestSupport.tap("sure_receive_btn");
        // The server records the claimed code under gift id "1", and the dialog that follows shows
        // that same code.
        await(() -> user.gifts.containsKey("1"));
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.gift_code_tv) != null);
        assertEquals(user.gifts.get("1"), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.gift_code_tv)).getText().toString());

        // Closed so the next tap reaches the page behind the dialog.
        ShadowDialog.getLatestDialog().dismiss();
        tap(gifts.findViewById(R.id.my_gift_tv));
        await(() -> count(gifts, R.id.my_gift_recycler_view) == 1);
        assertTrue(gifts.findViewById(R.id.my_gift_recycler_view).isShown() && !list.isShown());
    }

    @Test
    public void couponClaimMovesItToMyCoupons() throws Exception {
        tap(view(R.id.main_linearlayout_customer));
        Fragment coupons = page();
        // The coupon page holds its list in a child fragment of coupon_content; the server offers
        // two coupons.
        await(() -> count(child(coupons, R.id.coupon_content).getView(), R.id.coupon_list_recycler_view) == 2);
        tapItem(child(coupons, R.id.coupon_content).getView().findViewById(R.id.coupon_list_recycler_view), 0, R.id.coupon_item_const_layout);
        SdkTestSupport.tap("dialog_sure_btn");
        await(() -> user.coupons.containsKey("1"));
        // After a claim the child fragment becomes MyCouponFragment listing the one claimed
        // coupon.
        await(() -> child(coupons, R.id.coupon_content) instanceof MyCouponFragment
                && count(child(coupons, R.id.coupon_content).getView(), R.id.my_coupon_recyclerview) == 1);
    }

    @Test
    public void vipLevelFollowsExpAndTheVipGiftPaysPoints() throws Exception {
        // The level, privileges, EXP to next level and bar progress asserted below are what the
        // page derives from this exp.
        user.exp = 600;
        Role role = new Role();
        role.uid = account.uid;
        role.serverNo = "3";
        role.roleId = "r1";
        role.roleName = "Hero";
        // Role key is uid|server|roleId; with one role the gift page fills its role spinner and
        // hides the no-role notice.
        MuuServer.STATE.roles.put(account.uid + "|3|r1", role);
        tap(view(R.id.linear_layout_vip_interests));
        UserLevelFragment level = (UserLevelFragment) page();
        await(() -> text(level.getView(), R.id.vip_level_tv).equals("VIP 2"));
        assertEquals("VIP privileges 3/7", text(level.getView(), R.id.membership_interests_tv));
        assertEquals("EXP to next level: 390 EXP", text(level.getView(), R.id.level_exp_tv));
        assertEquals(60, ((android.widget.ProgressBar) level.getView().findViewById(R.id.user_level_pb)).getProgress());

        // Tab 1 puts the VIP gift page into vip_equity_framelayout.
        level.onClick(1);
        idle();
        View gift = child(level, R.id.vip_equity_framelayout).getView();
        await(() -> ((android.widget.Spinner) gift.findViewById(R.id.role_spinner)).getAdapter() != null);
        assertEquals(View.GONE, gift.findViewById(R.id.no_role_content).getVisibility());
        tap(gift.findViewById(R.id.receive_vip_gift));
        SdkTestSupport.tap("sure_receive_btn");
        // Points rise from 0 to 50, and the server records that the level 2 gift was taken.
        await(() -> user.points == 50);
        assertTrue(user.vipGifts.contains(2));
    }

    @Test
    public void portraitUserCenterSwapsItsPages() throws Exception {
        // Closing the landscape dialog and setting the session to portrait makes openSdkDialog
        // build CustomerPorSdkDialog under the same tag.
        host.dismiss();
        SdkSession.init(activity, Configuration.ORIENTATION_PORTRAIT);
        MuuFloatClass.getInstance().openSdkDialog(activity, false);
        idle();
        CustomerPorSdkDialog por = (CustomerPorSdkDialog) activity.getFragmentManager().findFragmentByTag("android");
        Fragment grid = por.getChildFragmentManager().findFragmentById(R.id.fragment_content);
        await(() -> text(grid.getView(), R.id.user_account_name).equals("M" + account.uid));

        tap(por.getView().findViewById(R.id.linear_layout_vip_interests));
        UserLevelFragment level = (UserLevelFragment) por.getChildFragmentManager().findFragmentById(R.id.fragment_content);
        // The guest has no exp, so the level reads VIP 0.
        await(() -> text(level.getView(), R.id.vip_level_tv).equals("VIP 0"));
        // Tab 3 shows the VIP recharge record list.
        level.onClick(3);
        idle();
        assertTrue(count(por.getView(), R.id.vip_RechargeRecord_RecyclerView) > 0);
    }

    @Test
    public void pointMallShowsTypesAndTheirGoods() throws Exception {
        tap(view(R.id.linear_layout_point_mall));
        View mall = page().getView();
        // The mall lists two goods types and the two goods of the shown type.
        await(() -> count(mall, R.id.point_mall_type_recyclerview) == 2 && count(mall, R.id.recyclerview_point_mall) == 2);
    }
}
