/*
 * Logs in through RalleRo.login's chooser with account credentials against MuuServer. Each test
 * opens the account form, types into fields found by resource name and taps buttons. It then waits
 * on the SdkTestSupport.Login callback's userId or error, or on server state. Accounts are created
 * directly in MuuServer.STATE, with the password stored as MD5.
 */
package com.weldeno.moduel.login;

import static com.rallero.api.SdkTestSupport.await;
import static com.rallero.api.SdkTestSupport.tap;
import static com.rallero.api.SdkTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.rallero.api.RalleRo;
import com.rallero.api.SdkTestSupport;
import com.rallero.stub.MuuServer;
import com.rallero.stub.MuuServerState.Account;
import com.weldeno.local.SdkSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Account login from the chooser: password, verification code (registers a new email), forgotten password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewLoginDialogTest {

    @Test
    public void accountLoginChecksThePassword() throws Exception {
        Account account = account("ann@example.com", "secret1");
        SdkTestSupport.Login login = openAccountLogin();
        // The typed address differs in case from the stored one, and the later login still
        // succeeds with it.
        type("new_login_account_edit", "Ann@example.com");
        type("new_login_pwd_edit", "wrong1");
        tap("new_login_btn_tv");
        // A wrong password reports an error through the callback and leaves userId unset.
        await(() -> login.error != null);
        assertNull(login.userId);

        // Typing again replaces the password field; the address stays from the first attempt.
        type("new_login_pwd_edit", "secret1");
        tap("new_login_btn_tv");
        await(() -> login.userId != null);
        assertEquals(account.uid, login.userId);
        // After an account login the session's account type is "1".
        assertEquals("1", SdkSession.getInstance().getAccountType());
    }

    @Test
    public void verifyCodeLoginRegistersANewEmail() throws Exception {
        SdkTestSupport.Login login = openAccountLogin();
        type("new_login_account_edit", "new.player@example.com");
        tap("new_login_verify_btn_tv");
        await(() -> MuuServer.STATE.codes.containsKey("e:new.player@example.com"));
        // Entering the code alone is enough: no button is tapped before the login completes.
        type("input_1", MuuServer.STATE.codes.get("e:new.player@example.com"));
        await(() -> login.userId != null);
        // The login created a new server account carrying the typed address.
        Account account = MuuServer.STATE.find(a -> a.uid.equals(login.userId));
        assertEquals("new.player@example.com", account.email);
    }

    @Test
    public void forgottenPasswordIsResetByEmailCode() throws Exception {
        Account account = account("bob@example.com", "oldpass1");
        SdkTestSupport.Login login = openAccountLogin();
        // The forgotten-password page opens from the same login dialog, and the login fields are
        // used again after the reset.
        tap("new_login_forget_pwd_tv");
        type("email_input_edit", "bob@example.com");
        tap("reset_pwd_send_verify_tv");
        await(() -> MuuServer.STATE.codes.containsKey("e:bob@example.com"));
        type("verify_input_edit", MuuServer.STATE.codes.get("e:bob@example.com"));
        type("pwd_input_edit", "newpass1");
        type("again_pwd_input_edit", "newpass1");
        tap("comfirm_btn_tv");
        // The reset counts as done once the server holds the MD5 of the new password.
        await(() -> account.pw.equals(MuuServer.md5("newpass1")));

        type("new_login_account_edit", "bob@example.com");
        type("new_login_pwd_edit", "newpass1");
        tap("new_login_btn_tv");
        await(() -> login.userId != null);
        assertEquals(account.uid, login.userId);
    }

    static Account account(String email, String password) {
        // Stored as MD5, the form a login is checked against.
        Account account = MuuServer.STATE.newAccount("1", email);
        account.email = email;
        account.pw = MuuServer.md5(password);
        return account;
    }

    private static SdkTestSupport.Login openAccountLogin() throws Exception {
        Activity activity = SdkTestSupport.startSdk();
        SdkTestSupport.Login login = new SdkTestSupport.Login();
        // Opens the login chooser; account_login_btn then switches it to the account form the
        // tests fill.
        RalleRo.login(activity, login, true);
        tap("account_login_btn");
        return login;
    }
}
