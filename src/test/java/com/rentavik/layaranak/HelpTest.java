/*
 * Drives the login, help, contact-form and terms screens through Robolectric against the backend
 * that AppTestBase starts for each test, and checks what each screen sends, shows or opens. Each
 * test builds its own activity with start or pausedBeforeReplies. Clicks that start another screen
 * only record an Intent in the activity's shadow, so the tests read those Intents back instead of
 * switching screens. Where a network reply or a broadcast must arrive first, waitFor pumps the
 * main looper until the expected toast, view state or field content appears.
 */
package com.rentavik.layaranak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.rentavik.layaranak.controllers.HelpActivity;
import com.rentavik.layaranak.controllers.LayananActivity;
import com.rentavik.layaranak.controllers.LoginActivity;
import com.rentavik.layaranak.controllers.TermsPrivacyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3, 5, 6 and 7: registration by SMS, the help screen, the contact form, terms and privacy. */
public class HelpTest extends AppTestBase {

    @Test
    public void registerDialogSendsTheSmsAndReportsItsStatus() throws Exception {
        // With no intent, start uses Robolectric's default intent and runs the activity through
        // setup (create, start, resume) before any click.
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.btnRegister).performClick();
        // ShadowDialog keeps the most recent dialog, so the dialog shown by the register button
        // can be reached and its submit button clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnSubmit).performClick();
        // The dialog is already closed at this point; the send status comes later, as a toast, and
        // is checked below.
        assertTrue(!dialog.isShowing());

        // Robolectric's SmsManager shadow records the message instead of sending it, so its
        // destination and text can be read back.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("99386", sms.getDestinationAddress());
        assertEquals("REG LA", sms.getText());
        // Fakes the platform's SMS_SENT report: sent as an ordered broadcast, RESULT_OK is the
        // result code any receiver for that action reads with getResultCode.
        context.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
        // The receiver runs on the main looper, so waitFor idles it until the toast appears or the
        // ten-second limit fails the test.
        waitFor("the sent status", () -> "SMS sent".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void helpButtonsOpenContactPrivacyAndTerms() {
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.txtBantuan).performClick();
        // The help button only records an Intent in the login shadow; building HelpActivity from
        // that Intent carries over any extras it set.
        HelpActivity help = start(HelpActivity.class, shadowOf(login).getNextStartedActivity());

        // Each click queues one started Intent and getNextStartedActivity takes them in order, so
        // each check reads the Intent of the click just before it.
        help.findViewById(R.id.btnLayanan).performClick();
        assertEquals(LayananActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        help.findViewById(R.id.btnPrivasi).performClick();
        // Privacy and terms both open TermsPrivacyActivity; only the title extra tells the two
        // pages apart.
        assertEquals("privasi", shadowOf(help).getNextStartedActivity().getStringExtra("title"));
        help.findViewById(R.id.btnSK).performClick();
        Intent terms = shadowOf(help).getNextStartedActivity();
        assertEquals(TermsPrivacyActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("kebijakan", terms.getStringExtra("title"));
    }

    @Test
    public void contactFormRefusesBadInputThenSendsAndClears() {
        LayananActivity form = start(LayananActivity.class, null);
        EditText name = form.findViewById(R.id.edtName);
        EditText email = form.findViewById(R.id.edtEmail);
        EditText message = form.findViewById(R.id.edtMessage);
        View submit = form.findViewById(R.id.btnSubmit);

        // The message is left empty, so the first submit meets the empty-field check before the
        // email is looked at.
        type(form, name, "Sari");
        type(form, email, "sari@example.com");
        submit.performClick();
        assertEquals("Silakan lengkapi kolom isian", ShadowToast.getTextOfLatestToast());
        type(form, message, "Videonya bagus");
        // All fields are now filled but the email has no at sign, so the second submit reaches the
        // email check.
        type(form, email, "sari.example.com");
        submit.performClick();
        assertEquals("Email yg dimasukkan tidak valid.", ShadowToast.getTextOfLatestToast());
        // Neither refused submit reached the server.
        assertTrue(backend.contactMessages().isEmpty());

        type(form, email, "sari@example.com");
        submit.performClick();
        // The form empties its fields once the server has answered, so an empty name marks that
        // the reply was handled.
        waitFor("the server's answer", () -> name.length() == 0);
        assertEquals("", email.getText().toString());
        assertEquals("", message.getText().toString());
        // The backend records each posted contact message; the first one must hold the typed text.
        assertTrue(backend.contactMessages().get(0).contains("Videonya bagus"));
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }

    @Test
    public void termsAndPrivacyShowTheServersHtml() throws Exception {
        // Both pages use TermsPrivacyActivity; the title extra picks the page, and with it the
        // expected HTML word and the action bar title.
        for (String page : new String[] {"privasi", "kebijakan"}) {
            Intent intent = new Intent(context, TermsPrivacyActivity.class).putExtra("title", page);
            // a pause before the page comes, as when the recent apps are looked at, does not lose it
            TermsPrivacyActivity activity = pausedBeforeReplies(() -> Robolectric.buildActivity(TermsPrivacyActivity.class, intent).setup()).resume().get();
            // The WebView turning visible is taken as the sign that the page has been loaded into
            // it.
            WebView web = activity.findViewById(R.id.web);
            waitFor(page, () -> web.getVisibility() == View.VISIBLE);
            // Robolectric's WebView shadow keeps the last loadDataWithBaseURL call, so the HTML
            // the screen was given can be inspected.
            String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
            assertTrue(html, html.contains("privasi".equals(page) ? "Privasi" : "Ketentuan"));
            assertEquals("privasi".equals(page) ? "Kebijakan Privasi" : "Syarat & Ketentuan",
                    activity.getSupportActionBar().getTitle().toString());
        }
    }
}
