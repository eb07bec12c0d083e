/*
 * Opens cmoa.db at version 1 and creates the cmoa table on first use. The table holds one row per
 * service: its name, its service JSON (si) and a sort value.
 */
package com.quavivio.app.car.tabservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of table "cmoa": the user's services of the service grid (name, service JSON, order).
 */
public class CmoaDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "cmoa.db";
    /**
     * Raising this runs onUpgrade, which drops the table with its rows.
     */
    private static final int DB_VERSION = 1;

    public CmoaDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS cmoa (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, si TEXT, sort INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade discards every stored row; the table is rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS cmoa");
        onCreate(db);
    }
}
