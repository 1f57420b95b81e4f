/*
 * Robolectric tests that drive the Account tab of MainActivity the way a user would. Each test
 * logs in with one of the base class's accounts, opens the tab, clicks views and types into
 * dialogs. Answers to the screen's requests are seen only through toasts, view text and PrefStore
 * values, so most checks follow a waitFor. The helpers share the main field, so openAccount starts
 * MainActivity only when a test has not started it already.
 */
package com.rentavik.layaranak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavik.layaranak.controllers.LoginActivity;
import com.rentavik.layaranak.controllers.MainActivity;
import com.rentavik.layaranak.controllers.fragment.FragmentMain;
import com.rentavik.layaranak.util.PrefStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Job 16: the Account tab, its password and preference dialogs, logout, links and re-login. */
public class AccountTest extends AppTestBase {
    private MainActivity main;

    /** Opens the Account tab as a user does (starting the home screen first if needed). */
    private View openAccount() {
        // Reuses an activity the test already started, as aRefusedSessionLogsInAgain does.
        if (main == null) main = start(MainActivity.class, null);
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
        // Clicking child 3 of the tab widget opens Account; this waits until a fragment tagged
        // Account exists and has its view.
        waitFor("account tab", () -> main.getSupportFragmentManager().findFragmentByTag("Account") != null
                && main.getSupportFragmentManager().findFragmentByTag("Account").getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag("Account").getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void waitForToast(String text) {
        // Polls because the toast follows a request's answer rather than the click itself.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the password dialog of the tab, types and saves. */
    private Dialog savePassword(View tab, String old, String pwd, String confirm) {
        tab.findViewById(R.id.acc_edit_passwd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A null old password skips that field, as in the create case, where the field is hidden.
        if (old != null) type(main, dialog.findViewById(R.id.edtOldPass), old);
        type(main, dialog.findViewById(R.id.edtNewPass), pwd);
        type(main, dialog.findViewById(R.id.edtKonfirmPass), confirm);
        dialog.findViewById(R.id.btnSavePassword).performClick();
        return dialog;
    }

    @Test
    public void accountShowsProfileAndCreatesAPasswordAfterItsChecks() throws Exception {
        loginAs(ACTIVE);
        // The expiry is stored in seconds; multiplying by 1000 gives Date its milliseconds, and
        // the tab must show it as dd/MM/yyyy.
        String expiry = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(PrefStore.getLong2(context, "sp_acc_exp_date") * 1000L));
        View tab = openAccount();
        // An account without a password shows the create-password label, while one with a password
        // shows the asterix string, as in the next test.
        waitFor("profile", () -> text(tab, R.id.acc_edit_passwd).equals(context.getString(R.string.buat_pwd_kamu)));
        assertEquals(ACTIVE, text(tab, R.id.acc_edit_nohp));
        assertEquals(expiry, text(tab, R.id.edtExprd));

        Dialog dialog = savePassword(tab, null, "abc", "abc");
        assertEquals(context.getString(R.string.create_pwd), ((TextView) dialog.findViewById(R.id.edtTitle)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.edtOldPass).getVisibility());
        EditText newPass = dialog.findViewById(R.id.edtNewPass);
        // "abc" has three characters, one short of the minimum of four, so the error lands on the
        // new password field.
        assertEquals("Password minimal 4 karakter", newPass.getError().toString());
        // Confirm is typed first; "abcd" against "abce" passes the length check, so the mismatch
        // error replaces the length error.
        type(main, dialog.findViewById(R.id.edtKonfirmPass), "abce");
        type(main, newPass, "abcd");
        dialog.findViewById(R.id.btnSavePassword).performClick();
        assertEquals("Password baru tidak sama", newPass.getError().toString());

        type(main, dialog.findViewById(R.id.edtKonfirmPass), "abcd");
        dialog.findViewById(R.id.btnSavePassword).performClick();
        // Only matching entries of four or more characters end in the success toast and a closed
        // dialog.
        waitForToast("Password berhasil dibuat");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void changePasswordShowsTheServersRefusalAndKeepsTheDialog() throws Exception {
        loginAs(WITH_PASSWORD);
        View tab = openAccount();
        waitFor("profile", () -> text(tab, R.id.acc_edit_passwd).equals(context.getString(R.string.asterix)));

        // The test expects this account's password to be 1234, so the old password 9999 is refused
        // and the dialog stays open for a retry.
        Dialog wrong = savePassword(tab, "9999", "5678", "5678");
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.edtOldPass).getVisibility());
        waitForToast("Password lama salah");
        assertTrue(wrong.isShowing());

        type(main, wrong.findViewById(R.id.edtOldPass), "1234");
        wrong.findViewById(R.id.btnSavePassword).performClick();
        waitForToast("Password berhasil diubah");
        assertFalse(wrong.isShowing());
    }

    /** Opens the preference dialog, turns "Games" off and asks for the password. */
    private Dialog askPasswordForGamesOff(View tab) {
        tab.findViewById(R.id.imgPbo).performClick();
        waitFor("preferences", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btnSave) != null);
        Dialog prefs = ShadowDialog.getLatestDialog();
        RecyclerView list = prefs.findViewById(R.id.list);
        // Position 2 of the preference list must be Games; clicking it turns that entry off before
        // Save asks for the password.
        assertEquals("Games", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.name));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        prefs.findViewById(R.id.btnSave).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void preferencesAreSavedOnlyWithTheRightPassword() throws Exception {
        loginAs(WITH_PASSWORD);
        View tab = openAccount();
        Dialog confirm = askPasswordForGamesOff(tab);
        confirm.findViewById(R.id.btnSubmit).performClick();
        // Checked without waiting, so the empty-password toast must appear on the click itself.
        assertEquals("Silakan isi password", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isShowing());

        type(main, confirm.findViewById(R.id.edtPass), "0000");
        confirm.findViewById(R.id.btnSubmit).performClick();
        waitForToast("Password salah");
        // Read with a default of true, so the flag stays true unless a save went through.
        assertTrue(PrefStore.getBoolean(context, "sp_us_game_active", true));

        // The preference and confirm dialogs are opened again to try the right password.
        confirm = askPasswordForGamesOff(tab);
        type(main, confirm.findViewById(R.id.edtPass), "1234");
        confirm.findViewById(R.id.btnSubmit).performClick();
        waitForToast("Pengaturan berhasil disimpan");
        assertFalse(PrefStore.getBoolean(context, "sp_us_game_active", true));
    }

    @Test
    public void socialButtonsOpenTheirPagesAndLogoutClearsTheSession() throws Exception {
        loginAs(ACTIVE);
        View tab = openAccount();
        tab.findViewById(R.id.btnFacebook).performClick();
        // getNextStartedActivity hands back started intents in order, so each click is checked
        // before the next one.
        Intent fb = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fb.getAction());
        assertTrue(fb.getDataString().contains("facebook.com"));
        tab.findViewById(R.id.btnIG).performClick();
        Intent ig = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ig.getAction());
        assertTrue(ig.getDataString().contains("instagram.com"));

        tab.findViewById(R.id.accBtnLogout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logout must clear the stored login, the stored number and the in-memory session.
        assertFalse(PrefStore.isLoggedIn(context));
        assertNull(PrefStore.getString(context, "sp_acc_msisdn"));
        assertNull(AppUtils.sessionId);
    }

    @Test
    public void aRefusedSessionLogsInAgain() throws Exception {
        loginAs(ACTIVE);
        // Started before openAccount so that the home fragment's first load completes with the
        // valid session.
        main = start(MainActivity.class, null);
        waitFor("home", () -> FragmentMain.cachedResponse != null);
        // A made-up session is set both in memory and in storage; the test expects the tab's
        // requests to be refused, since a 401 goes to onReset in App.sendRequest, and a fresh
        // login to replace both values.
        AppUtils.sessionId = "UNKNOWN";
        PrefStore.putString(context, "sp_acc_islogin", "UNKNOWN");
        openAccount();
        waitFor("new session", () -> AppUtils.sessionId != null && !"UNKNOWN".equals(AppUtils.sessionId));
        // The new session must also be stored under sp_acc_islogin.
        assertEquals(AppUtils.sessionId, PrefStore.getString(context, "sp_acc_islogin"));
    }
}
