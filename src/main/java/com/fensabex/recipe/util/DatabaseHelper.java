/*
 * Wraps a version-1 SQLite database with two tables, each keyed by the video's id text. Each table
 * has an existence check, an insert, a flag update and a newest-first listing. Every method opens
 * the database on call through getReadableDatabase or getWritableDatabase. The listing methods
 * return open Cursors, which the caller must close.
 */
package com.fensabex.recipe.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of the pushed videos (table videos) and the liked videos (table favourites).
 * is_new is "1" until the video is opened.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "videos.db";
    private static final String TABLE_VIDEOS = "videos";
    private static final String TABLE_FAVOURITES = "favourites";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The two tables order their columns differently, with publishedAt and channelTitle
        // swapped. A caller that reads columns by index must use the order of the table it
        // queries.
        db.execSQL("CREATE TABLE " + TABLE_VIDEOS + " (videoId TEXT PRIMARY KEY, url TEXT, title TEXT, publishedAt TEXT, channelTitle TEXT, is_new TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_FAVOURITES + " (id TEXT PRIMARY KEY, url TEXT, title TEXT, channelTitle TEXT, publishedAt TEXT, is_new TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables with all their rows and recreates them empty.
        // Raising the version passed to super therefore loses every stored and liked video.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEOS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITES);
        onCreate(db);
    }

    /**
     * 1 when a pushed video with this id is stored, else 0.
     */
    public int checkVideoExists(String videoId) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM " + TABLE_VIDEOS + " WHERE videoId = ?", new String[]{videoId});
        // Only the row count matters. SELECT 1 returns one row per match, and because videoId is
        // the primary key the count is 0 or 1.
        int exists = cursor.getCount() > 0 ? 1 : 0;
        cursor.close();
        return exists;
    }

    public void insertVideo(String videoId, String url, String title, String publishedAt, String channelTitle, String isNew) {
        ContentValues values = new ContentValues();
        values.put("videoId", videoId);
        values.put("url", url);
        values.put("title", title);
        values.put("publishedAt", publishedAt);
        values.put("channelTitle", channelTitle);
        values.put("is_new", isNew);
        // Plain insert gives no conflict rule, so a duplicate videoId violates the primary key.
        // The row is not added, and the stored row, is_new included, stays as it was.
        getWritableDatabase().insert(TABLE_VIDEOS, null, values);
    }

    public void markViewed(String videoId) {
        ContentValues values = new ContentValues();
        values.put("is_new", "0");
        getWritableDatabase().update(TABLE_VIDEOS, values, "videoId = ?", new String[]{videoId});
    }

    /**
     * All pushed videos, newest first.
     */
    public Cursor getAllVideos() {
        // rowid grows with each insert, so sorting it in descending order puts the latest insert
        // first, whatever publishedAt says.
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_VIDEOS + " ORDER BY rowid DESC", null);
    }

    /**
     * 1 when the video is liked, else 0.
     */
    public int isFavorite(String id) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM " + TABLE_FAVOURITES + " WHERE id = ?", new String[]{id});
        int favourite = cursor.getCount() > 0 ? 1 : 0;
        cursor.close();
        return favourite;
    }

    public void addFavorite(String id, String url, String title, String channelTitle, String publishedAt, String isNew) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("url", url);
        values.put("title", title);
        values.put("channelTitle", channelTitle);
        values.put("publishedAt", publishedAt);
        values.put("is_new", isNew);
        // Under CONFLICT_REPLACE, liking an already liked video deletes the old row and inserts a
        // new one. The new row takes the new field values and a new rowid, so it moves to the top
        // of getFavorites.
        getWritableDatabase().insertWithOnConflict(TABLE_FAVOURITES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavorite(String id) {
        // Deleting an id that is not liked changes nothing.
        getWritableDatabase().delete(TABLE_FAVOURITES, "id = ?", new String[]{id});
    }

    public void markAsWatched(String id) {
        ContentValues values = new ContentValues();
        values.put("is_new", "0");
        // Touches only the favourites table; markViewed does the same for the videos table.
        getWritableDatabase().update(TABLE_FAVOURITES, values, "id = ?", new String[]{id});
    }

    /**
     * All liked videos, newest first.
     */
    public Cursor getFavorites() {
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_FAVOURITES + " ORDER BY rowid DESC", null);
    }
}
