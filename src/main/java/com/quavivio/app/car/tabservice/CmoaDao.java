/*
 * Contract for a store of grid items addressed by SQL-style where clauses with positional
 * arguments; queries return rows as column-to-value string maps.
 */
package com.quavivio.app.car.tabservice;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

public interface CmoaDao {

    boolean insert(GridViewItem pm);

    boolean update(ContentValues values, String whereClause, String[] whereArgs);

    boolean delete(String whereClause, String[] whereArgs);

    Map<String, String> queryOne(String whereClause, String[] whereArgs);

    List<Map<String, String>> queryAll(String whereClause, String[] whereArgs);

    void clear();
}
