/*
 * Every instance reads the same private "settings" file, so a value saved through one instance is
 * seen by all of them.
 */
package com.dorvaza.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the wallpaper orientation the user browses ("" for all) in SharedPreferences.
 */
public class PrefManager {

    private final SharedPreferences prefs;

    public PrefManager(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public String getOrientation() {
        return prefs.getString("orientation", "");
    }

    public void setOrientation(String orientation) {
        // apply updates the in-memory values at once and writes to disk in the background, so an
        // immediate getOrientation already returns the new value.
        prefs.edit().putString("orientation", orientation).apply();
    }
}
