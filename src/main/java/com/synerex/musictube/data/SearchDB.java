package com.synerex.musictube.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.synerex.musictube.object.Search;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores search entries in SQLite table SEARCH, which has an integer primary key id_search and a
 * text name.
 */
public class SearchDB extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "SEARCH_HISTORY_DB";
    // Search table name
    private static final String TABLE_SEARCH = "SEARCH";
    // Search table column names
    private static final String KEY_ID_SEARCH = "id_search";
    /**
     * Columns are read by position elsewhere, with index 0 as the id and index 1 as the name, so
     * the column order in onCreate must stay as it is.
     */
    private static final String KEY_NAME_SEARCH = "name";

    public SearchDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_SEARCH_TABLE = "CREATE TABLE " + TABLE_SEARCH + "("
                + KEY_ID_SEARCH + " INTEGER PRIMARY KEY," + KEY_NAME_SEARCH + " TEXT" + ")";
        db.execSQL(CREATE_SEARCH_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH);
        // Create tables again
        onCreate(db);
    }

    // Adds a search entry, or updates it if a row with the same id exists
    public void addSearchHistory(Search search) {
        // Only the name goes into values, so a new row gets its id assigned by SQLite.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME_SEARCH, search.getName());
        // Every row is scanned and its id is compared as text with the entry's id, and on a match
        // the name is updated and no row is inserted.
        String selectQuery = "SELECT  * FROM " + TABLE_SEARCH;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // getString(0) on the INTEGER column returns its decimal text, so id 3 compares as
                // "3".
                if (cursor.getString(0).equals(search.getIdSearch())) {
                    search.idSearch = cursor.getString(0);
                    this.updateSearchHistory(search);
                    cursor.close();
                    db.close(); // Closing database connection
                    return;
                }
            } while (cursor.moveToNext());
            }
        cursor.close();
        // Inserting Row
        db.insertWithOnConflict(TABLE_SEARCH, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close(); // Closing database connection
    }

    // Returns all stored search entries
    public List<Search> getAllSearchHistory() {

        List<Search> searchList = new ArrayList<Search>();
        // Select All Query
        String selectQuery = "SELECT * FROM  " + TABLE_SEARCH;

        // Without ORDER BY, SQLite does not guarantee the order of the returned rows.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Search search = new Search();
                search.setIdSearch(cursor.getString(0));
                search.setName(cursor.getString(1));
                // Adding search entry to list
                searchList.add(search);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return search entry list
        return searchList;
    }
    // Updating single search entry
        public int updateSearchHistory(Search search) {

            // Only the name changes, and the return value is the number of rows updated, which is
            // 0 when no id matches.
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_NAME_SEARCH, search.getName());

            // updating row
            return db.update(TABLE_SEARCH, values, KEY_ID_SEARCH + " = ?",
                    new String[]{String.valueOf(search.getIdSearch())});
        }

    // Deleting single search entry
    public void deleteSearchHistory(Search search) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SEARCH,  KEY_ID_SEARCH + " = ?",
                new String[] { String.valueOf(search.getIdSearch()) });
        db.close();
    }
}
