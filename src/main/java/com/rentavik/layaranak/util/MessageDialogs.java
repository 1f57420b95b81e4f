/*
 * Builds the app's small dialogs on one shared base: createDialog makes a titleless, fullscreen
 * window with a transparent background and the popup animation, and the three show methods fill a
 * layout's views, attach click handlers and display it. Only the login prompt does more than
 * dismiss, resetting the skip-login flag and restarting the task at the login screen.
 */
package com.rentavik.layaranak.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rentavik.layaranak.R;
import com.rentavik.layaranak.controllers.LoginActivity;

/**
 * Reusable dialog factory.
 */
public final class MessageDialogs {

    /**
     * Create a borderless, floating dialog with the given content layout.
     */
    public static Dialog createDialog(Context context, int layoutId) {
        Dialog dialog = new Dialog(context);
        // requestWindowFeature has to come before setContentView, since Android rejects feature
        // requests once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        // A transparent window background lets the layout's own background define the dialog's
        // visible shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.AnimationPopup);
        dialog.setContentView(layoutId);
        // Tapping outside closes any dialog built here without a button press.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // ── Restricted content ───────────────────────────────────────────────

    /**
     * Show a "content restricted" dialog.
     */
    public static void showRestrictedDialog(Context context) {
        Dialog dialog = createDialog(context, R.layout.dialog_message);
        TextView tvOk = dialog.findViewById(R.id.dialog_txt_ok);
        TextView tvMsg = dialog.findViewById(R.id.dialog_txt_msg);
        tvMsg.setText("Maaf Content Restricted");
        tvOk.setText("OK");
        tvOk.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    // ── Expired dialog ───────────────────────────────────────────────────

    /**
     * Show an "account expired" dialog with Yes / No options.
     */
    public static void showExpiredDialog(Context context) {
        Dialog dialog = createDialog(context, R.layout.dialog_expired_date);
        dialog.findViewById(R.id.txtNo).setOnClickListener(view -> dialog.dismiss());
        // Both buttons only close the dialog; neither changes stored state.
        dialog.findViewById(R.id.txtYes).setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    // ── Login prompt ─────────────────────────────────────────────────────

    /**
     * Show a "not logged in" dialog that opens the login screen.
     */
    public static void showLoginPrompt(Context context) {
        Dialog dialog = createDialog(context, R.layout.dialog_message);
        TextView tvMsg = dialog.findViewById(R.id.dialog_txt_msg);
        tvMsg.setText(R.string.belum_login);
        // The click handler casts context to Activity in order to finish it, so this method needs
        // an Activity context or the click throws ClassCastException.
        dialog.findViewById(R.id.dialog_txt_ok).setOnClickListener(view -> {
            // Resets the same flag clearSession resets, before leaving for the login screen.
            PrefStore.putBoolean(context, "sp_skip_login", false);
            dialog.dismiss();
            Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK drops the current back stack, so back from the login screen
            // does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            ((Activity) context).finish();
        });
        dialog.show();
    }
}
