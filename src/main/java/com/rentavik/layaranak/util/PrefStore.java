/*
 * Reads and writes single values in one private SharedPreferences file, passing every key through
 * AppUtils.toPrefKey first. isLoggedIn and clearSession build on these: login state is a non-empty
 * stored session id, and clearing it resets account data and cached screen content together.
 */
package com.rentavik.layaranak.util;

import android.content.Context;

import com.rentavik.layaranak.AppUtils;

public final class PrefStore {

    public static String getString(Context context, String key) {
        // Returns null when the key is absent, which the fragments' fallbacks check before
        // parsing.
        return context.getSharedPreferences("layar_anak_sp", Context.MODE_PRIVATE).getString(AppUtils.toPrefKey(key), null);
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes in the background; a null value removes the key, which clearSession
        // relies on.
        context.getSharedPreferences("layar_anak_sp", Context.MODE_PRIVATE).edit().putString(AppUtils.toPrefKey(key), value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences("layar_anak_sp", Context.MODE_PRIVATE).edit().putBoolean(AppUtils.toPrefKey(key), value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences("layar_anak_sp", Context.MODE_PRIVATE).getBoolean(AppUtils.toPrefKey(key), defValue);
    }

    public static void putLong2(Context context, String key, long value) {
        // Mode 0 is MODE_PRIVATE, so this uses the same file and mode as the other methods.
        context.getSharedPreferences("layar_anak_sp", 0).edit().putLong(com.rentavik.layaranak.AppUtils.toPrefKey(key), value).apply();
    }

    public static long getLong2(Context context, String key) {
        // Absent keys read as 0, so an expiry date never set compares as already past.
        return context.getSharedPreferences("layar_anak_sp", 0).getLong(com.rentavik.layaranak.AppUtils.toPrefKey(key), 0L);
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences("layar_anak_sp", Context.MODE_PRIVATE).edit().putInt(AppUtils.toPrefKey(key), value).apply();
    }

    public static int getInt(Context context, String key) {
        return context.getSharedPreferences("layar_anak_sp", Context.MODE_PRIVATE).getInt(AppUtils.toPrefKey(key), 0);
    }

    public static boolean isLoggedIn(Context context) {
        return AppUtils.isNotEmpty(getString(context, "sp_acc_islogin"));
    }

    public static void clearSession(Context context) {
        AppUtils.sessionId = null;
        putBoolean(context, "sp_skip_login", false);
        putString(context, "sp_acc_islogin", null);
        putString(context, "sp_acc_msisdn", null);
        putString(context, "sp_acc_passwd", null);
        putLong2(context, "sp_acc_exp_date", 0L);
        putBoolean(context, "sp_us_game_active", true);
        // Clearing the stored screen bodies keeps a later failed request from showing the previous
        // account's content.
        putString(context, "sp_content_home", null);
        putString(context, "sp_content_vide", null);
        putString(context, "sp_content_game", null);
    }
}
