/*
 * Reads and writes string settings in the private SharedPreferences file "config", which it opens
 * through the application context.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept across starts.
 */
public class ConfigManager {

    private SharedPreferences preferences;

    private ConfigManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static ConfigManager getInstance(Context context) {
        // Each call makes a new wrapper, but all of them use the same "config" file, so a value
        // put through one is seen through any other.
        return new ConfigManager(context);
    }

    /**
     * null when never saved
     */
    public String loadString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply changes the in-memory values at once and writes the file in the background, so a
        // loadString right afterwards already sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
