/*
 * Answers content-resolver calls under the MediaStore authority from one in-memory SQLite images
 * table, whatever the URI. addPhoto writes a small blue JPEG into the DCIM folder under the
 * external files directory and inserts its row through the resolver, so install() must run first
 * for the row to reach this provider. count() reads the table directly, bypassing the resolver.
 */
package com.spring.gallery;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * The test's MediaStore: an images table under the "media" authority, and photos written as
 * real JPEG files.
 */
public class TestMediaStore extends ContentProvider {
    private SQLiteDatabase mDb;

    public static TestMediaStore install() {
        // Registering a new instance for each test gives that test its own empty table, because
        // the database lives only in this instance.
        return Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Writes a JPEG and adds its row, taken at noon of the given day. */
    public static String addPhoto(Context context, String name, int year, int month, int day) throws Exception {
        File dir = new File(context.getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(file);
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, so month 3 becomes index 2; the hour is fixed at 12.
        calendar.set(year, month - 1, day, 12, 0, 0);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DATE_TAKEN, calendar.getTimeInMillis());
        // DATE_TAKEN is stored in milliseconds and DATE_ADDED in seconds, hence the division by
        // 1000.
        values.put(MediaStore.Images.Media.DATE_ADDED, calendar.getTimeInMillis() / 1000);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }

    public int count() {
        Cursor c = mDb.rawQuery("SELECT COUNT(*) FROM images", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Override
    public boolean onCreate() {
        // create(null) opens an in-memory database, so nothing persists past this provider. The
        // column names follow MediaStore's image columns.
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, datetaken INTEGER, date_added INTEGER,"
                + " title TEXT, _display_name TEXT, mime_type TEXT, orientation INTEGER, _size INTEGER,"
                + " latitude REAL, longitude REAL, width INTEGER, height INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The URI is ignored, so a null URI works, as the collage test's direct query relies on.
        return mDb.query("images", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the given URI. SQLiteDatabase.insert returns -1 on
        // failure, and that -1 would then end the URI.
        return Uri.withAppendedPath(uri, String.valueOf(mDb.insert("images", null, values)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return mDb.delete("images", selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return mDb.update("images", values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports image/jpeg, matching the files that addPhoto writes.
        return "image/jpeg";
    }
}
