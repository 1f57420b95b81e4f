/*
 * Drives the login screen and the home screen's back button under Robolectric, each test starting
 * a fresh activity through the inherited start helper. Outcomes are read from four places: the
 * intent an activity started next, whether it is finishing, the latest dialog or toast, and the
 * values left in PrefStore. Requests that reach the backend answer asynchronously, so the tests
 * poll with waitFor before asserting. PrefStore state carries from one start to the next within a
 * test, and that is how the stored login and the stored skip are checked.
 */
package com.rentavik.layaranak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rentavik.layaranak.controllers.LoginActivity;
import com.rentavik.layaranak.controllers.MainActivity;
import com.rentavik.layaranak.util.PrefStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2 and 4: the start, the login by number and the skip. */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsLoginAndStoredLoginForwardsToHome() {
        LoginActivity login = start(LoginActivity.class, null);
        assertNotNull(login.findViewById(R.id.edtUsername));
        // Nothing is stored yet, so the form stays open instead of forwarding.
        assertFalse(login.isFinishing());

        // With a session value stored under the login flag, the next start skips the form, starts
        // MainActivity and finishes itself.
        PrefStore.putString(context, "sp_acc_islogin", "session");
        LoginActivity again = start(LoginActivity.class, null);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void loginPicksPreferencesThenOpensHome() {
        LoginActivity login = start(LoginActivity.class, null);
        EditText number = login.findViewById(R.id.edtUsername);
        // The spaces around the number check that the input is trimmed, since the stored msisdn
        // must equal ACTIVE exactly.
        type(login, number, " " + ACTIVE + " ");
        login.findViewById(R.id.btnLogin).performClick();
        // The login reply comes back asynchronously, and other dialogs such as a progress spinner
        // can be the latest first. The preference picker is recognised by its save button.
        waitFor("preference picker", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnSave) != null);
        assertEquals(ACTIVE, PrefStore.getString(context, "sp_acc_msisdn"));
        // The expiry is kept in seconds, hence the comparison against milliseconds divided by
        // 1000.
        assertTrue(PrefStore.getLong2(context, "sp_acc_exp_date") > System.currentTimeMillis() / 1000);

        // Saving the preferences is the step that finishes the login screen and opens home.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).performClick();
        waitFor("home", () -> login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PrefStore.getString(context, "sp_content_pref").contains("Games"));
        assertEquals("VANILLA_ICE_CREAM", App.loginRequest.os_type); // the name of SDK 35
    }

    @Test
    public void emptyNumberIsRefusedInlineAndUnknownNumberOffersRegistration() {
        LoginActivity login = start(LoginActivity.class, null);
        EditText number = login.findViewById(R.id.edtUsername);
        // A blank number is refused before any request is made, as an error on the field rather
        // than a dialog, so no wait is needed.
        type(login, number, "   ");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Silakan isi No. handphone Anda", number.getError().toString());

        // Any number the backend does not know takes the registration path.
        number.setText("0800000000");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor("register dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_label_top) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_label_top)).getText().toString().contains("belum terdaftar"));
        assertFalse(PrefStore.isLoggedIn(context));

        // The result handler is called directly, without the network. Its dialog text differs from
        // the unknown-number reply, which is why a different phrase is checked.
        login.onResult(0, ""); // an empty reply offers registration too
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_label_top)).getText().toString().contains("Ayo daftarkan"));

        backend.stop(); // a login that cannot reach the server says so and stops the spinner
        login.findViewById(R.id.btnLogin).performClick();
        // The dialog taken right after the click is the progress spinner. The wait ends when it
        // hides, and only then is the toast checked.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("failure", () -> !progress.isShowing());
        assertEquals("Gagal terhubung ke server", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skipOpensHomeAndIsRememberedOnTheNextStart() {
        LoginActivity login = start(LoginActivity.class, null);
        // Skipping stores no login, yet the next start still forwards, so the skip itself must be
        // remembered in PrefStore.
        login.findViewById(R.id.txtSkip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        LoginActivity next = start(LoginActivity.class, null);
        assertTrue(next.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeBackPressHintsFirstThenExits() {
        MainActivity home = start(MainActivity.class, null);
        // The activity is fresh, so this is the first press: it only shows a toast and keeps the
        // screen. The second press finishes it.
        home.onBackPressed();
        assertEquals("Please click twice to exit", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
