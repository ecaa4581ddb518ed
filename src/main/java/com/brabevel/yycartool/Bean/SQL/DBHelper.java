/*
 * Opens the one shared SQLite database, creating every table in TABLES the first time the database
 * file is made.
 */
package com.brabevel.yycartool.Bean.SQL;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabevel.yycartool.AD.MyApp;

/**
 * The app's database: one table per bean kind, each row holding the bean's unique key and the
 * bean itself as JSON.
 */
class DBHelper extends SQLiteOpenHelper {
    /**
     * Each store's table name must be listed here.
     */
    private static final String[] TABLES = {"CarNumBean", "DateBean", "DrawBean"};
    private static DBHelper sInstance;

    private DBHelper(Context context) {
        super(context, "yycartool.db", null, 1);
    }

    /**
     * Builds the helper on first use from the application context; synchronized so that concurrent
     * first calls create only one helper.
     */
    static synchronized SQLiteDatabase getDb() {
        if (sInstance == null) {
            sInstance = new DBHelper(MyApp.getContext());
        }
        return sInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            // The UNIQUE key is what lets CONFLICT_REPLACE in BeanSqlUtil.add overwrite the row
            // that already has that key.
            db.execSQL("CREATE TABLE " + table
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT NOT NULL UNIQUE, json TEXT NOT NULL)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
