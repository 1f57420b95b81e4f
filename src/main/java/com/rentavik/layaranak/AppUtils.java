package com.rentavik.layaranak;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Patterns;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.rentavik.layaranak.common.banner.CenterZoom;

/**
 * Helpers shared by the screens: the session, JSON, text checks and list layouts.
 */
public final class AppUtils {
    /** Session of the logged-in number; JsonPostRequest sends it as the JSESSIONID cookie. */
    public static String sessionId;
    private static final Gson gson = new Gson();

    /** The key under which PrefStore keeps a value; the plain name itself. */
    public static String toPrefKey(String key) {
        return key;
    }

    /** Parses the body, or gives null when it is empty or does not parse as the type. */
    public static <T> T fromJson(String json, Class<T> type) {
        if (isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isValidEmail(String email) {
        return isNotEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidUrl(String url) {
        return isNotEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /** A save with a password goes to save_pref, one without to neo_save_pref. */
    public static boolean isPwdSet(String pwd) {
        return isNotEmpty(pwd);
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** A vertical list, or the horizontal row that zooms its centred item. */
    public static RecyclerView.LayoutManager createLayoutManager(boolean vertical) {
        Context context = App.getInstance();
        if (vertical) {
            return new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        }
        CenterZoom layoutManager = new CenterZoom(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        return layoutManager;
    }
}
