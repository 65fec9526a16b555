package com.tortelix.taxcalc.openudid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An id for this install, made once and kept, so that every start sends the same one.
 */
public class OpenUdid {

    private static final String PREFS_NAME = "openudid_prefs";
    private static final String KEY_OPEN_UDID = "openudid";
    private static String openUdid;

    public static void init(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        openUdid = preferences.getString(KEY_OPEN_UDID, null);
        if (openUdid == null) {
            openUdid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_OPEN_UDID, openUdid).commit();
        }
    }

    public static String getOpenUdid() {
        return openUdid;
    }
}
