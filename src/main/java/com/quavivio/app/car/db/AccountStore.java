/*
 * Opens one SQLite database with two tables, saved accounts and cars queried for traffic
 * violations. Each table is keyed by a unique column (account, chepai_number), and every save
 * stamps saved_time in milliseconds. A save replaces the row with the same key, so saving again
 * both updates the row and moves it to the top of the newest-first lists. All methods are
 * synchronized on the helper, and each read closes its cursor in finally.
 */
package com.quavivio.app.car.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavivio.app.car.bean.Account;
import com.quavivio.app.car.bean.WeiZhang;

import java.util.ArrayList;

/**
 * The saved logins (CarOnlineApp.mDb): one row per account name with its encrypted password and
 * the time it was last saved. getAccounts() lists them newest first, so the first one is the
 * account that logged in last.
 */
public class AccountStore extends SQLiteOpenHelper {
    private static final String DB_NAME = "caronline.db";
    private static final int DB_VERSION = 2;
    private static final String TABLE_ACCOUNT = "account";
    private static final String TABLE_WEIZHANG = "weizhang";

    public AccountStore(Context context) {
        // The application context keeps the helper from holding on to an activity.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade reuse this method without dropping saved rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ACCOUNT
                + " (account TEXT PRIMARY KEY, password TEXT, time TEXT, saved_time INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_WEIZHANG
                + " (chepai_number TEXT PRIMARY KEY, short_name TEXT, chejia_number TEXT, engine_number TEXT, saved_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading only creates missing tables; existing tables keep their rows and columns as
        // they are.
        onCreate(db);
    }

    public synchronized ArrayList<Account> getAccounts() {
        ArrayList<Account> accounts = new ArrayList<Account>();
        Cursor cursor = null;
        try {
            // Orders by saved_time descending, so the account saved last comes first; saved_time
            // itself is not read back.
            cursor = getReadableDatabase().query(TABLE_ACCOUNT, new String[]{"account", "password", "time"},
                    null, null, null, null, "saved_time DESC");
            while (cursor.moveToNext()) {
                Account account = new Account();
                account.account = cursor.getString(0);
                account.password = cursor.getString(1);
                account.time = cursor.getString(2);
                accounts.add(account);
            }
        } catch (Exception e) {
            // A read error is printed, and the accounts read so far are returned, possibly none.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return accounts;
    }

    /**
     * Saves the account, replacing a saved one of the same name, and makes it the newest.
     */
    public synchronized void insertAccount(Account account) {
        // Accounts without a name are ignored, since the name is the key.
        if (account == null || account.account == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("account", account.account);
        values.put("password", account.password);
        values.put("time", account.time);
        values.put("saved_time", System.currentTimeMillis());
        // CONFLICT_REPLACE deletes the row with the same account and inserts this one, so the old
        // password and time are dropped and saved_time becomes now.
        getWritableDatabase().insertWithOnConflict(TABLE_ACCOUNT, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void deleteAccount(String account) {
        if (account == null) {
            return;
        }
        // Deleting a name that is not saved changes nothing.
        getWritableDatabase().delete(TABLE_ACCOUNT, "account = ?", new String[]{account});
    }

    /** the cars queried for violations (WeiZhangMainActivity), newest first */
    public synchronized ArrayList<WeiZhang> getWeiZhangList() {
        ArrayList<WeiZhang> list = new ArrayList<WeiZhang>();
        Cursor cursor = null;
        try {
            // Unlike getAccounts(), this method has no catch, so a database error reaches the
            // caller; the cursor is still closed.
            cursor = getReadableDatabase().query(TABLE_WEIZHANG,
                    new String[]{"short_name", "chepai_number", "chejia_number", "engine_number"},
                    null, null, null, null, "saved_time DESC");
            while (cursor.moveToNext()) {
                // Columns are read in the constructor's order: short name, plate, frame number,
                // engine number.
                list.add(new WeiZhang(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /** keeps the car's numbers, replacing those saved for the same plate */
    public synchronized void saveWeiZhang(WeiZhang weiZhang) {
        ContentValues values = new ContentValues();
        values.put("short_name", weiZhang.short_name);
        values.put("chepai_number", weiZhang.chepai_number);
        values.put("chejia_number", weiZhang.chejia_number);
        values.put("engine_number", weiZhang.engine_number);
        values.put("saved_time", System.currentTimeMillis());
        // The plate is the key, so saving the same plate again overwrites the other three numbers
        // and sets saved_time to now.
        getWritableDatabase().insertWithOnConflict(TABLE_WEIZHANG, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
