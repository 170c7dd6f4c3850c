/*
 * Stores and reads one SQLite table of video entries, each a title, a video id and an image string
 * keyed by an auto-incrementing id. SQLiteOpenHelper opens the database lazily on the first
 * getWritableDatabase or getReadableDatabase call. It runs onCreate when the file is new and
 * onUpgrade when DATABASE_VERSION is raised. insertVal adds one row, and getAllData returns every
 * row through a cursor that the caller then owns.
 */
package com.briveren.videos.bestofyoutube.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Database Helper Class

public class MyDB extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "content";
    /**
     * Raising this number makes onUpgrade run, which drops every stored row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "recents";

    // Columns_Name
    public static final String COLUMN_NAME1 = "title";
    public static final String COLUMN_NAME2 = "vid";
    public static final String COLUMN_NAME3 = "img";

    private static final String COLUMN_ID = "id";

    public MyDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public MyDB(Context context, String name,
                SQLiteDatabase.CursorFactory factory,
                int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All three data columns are NOT NULL, so an insert with a null title, vid or img violates
        // the constraint.
        String columns = "("+ "\n    " +
                COLUMN_ID + " INTEGER NOT NULL CONSTRAINT employees_pk PRIMARY KEY AUTOINCREMENT," + "\n    "
                +COLUMN_NAME1+" TEXT NOT NULL"+","+COLUMN_NAME2+" TEXT NOT NULL"+",    "+ COLUMN_NAME3+" TEXT NOT NULL"+");";

        db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" "
                +columns);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The upgrade keeps no old data; the table is recreated empty.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME+";");
        onCreate(db);
    }

    // Inserts a row; returns true on success
    public boolean insertVal(String title, String vid, String img) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(COLUMN_NAME1, title);
        contentValues.put(COLUMN_NAME2, vid);
        contentValues.put(COLUMN_NAME3, img);

        // insert returns the new row id, or -1 on an error such as a NOT NULL violation, which
        // becomes false here.
        long result = db.insert(TABLE_NAME,null, contentValues);
        return result != -1;
    }

    // To get all data
    public Cursor getAllData() {
        SQLiteDatabase db = this.getReadableDatabase();
        // SELECT * yields the columns in creation order: id, title, vid, img.
        return db.rawQuery("SELECT * FROM "+TABLE_NAME,null);
    }
}
