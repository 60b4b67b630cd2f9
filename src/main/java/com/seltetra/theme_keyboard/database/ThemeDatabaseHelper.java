package com.seltetra.theme_keyboard.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seltetra.theme_keyboard.staticData.Data;

import java.io.File;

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

    public static final String TABLE_APP_ENTRY = "appentry";

    public String createTableSql;
    public SQLiteDatabase database;

    /**
     * createTableSql is built before createTables runs, so that method can use it. Its column
     * names must match the keys in ThemeDBAdapter.
     */
    public ThemeDatabaseHelper() {
        this.createTableSql = "CREATE TABLE " + TABLE_CONTACTS + " (" + KEY_ID + " INTEGER PRIMARY KEY, " + KEY_NAME + " TEXT, " + KEY_TEXT_COLOR + " TEXT, " + KEY_HINT_COLOR + " TEXT, " + KEY_FONT_STYLE + " TEXT" +")";
        createTables();
    }

    /**
     * The database file, DATABASE_NAME in Data.Database_path.
     */
    public File getDatabaseFile() {
        return new File(DATABASE_FILE_PATH, DATABASE_NAME);
    }

    /**
     * Opens the database file, creating its folder and the file when missing, then creates
     * ThemeData (createTableSql) and appentry when they do not exist yet.
     */
    public void createTables() {
        SQLiteDatabase db = getWritableDatabase();
        if (!tableExists(db, TABLE_CONTACTS)) {
            db.execSQL(createTableSql);
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_APP_ENTRY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_NAME + " TEXT)");
    }

    public boolean tableExists(SQLiteDatabase db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{tableName});
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
    }

    /**
     * The same handle as getWritableDatabase.
     */
    public SQLiteDatabase getReadableDatabase() {
        return getWritableDatabase();
    }

    /**
     * One handle is kept and handed out until someone closes it; after that the file is opened
     * again.
     */
    public SQLiteDatabase getWritableDatabase() {
        if (database == null || !database.isOpen()) {
            File file = getDatabaseFile();
            File folder = file.getParentFile();
            if (folder != null && !folder.exists()) {
                folder.mkdirs();
            }
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
        }
        return database;
    }

    /**
     * Closes the handle and deletes the database file; a new helper creates it again.
     */
    public void deleteDB() {
        close();
        SQLiteDatabase.deleteDatabase(getDatabaseFile());
    }

}
