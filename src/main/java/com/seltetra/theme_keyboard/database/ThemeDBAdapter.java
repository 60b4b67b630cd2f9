/*
 * Stores per-package theme settings (text color, hint color, font style) in the ThemeData table
 * and a package list in appentry, using the file and schema owned by ThemeDatabaseHelper. open()
 * must run first: it builds a helper, which creates the tables, and keeps its handle in database.
 * The insert and appentry methods use that field, while the lookups go through dbHelper, which
 * hands back the same cached handle while it is open. deleteTable and recreateDb close that
 * handle.
 */
package com.seltetra.theme_keyboard.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.seltetra.theme_keyboard.staticData.Data;

public class ThemeDBAdapter {

    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "pkg_name";
    public static final String KEY_TEXT_COLOR = "text_color";
    public static final String KEY_HINT_COLOR = "hint_color";
    public static final String KEY_FONT_STYLE = "font_style";
    public static final String TABLE_CONTACTS = "ThemeData";

    public SQLiteDatabase database;
    public ThemeDatabaseHelper dbHelper;

    /**
     * Any failure from getWritableDatabase is swallowed, so the adapter is returned even when
     * database was left unset.
     */
    public ThemeDBAdapter open() throws Exception {
        this.dbHelper = new ThemeDatabaseHelper();
        try {
            this.database = this.dbHelper.getWritableDatabase();
        } catch (Exception e) {
        }
        return this;
    }

    public void close() throws Exception {
        this.database.close();
    }

    /**
     * Inserts a new row on every call, with no check for an existing pkg_name. The font value is
     * stored with Data.FONT_DEF_PATH in front, so fontstyle a.ttf is saved as FONT_DEF_PATH
     * followed by a.ttf.
     */
    public void addtheme(String pkgname, String textcolor, String hintcolor, String fontstyle) {
        ContentValues createPatientValues = new ContentValues();
        createPatientValues.put(KEY_NAME, pkgname);
        createPatientValues.put(KEY_TEXT_COLOR, textcolor);
        createPatientValues.put(KEY_HINT_COLOR, hintcolor);
        createPatientValues.put(KEY_FONT_STYLE, Data.FONT_DEF_PATH + fontstyle);
        database.insert("ThemeData", null, createPatientValues);

    }



    /**
     * Unlike addtheme, stores fontstyle exactly as given and leaves both color columns null in the
     * new row.
     */
    public void addfontStyle( String pkgname,String fontstyle) {
        ContentValues createPatientValues = new ContentValues();
        createPatientValues.put(KEY_NAME, pkgname);
        createPatientValues.put(KEY_FONT_STYLE, fontstyle );
        database.insert("ThemeData", null, createPatientValues);

    }

    /**
     * strUrl is compared with the id column, not with a URL. This takes the helper's writable handle
     * and closes it only when it is not the adapter's open handle.
     */
    public void deleteColor(String strUrl) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("ThemeData", KEY_ID + " = ?",
                new String[] { String.valueOf(strUrl) });
        if (db != database) db.close();
    }

    /**
     * Returns pkg_name of the first row in query order, or an empty string when ThemeData has no
     * rows.
     */
    public String getPackName() {
        Cursor cus = database.query(TABLE_CONTACTS, new String[] { KEY_ID,
                KEY_NAME}, null, null, null,
                null, null);

        if (cus != null) {
            cus.moveToFirst();
        }
        if(cus.getCount()> 0) {
            String name = cus.getString(1);
            cus.close();
            return name;
        }
        cus.close();
        return "";
    }

    /**
     * Returns true only when rawQuery gives no cursor; with any cursor, empty or not, the answer
     * is false.
     */
    public boolean chkDB() {
        SQLiteDatabase dd = this.dbHelper.getWritableDatabase();
        Cursor c = dd.rawQuery("SELECT * FROM ThemeData", null);
        if(c==null)
            return true;

        if (c.moveToFirst())
            c.getInt(0);
        c.close();

        return false;
    }
    /**
     * Returns text_color of the first row whose pkg_name equals packagename, or null when no row
     * matches. getFontStyle and getHintColor follow the same pattern for their own columns, and
     * none of them closes the shared helper handle.
     */
    public String getTextColor(String packagename){

        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_CONTACTS, new String[] { KEY_ID,
                        KEY_TEXT_COLOR}, KEY_NAME + "=?",
                new String[] { packagename }, null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
        }

        String cus = cursor.getCount() > 0 ? cursor.getString(1) : null;
        cursor.close();

        return cus;
    }

    public String getFontStyle(String packagename){

        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_CONTACTS, new String[] { KEY_ID,
                        KEY_FONT_STYLE}, KEY_NAME + "=?",
                new String[] { packagename }, null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        String style = cursor.getCount() > 0 ? cursor.getString(1) : null;
        cursor.close();
        return style;
    }

    public String getHintColor(String packagename){

        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_CONTACTS, new String[] { KEY_ID,
                        KEY_HINT_COLOR}, KEY_NAME + "=?",
                new String[] { packagename }, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        String cus = cursor.getCount() > 0 ? cursor.getString(1) : null;
        cursor.close();
        return cus;
    }
    /**
     * True when at least one ThemeData row has this pkg_name; addtheme itself does not check this,
     * so a second call adds a second row.
     */
    public boolean getId(String packagename){

        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_CONTACTS, new String[] { KEY_ID,
                        KEY_HINT_COLOR}, KEY_NAME + "=?",
                new String[] { packagename }, null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        if (cursor != null) cursor.close();
        return false;
    }

    /**
     * Removes every ThemeData row but keeps the table; any exception yields false.
     */
    public boolean deletetheme() {
        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
            sqLiteDatabase.execSQL("delete from " + "ThemeData");
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Failures, such as a closed handle, are reported as false instead of being thrown.
     */
    public boolean insertPkgIntoTable(String pkgname) {
        try {
            // package name is bound as an argument, not concatenated into the SQL
            database.execSQL("insert into appentry (pkg_name) values(?);", new Object[] { pkgname });
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean deletePkgFromTable(String pkgname) {
        try {
            // package name is bound as an argument, not concatenated into the SQL
            database.execSQL("delete FROM appentry where pkg_name = ?;", new Object[] { pkgname });
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The caller owns the returned cursor and must close it. The _id column is appentry's
     * autoincrement key.
     */
    public Cursor getData() {
        return database.rawQuery("select _id,pkg_name from appentry;", null);
    }

    public boolean isColumnExists(String name) {
        Cursor c = null;
        try {
            c = database.rawQuery("PRAGMA table_info(ThemeData)", null);
            int nameColumnIndex = c.getColumnIndexOrThrow("name");
            while(c.moveToNext()) {
                String currentColumn = c.getString(nameColumnIndex);
                if(currentColumn.equals(name)) return true;
            }
        } finally {
            if(c != null) c.close();
        }
        return false;
    }

    /**
     * deleteDB closes the helper's handle and deletes the file; database is then closed too, since
     * it is that same handle. An SQLiteException gives false, and anything else is rethrown after
     * closing. The tables exist again only after open() builds a new helper.
     */
    public boolean deleteTable() {
        Log.w("msg", "deleteTable");
        try {
            dbHelper.deleteDB();
            if (database != null) {
                database.close();
            }
            return true;
        } catch (SQLiteException e) {
            if (database != null) {
                database.close();
            }
            return false;
        } catch (Throwable e) {
            if (database != null) {
                database.close();
            }
            throw e;
        }
    }

    /**
     * The new helper reopens or creates the file and its tables, and the old adapter handle is
     * closed afterwards. Lookups through dbHelper then work, but methods that use database need
     * open() first.
     */
    public boolean recreateDb() {
        Log.w("msg", "deleteTable");
        try {
            this.dbHelper = new ThemeDatabaseHelper();
            if (database != null) database.close();
            return true;
        } catch (SQLiteException e) {
            if (database != null) database.close();
            return false;
        } catch (Throwable e) {
            if (database != null) database.close();
            throw e;
        }
    }

}
