/*
 * Registers through LoginDialog. It opens the register page, sends a code to a new email and reads
 * it back from MuuServer's code map, then submits the code and a repeated password. It waits for
 * the login callback and checks the new server account's email and its password stored as MD5.
 */
package com.weldeno.moduel.login;

import static com.rallero.api.SdkTestSupport.await;
import static com.rallero.api.SdkTestSupport.tap;
import static com.rallero.api.SdkTestSupport.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.rallero.api.SdkTestSupport;
import com.rallero.stub.MuuServer;
import com.rallero.stub.MuuServerState.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Register from the login dialog: email code, then the account with its password, logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegisterDialogTest {

    @Test
    public void registerWithEmailCodeAndPassword() throws Exception {
        Activity activity = SdkTestSupport.startSdk();
        SdkTestSupport.Login login = new SdkTestSupport.Login();
        new LoginDialog(activity, login, null).show();
        // The same resource name is tapped twice: here it opens the register page, at the end it
        // submits it.
        tap("register_btn_tv");
        type("register_email_edit", "cleo@example.com");
        tap("register_send_code_tv");
        await(() -> MuuServer.STATE.codes.containsKey("e:cleo@example.com"));
        type("register_code_edit", MuuServer.STATE.codes.get("e:cleo@example.com"));
        type("register_pwd_edit", "cleo123");
        type("register_again_pwd_edit", "cleo123");
        tap("register_btn_tv");
        // Registration ends in a login, so a userId on the callback means both steps succeeded.
        await(() -> login.userId != null);
        Account account = MuuServer.STATE.find(a -> a.uid.equals(login.userId));
        assertEquals("cleo@example.com", account.email);
        assertEquals(MuuServer.md5("cleo123"), account.pw);
    }
}
