/*
 * Keeps saved login accounts in a one-table SQLite database behind static helpers. Every call goes
 * through db(), which lazily builds one helper bound to the application context and returns its
 * writable database. Rows are keyed by userId, so saving an existing account replaces its row
 * rather than adding a second one. read() maps the current cursor row back into a LoginUserInfo.
 */
package com.weldeno.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weldeno.moduel.login.LoginUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts that have logged in on this device, most recently saved first.
 */
public class UserDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "muu_users.db";
    private static final String TABLE = "login_user";
    private static UserDBHelper instance;
    private final Context appContext;

    private UserDBHelper(Context appContext) {
        super(appContext, DB_NAME, null, 1);
        this.appContext = appContext;
    }

    /**
     * Synchronized so that concurrent first calls build only one helper. A new helper is made only
     * when the application context differs by identity from the one the current helper holds.
     */
    private static synchronized SQLiteDatabase db(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new UserDBHelper(appContext);
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // userId being the primary key is what lets updateUser's CONFLICT_REPLACE overwrite an
        // account instead of inserting a duplicate.
        db.execSQL("CREATE TABLE " + TABLE + " (userId TEXT PRIMARY KEY, userName TEXT, passwd TEXT,"
                + " autoToken TEXT, alias TEXT, type INTEGER, loginCount INTEGER)");
    }

    /**
     * onCreate runs only for a new database file. A change to the CREATE statement reaches
     * existing installs only if the version passed in the constructor is raised and this method
     * migrates the table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Saved accounts, the last one saved first (a replaced row gets the newest rowid).
     */
    public static List<LoginUserInfo> getUserList(Context context) {
        List<LoginUserInfo> list = new ArrayList<>();
        try (Cursor c = db(context).query(TABLE, null, null, null, null, null, "rowid DESC")) {
            while (c.moveToNext()) {
                list.add(read(c));
            }
        }
        return list;
    }

    /**
     * The saved account with this user id, or null.
     */
    public static LoginUserInfo getUser(Context context, String userId) {
        // A null id returns before querying, because a null bind argument makes the query throw.
        // An unknown id also yields null.
        if (userId == null) {
            return null;
        }
        try (Cursor c = db(context).query(TABLE, null, "userId = ?", new String[]{userId}, null, null, null)) {
            return c.moveToFirst() ? read(c) : null;
        }
    }

    /**
     * Saves the account (insert or replace by user id) and makes it the latest one.
     */
    public static void updateUser(Context context, LoginUserInfo user) {
        ContentValues values = new ContentValues();
        values.put("userId", user.userId);
        values.put("userName", user.userName);
        values.put("passwd", user.passwd);
        values.put("autoToken", user.autoToken);
        values.put("alias", user.alias);
        values.put("type", user.type);
        values.put("loginCount", user.loginCount);
        // The whole row is rewritten, so every column must already be set on user. loginCount is
        // stored exactly as given, which means the caller does any incrementing.
        db(context).insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Forgets the saved account with this user id.
     */
    public static void deleteUser(Context context, String userId) {
        db(context).delete(TABLE, "userId = ?", new String[]{userId});
    }

    /**
     * Columns are looked up by name, so their order in the table doesn't matter, and a missing
     * column throws IllegalArgumentException.
     */
    private static LoginUserInfo read(Cursor c) {
        LoginUserInfo user = new LoginUserInfo();
        user.userId = c.getString(c.getColumnIndexOrThrow("userId"));
        user.userName = c.getString(c.getColumnIndexOrThrow("userName"));
        user.passwd = c.getString(c.getColumnIndexOrThrow("passwd"));
        user.autoToken = c.getString(c.getColumnIndexOrThrow("autoToken"));
        user.alias = c.getString(c.getColumnIndexOrThrow("alias"));
        user.type = c.getInt(c.getColumnIndexOrThrow("type"));
        user.loginCount = c.getInt(c.getColumnIndexOrThrow("loginCount"));
        return user;
    }
}
