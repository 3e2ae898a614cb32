/*
 * SQLite helper that owns the location table in weather.db. onCreate makes the table on first
 * open, insert adds one row per call, and queryAll reads every row back into LocationBean objects.
 * One instance is shared, built on the application context so it holds no activity. Only sid, the
 * names and the coordinates are stored; other LocationBean fields come back at their defaults.
 */
package com.king.weather.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.king.weather.bean.LocationBean;

import java.util.ArrayList;

/**
 * The saved cities, in the SQLite table "location".
 */
public class LocationDao extends SQLiteOpenHelper {
    private static LocationDao instance;

    public static synchronized LocationDao getInstance(Context context) {
        if (instance == null) {
            // The application context lives as long as the process, so the shared instance can be
            // kept for the whole process.
            instance = new LocationDao(context.getApplicationContext());
        }
        return instance;
    }

    private LocationDao(Context context) {
        // Schema version 1; raising it makes SQLite call onUpgrade on databases that already
        // exist.
        super(context, "weather.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id grows with each insert, which queryAll's newest-first order relies on.
        db.execSQL("CREATE TABLE location (_id INTEGER PRIMARY KEY AUTOINCREMENT, sid INTEGER, city TEXT,"
                + " province TEXT, country TEXT, latitude REAL, longitude REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(LocationBean locationBean) {
        ContentValues values = new ContentValues();
        values.put("sid", locationBean.sid);
        values.put("city", locationBean.city);
        values.put("province", locationBean.province);
        values.put("country", locationBean.country);
        values.put("latitude", locationBean.latitude);
        values.put("longitude", locationBean.longitude);
        // sid has no unique constraint, so the same city inserted twice gives two rows.
        getWritableDatabase().insert("location", null, values);
    }

    /**
     * The saved cities, newest first, as they are placed after the device's own position.
     */
    public ArrayList<LocationBean> queryAll() {
        ArrayList<LocationBean> list = new ArrayList<>();
        // Ordered by _id descending; e.g. rows inserted as A, B, C come back as C, B, A.
        Cursor cursor = getReadableDatabase().query("location", null, null, null, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            LocationBean bean = new LocationBean();
            // Columns are found by name, so their order in the table does not matter; a missing
            // column throws.
            bean.sid = cursor.getInt(cursor.getColumnIndexOrThrow("sid"));
            bean.city = cursor.getString(cursor.getColumnIndexOrThrow("city"));
            bean.province = cursor.getString(cursor.getColumnIndexOrThrow("province"));
            bean.country = cursor.getString(cursor.getColumnIndexOrThrow("country"));
            bean.latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("latitude"));
            bean.longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("longitude"));
            list.add(bean);
        }
        // Closed after the loop; on an empty table the loop never runs and an empty list is
        // returned.
        cursor.close();
        return list;
    }
}
