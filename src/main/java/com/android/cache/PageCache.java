/*
 * Keeps serialized objects in one SQLite table, keyed by a string, with an absolute expiry time in
 * milliseconds for each row. setObject writes or overwrites a row. getObject reads the object back
 * whether or not it has expired. isExpire checks only the stored time, so callers can show stale
 * data and still decide to refresh. The database is opened in the constructor, so any failure to
 * open it shows up there.
 */
package com.android.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.SQLException;

/**
 * Objects kept by key in SQLite, each with the time at which it expires.
 */
public class PageCache {
    /**
     * Columns are cache_key (primary key), content (the Java-serialized bytes) and expire_at
     * (epoch milliseconds).
     */
    private static final String TABLE = "page_cache";
    private final SQLiteOpenHelper mHelper;

    /**
     * Uses the application context, so the helper does not hold on to an activity.
     */
    public PageCache(Context context) throws SQLException {
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "page_cache.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (cache_key TEXT PRIMARY KEY, content BLOB, expire_at INTEGER)");
            }

            // With the version fixed at 1 this never runs; if the version is raised, the old table
            // is kept as it is.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        try {
            // Opening the database here creates the table at once, so a broken database fails in
            // the constructor rather than in a later read or write.
            mHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            // The SQLiteException is wrapped in a checked java.sql.SQLException, so callers must
            // handle it (BaseListFragment falls back to no cache).
            throw new SQLException(e);
        }
    }

    /** True when nothing is kept under the key or its time is over. */
    public boolean isExpire(String key) {
        Cursor c = mHelper.getReadableDatabase().rawQuery("SELECT expire_at FROM " + TABLE + " WHERE cache_key = ?",
                new String[] { key });
        try {
            // A missing row short-circuits to true; otherwise a time equal to now already counts
            // as expired.
            return !c.moveToFirst() || c.getLong(0) <= System.currentTimeMillis();
        } finally {
            c.close();
        }
    }

    /** The object kept under the key, expired or not; null when there is none. */
    public <T> T getObject(String key, Class<T> cls) {
        Cursor c = mHelper.getReadableDatabase().rawQuery("SELECT content FROM " + TABLE + " WHERE cache_key = ?",
                new String[] { key });
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            // The blob is read back with Java serialization, so the stored class must still
            // deserialize the same way.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(c.getBlob(0)));
            return cls.cast(in.readObject());
        } catch (Exception e) {
            // Unreadable bytes, a class that no longer loads, and a stored object that is not cls
            // all end up here as null, just like a missing key.
            return null;
        } finally {
            c.close();
        }
    }

    /**
     * Serializes value and upserts it under key, expiring expireSeconds from now.
     */
    public void setObject(String key, Object value, int expireSeconds) {
        ContentValues values = new ContentValues();
        values.put("cache_key", key);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            values.put("content", bytes.toByteArray());
        } catch (Exception e) {
            // The value must be Serializable all the way down; otherwise nothing is written and
            // the caller gets this exception.
            throw new IllegalArgumentException("not serializable: " + key, e);
        }
        // Multiplying by 1000L works in long, so large second counts do not overflow int; for
        // example, 3600 gives now + 3,600,000 ms.
        values.put("expire_at", System.currentTimeMillis() + expireSeconds * 1000L);
        // replace deletes any row with the same primary key and then inserts, so writing the same
        // key twice keeps one row.
        mHelper.getWritableDatabase().replace(TABLE, null, values);
    }

    public void remove(String key) {
        // Deleting a key that is not there is a no-op.
        mHelper.getWritableDatabase().delete(TABLE, "cache_key = ?", new String[] { key });
    }
}
