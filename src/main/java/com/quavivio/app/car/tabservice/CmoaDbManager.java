/*
 * Process-wide holder of one writable SQLite connection opened through CmoaDbHelper; every insert,
 * update, delete and query targets the table "cmoa".
 */
package com.quavivio.app.car.tabservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CmoaDbManager {

    private static CmoaDbManager instance;

    private SQLiteDatabase database;
    private CmoaDbHelper helper;
    private Context context;

    private CmoaDbManager(Context context) {
        this.context = context;
        this.helper = new CmoaDbHelper(context);
        this.database = helper.getWritableDatabase();
    }

    /**
     * Only the first call's context is kept; contexts passed later are ignored until close resets
     * the instance.
     */
    public static CmoaDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new CmoaDbManager(context);
        }

        return instance;
    }

    /**
     * Nulling instance lets the next getInstance open a fresh helper and database, and this object
     * must not be used again after close.
     */
    public void close() {
        helper.close();
        helper = null;
        database.close();
        database = null;

        instance = null;
    }

    /**
     * The row id that SQLiteDatabase.insert returns, -1 on failure, is discarded here, as are the
     * affected-row counts of update and delete below.
     */
    public void insertRow(ContentValues values) {
        database.insert("cmoa", null, values);
    }

    public void updateRows(ContentValues newValues, String where, String[] wArgs) {
        database.update("cmoa", newValues, where, wArgs);
    }

    public void deleteRows(String where, String[] wArgs) {
        database.delete("cmoa", where, wArgs);
    }

    public Cursor queryRows(String[] columns, String where, String[] wArgs, String groupBy, String having, String orderBy) {
        return database.query("cmoa", columns, where, wArgs, groupBy, having, orderBy);
    }
}
