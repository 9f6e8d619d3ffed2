/*
 * Saves accounts through UserDBHelper and reads them back. Saving an id that is already stored
 * replaces that entry instead of adding one, and getUserList orders entries by the most recent
 * save.
 */
package com.weldeno.local;

import android.content.Context;

import com.weldeno.moduel.login.LoginUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserDBHelperTest {

    /**
     * Builds an account whose passwd is "md5-" plus the name, so each account's stored value can
     * be told apart on read-back.
     */
    private static LoginUserInfo user(String id, String name, int type) {
        LoginUserInfo user = new LoginUserInfo();
        user.userId = id;
        user.userName = name;
        user.passwd = "md5-" + name;
        user.type = type;
        return user;
    }

    @Test
    public void savedAccountsAreKeptByIdWithTheLastSavedFirst() {
        Context context = RuntimeEnvironment.getApplication();
        UserDBHelper.updateUser(context, user("1", "alice@example.com", 0));
        UserDBHelper.updateUser(context, user("2", "0912345678", 3));
        LoginUserInfo again = user("1", "alice@example.com", 0);
        again.alias = "Alice";
        again.loginCount = 2;
        // Saving id 1 a second time, now with an alias and a login count, must update the existing
        // row and move it ahead of id 2.
        UserDBHelper.updateUser(context, again);

        List<LoginUserInfo> list = UserDBHelper.getUserList(context);
        assertEquals(2, list.size());
        assertEquals("1", list.get(0).userId);
        assertEquals("2", list.get(1).userId);
        LoginUserInfo saved = UserDBHelper.getUser(context, "1");
        // getAutoLoginName yields the alias set on the last save rather than the user name.
        assertEquals("Alice", saved.getAutoLoginName());
        assertEquals("md5-alice@example.com", saved.passwd);
        assertEquals(2, saved.loginCount);
        // An id that was never saved gives null rather than an empty object.
        assertNull(UserDBHelper.getUser(context, "3"));
    }
}
