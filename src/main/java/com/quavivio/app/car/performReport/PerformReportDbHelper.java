/*
 * Process-wide ORMLite open helper over one SQLite file. getHelper builds it once from the
 * application context, and the first open creates the TopicLabelDB table. Because upgrades rerun
 * the same create-if-missing step, new tables appear after a version bump but existing tables keep
 * their old columns.
 */
package com.quavivio.app.car.performReport;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quavivio.app.car.db.TopicLabelDB;

import java.sql.SQLException;

/**
 * The app's ORMLite database, one helper for the process; its DAOs come from getDao(Class).
 */
public class PerformReportDbHelper extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "perform_report.db";
    private static final int DB_VERSION = 1;

    private static PerformReportDbHelper helper;

    private PerformReportDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized PerformReportDbHelper getHelper(Context context) {
        if (helper == null) {
            // The application context is kept, so the singleton never holds an Activity; contexts
            // passed by later callers are ignored.
            helper = new PerformReportDbHelper(context.getApplicationContext());
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, TopicLabelDB.class);
        } catch (SQLException e) {
            // A failed create is rethrown unchecked, so opening the database fails instead of
            // continuing without the table.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Reuses onCreate; createTableIfNotExists leaves tables that already exist, and their
        // rows, as they are.
        onCreate(database, connectionSource);
    }
}
