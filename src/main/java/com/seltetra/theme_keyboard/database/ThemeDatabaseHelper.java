package com.seltetra.theme_keyboard.database;

import android.database.sqlite.SQLiteDatabase;

import com.seltetra.theme_keyboard.staticData.Data;

/**
 * Schema for ThemeData: an integer primary key id plus the text columns pkg_name, text_color,
 * hint_color and font_style.
 */
public class ThemeDatabaseHelper {
    public static final String DATABASE_NAME = "ThemeDataManager";
    public static final String DATABASE_FILE_PATH = Data.Database_path;
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "pkg_name";
    public static final String KEY_TEXT_COLOR = "text_color";
    public static final String KEY_HINT_COLOR = "hint_color";
    public static final String KEY_FONT_STYLE = "font_style";
    public static final String TABLE_CONTACTS = "ThemeData";

    public String createTableSql;

    /**
     * createTableSql is built before createTables runs, so that method can use it. Its column
     * names must match the keys in ThemeDBAdapter.
     */
    public ThemeDatabaseHelper() {
        this.createTableSql = "CREATE TABLE " + TABLE_CONTACTS + " (" + KEY_ID + " INTEGER PRIMARY KEY, " + KEY_NAME + " TEXT, " + KEY_TEXT_COLOR + " TEXT, " + KEY_HINT_COLOR + " TEXT, " + KEY_FONT_STYLE + " TEXT" +")";
        createTables();
    }

    public void createTables() {
        throw null;
    }

    public void close() {
    }

    public SQLiteDatabase getReadableDatabase() {
        return null;
    }

    public SQLiteDatabase getWritableDatabase() {
        return null;
    }

    public void deleteDB() {
        throw null;
    }

}
