/*
 * Runs the app's login flow in Robolectric against the test backend and prints the visible text of
 * each screen it reaches, for use from the command line. Without a login property it stops after
 * printing the login screen. With one it types the number, waits until no progress dialog is
 * showing, prints the dialog that follows and, if that dialog has a save button, presses it, then
 * builds home from the Intent the login screen started and prints it once the loading view is
 * gone.
 */
package com.rentavik.layaranak;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentavik.layaranak.controllers.LoginActivity;
import com.rentavik.layaranak.controllers.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command's launcher (README): Robolectric hosts the app, App then LoginActivity, against
 * the backend stand-in, and this prints what the screen shows. With -Dlogin=NUMBER it also logs
 * that number in, saves the offered preferences and prints the home screen.
 */
@Config(qualifiers = "w411dp-h1400dp")
public class Start extends AppTestBase {

    @Test
    public void run() {
        System.out.println("Backend stand-in at " + backend.baseUrl());
        LoginActivity login = start(LoginActivity.class, null);
        print("LoginActivity", login.getWindow().getDecorView());
        String number = System.getProperty("login");
        // An absent or empty login property ends the run after the login screen.
        if (number == null || number.isEmpty()) {
            return;
        }
        type(login, login.findViewById(R.id.edtUsername), number);
        login.findViewById(R.id.btnLogin).performClick();
        // Waiting while the latest dialog is a ProgressDialog lets the login reply arrive; the
        // dialog that replaces it is printed next.
        waitFor("the login answer", () -> !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        print("Dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        View save = ShadowDialog.getLatestDialog().findViewById(R.id.btnSave);
        // Without a save button there is no way on to home, so the run ends after the dialog.
        if (save == null) {
            return;
        }
        save.performClick();
        waitFor("home", login::isFinishing);
        // Home is built from the Intent the login screen started, so any extras it set are kept.
        Activity home = start(MainActivity.class, shadowOf(login).getNextStartedActivity());
        waitFor("the home content", () -> home.findViewById(R.id.loading).getVisibility() == View.GONE);
        print("MainActivity", home.getWindow().getDecorView());
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen);
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // A view with empty text is printed only when it has a hint, shown in brackets.
            if (text.length() > 0 || hint != null) {
                System.out.println("  " + (text.length() > 0 ? text : "[" + hint + "]"));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
