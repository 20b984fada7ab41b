/*
 * A single eagerly built instance holds the offset in memory; restore loads it from the
 * "timestamp" prefs and save writes it back, so callers share it through instance().
 */
package com.taobao.tao.timestamp;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.tao.Globals;

/**
 * Keeps the offset between the server's clock and this device's, stored in SharedPreferences.
 */
public class TimeStampManager {
    private static final String PREFS = "timestamp";
    private static final String KEY_OFFSET = "server_time_offset";
    private static final TimeStampManager sInstance = new TimeStampManager();

    /**
     * Volatile, so a value restored on one thread is seen by readers on other threads.
     */
    private volatile long mOffset;

    public static TimeStampManager instance() {
        return sInstance;
    }

    /** Loads the stored offset at start. */
    public void onCreated() {
        // Needs Globals to hold the application already, since the prefs are opened through it.
        restore(Globals.getApplication());
    }

    /** Writes the offset at once (commit), so it is kept even when the process is about to end. */
    public void save(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putLong(KEY_OFFSET, mOffset);
        editor.commit();
    }

    public void restore(Context context) {
        // With nothing stored yet, as on a fresh install, the offset becomes 0.
        mOffset = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_OFFSET, 0L);
    }
}
