/*
 * Builds the auth request from the device: app version, Android ID, maker, model, OS release and
 * the SDK level's code name, with the user name read from stored preferences. method() returns
 * "auth". pwd and imsi are not filled here and must be set by whoever sends it.
 */
package com.rentavik.layaranak.dt.req;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.rentavik.layaranak.AppUtils;
import com.rentavik.layaranak.util.PrefStore;

public class AuthReq extends BaseReq {
    public String user_name;
    public String pwd;
    public String app_version;
    public String os_version;
    public String imsi;
    public String dev_type;
    public String os_type;
    public String dev_id;
    public String dev_vendor;

    public AuthReq(Context ctx) {
        super();

        app_version = AppUtils.getAppVersion(ctx);
        dev_id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        dev_vendor = Build.MANUFACTURER;
        dev_type = Build.MODEL;
        // The OS name is that of the VERSION_CODES field whose value is SDK_INT.
        for (java.lang.reflect.Field field : Build.VERSION_CODES.class.getFields()) {
            try {
                // Only static fields are read, so getInt(null) needs no instance; if several
                // constants equal SDK_INT the last one met in getFields order wins, and if none
                // match os_type stays null.
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers())
                        && field.getInt(null) == Build.VERSION.SDK_INT) os_type = field.getName();
            } catch (IllegalAccessException e) {
                // A field that cannot be read is only logged, and the loop moves on to the next
                // one.
                e.printStackTrace();
            }
        }
        os_version = Build.VERSION.RELEASE;

        // user_name comes from PrefStore under the key sp_acc_msisdn, not from a constructor
        // argument.
        user_name = PrefStore.getString(ctx, "sp_acc_msisdn");
    }

    @Override
    public String method() {
        return "auth";
    }
}
