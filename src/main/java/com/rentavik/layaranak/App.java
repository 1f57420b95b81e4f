package com.rentavik.layaranak;

import android.app.Application;
import android.graphics.Typeface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.rentavik.layaranak.dt.req.AuthReq;
import com.rentavik.layaranak.dt.req.BaseReq;
import com.rentavik.layaranak.request.JsonPostRequest;
import com.rentavik.layaranak.request.ResponseHandler;

/**
 * The application: one Volley queue for every screen's requests, and the objects the screens
 * share.
 */
public class App extends Application {
    private static App instance;
    /** The one login request; LoginActivity fills its number and the screens re-login with it. */
    public static AuthReq loginRequest;
    /** Font of the password fields. */
    public static Typeface typeface;
    /** Short press effect of the More buttons. */
    public static Animation clickAnimation;
    /** What every failed request shows, whatever Volley's error was. */
    private static final String FAILURE_MESSAGE = "Gagal terhubung ke server";
    private RequestQueue queue;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        queue = Volley.newRequestQueue(this);
        loginRequest = new AuthReq(this);
        typeface = Typeface.DEFAULT;
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.click);
    }

    /**
     * Posts the request under the tag. The body arrives in onResult with the code; a session the
     * server refuses (HTTP 401) calls onReset, and any other error onFailure.
     */
    public void sendRequest(int code, BaseReq req, Object tag, ResponseHandler handler) {
        JsonPostRequest request = new JsonPostRequest(req, body -> handler.onResult(code, body), error -> {
            if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                handler.onReset();
            } else {
                handler.onFailure(code, FAILURE_MESSAGE);
            }
        });
        request.setTag(tag);
        queue.add(request);
    }

    /** Gets a video's metadata from its path; the answer arrives as code 3. */
    public void requestMeta(String url, Object tag, ResponseHandler handler) {
        JsonPostRequest request = new JsonPostRequest(url, body -> handler.onResult(3, body),
                error -> handler.onFailure(3, FAILURE_MESSAGE));
        request.setTag(tag);
        queue.add(request);
    }

    /** Drops the requests still pending under the tag; their handlers are not called. */
    public void cancelRequests(Object tag) {
        queue.cancelAll(tag);
    }
}
