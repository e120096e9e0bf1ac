/*
 * Provides typed reads with defaults and hands out editors for one private preferences file.
 */
package app.headphone;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the single "GlobalPreferences" file.
 */
public class PreferenceStore {

    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    public PreferenceStore(Context context) {
        // Using the application context opens the same app-wide file whichever component is passed
        // in.
        preferences = context.getApplicationContext().getSharedPreferences("GlobalPreferences", Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor edit() {
        // Each call creates a fresh editor and keeps only the latest one in the field; the caller
        // must commit or apply it.
        editor = preferences.edit();
        return editor;
    }

    public boolean readBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int readInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
