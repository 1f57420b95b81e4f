package com.rentavik.layaranak;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.rentavik.layaranak.controllers.fragment.FragmentMain;
import com.rentavik.layaranak.controllers.fragment.FragmentVideo;
import com.rentavik.layaranak.dt.AuthResponseModel;
import com.rentavik.layaranak.util.PrefStore;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stub.BackendStub;

/**
 * Runs each test against a fresh backend stand-in on 127.0.0.1, with the app pointed at it and
 * the state the app keeps in statics and preferences cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Numbers of stubs/data.json: active without password, active with password "1234", expired. */
    protected static final String ACTIVE = "081234567890";
    protected static final String WITH_PASSWORD = "081298765432";
    protected static final String EXPIRED = "081311112222";

    protected BackendStub backend;
    protected Context context;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStub.start();
        System.setProperty("layaranak.api", backend.baseUrl());
        context = RuntimeEnvironment.getApplication();
        AppUtils.sessionId = null;
        FragmentMain.cachedResponse = null;
        FragmentVideo.cachedResponse = null;
        java.lang.reflect.Field game = com.rentavik.layaranak.controllers.fragment.FragmentGame.class.getDeclaredField("cachedResponse");
        game.setAccessible(true);
        game.set(null, null);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds, while Volley's threads talk to the backend. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the number in as LoginActivity does: the backend's session and expiry are stored. */
    protected void loginAs(String number) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.baseUrl() + "auth").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"user_name\":\"" + number + "\"}").getBytes());
        AuthResponseModel auth = AppUtils.fromJson(new String(c.getInputStream().readAllBytes()), AuthResponseModel.class);
        AppUtils.sessionId = auth.session_id;
        PrefStore.putString(context, "sp_acc_msisdn", number);
        PrefStore.putLong2(context, "sp_acc_exp_date", auth.exp_date);
        PrefStore.putString(context, "sp_acc_islogin", auth.session_id);
        App.loginRequest.user_name = number;
    }

    /** Types into the field as a user does: it takes the focus first. */
    protected static void type(Activity activity, android.widget.EditText field, String text) {
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
    }

    /** The app's Volley queue, which App keeps to itself. */
    protected static com.android.volley.RequestQueue appQueue() throws Exception {
        java.lang.reflect.Field field = App.class.getDeclaredField("queue");
        field.setAccessible(true);
        return (com.android.volley.RequestQueue) field.get(App.getInstance());
    }

    /** Starts the screen and pauses it before the replies to its first requests come, as on a slow network. */
    protected static <T extends Activity> ActivityController<T> pausedBeforeReplies(java.util.function.Supplier<ActivityController<T>> started) throws Exception {
        com.android.volley.RequestQueue queue = appQueue();
        queue.stop();
        ActivityController<T> controller = started.get().pause();
        queue.start();
        return controller;
    }

    protected static <T extends Activity> T start(Class<T> type, android.content.Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }
}
