/*
 * Drives ForgetPwdDialog on top of a LoginDialog against the MuuServer state. It sends a code to
 * the account's email, reads that code back from the server's code map, and enters it with a new
 * password. It then waits until the server's stored password equals the MD5 of the new one.
 */
package com.weldeno.moduel.email;

import static com.rallero.api.SdkTestSupport.await;
import static com.rallero.api.SdkTestSupport.tap;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.rallero.api.SdkTestSupport;
import com.rallero.stub.MuuServer;
import com.rallero.stub.MuuServerState.Account;
import com.weldeno.moduel.login.LoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The emailed-code password reset sends the new password as MD5, the form every login sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForgetPwdDialogTest {

    @Test
    public void resetStoresThePasswordTheLoginSends() throws Exception {
        Activity activity = SdkTestSupport.startSdk();
        Account account = MuuServer.STATE.newAccount("1", "dan@example.com");
        account.email = "dan@example.com";
        // The email is passed as both constructor strings. The account is created first so the
        // server has an address to send the code to.
        new ForgetPwdDialog(new LoginDialog(activity, new SdkTestSupport.Login(), null), "dan@example.com", "dan@example.com").show();
        tap("ch_dialog_forget_btn_send");
        // Codes are kept under "e:" plus the address, so a present key means the send request
        // reached the server.
        await(() -> MuuServer.STATE.codes.containsKey("e:dan@example.com"));
        type("ch_dialog_forget_edit_code", MuuServer.STATE.codes.get("e:dan@example.com"));
        type("ch_dialog_forget_edit_pwd", "danpass1");
        tap("ch_dialog_forget_btn");
        await(() -> account.pw.equals(MuuServer.md5("danpass1")));
    }

    /**
     * Each form field is a composite view found by its resource name. The EditText inside it has
     * the id ch_editview_edit, which is looked up at run time in the app's package.
     */
    private static void type(String field, String text) {
        View edit = SdkTestSupport.view(field);
        ((EditText) edit.findViewById(edit.getResources().getIdentifier("ch_editview_edit", "id", edit.getContext().getPackageName()))).setText(text);
    }
}
