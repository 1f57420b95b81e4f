/*
 * A Volley string request that either POSTs a BaseReq serialized to JSON or does a plain GET on a
 * given URL. The POST constructor builds the URL and stores the JSON body. getHeaders adds a JSON
 * content type, a Content-Length when there is a body, and a JSESSIONID cookie read from the
 * shared AppUtils.sessionId. Any retry policy passed in is replaced with a fixed one.
 */
package com.rentavik.layaranak.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.rentavik.layaranak.AppUtils;
import com.rentavik.layaranak.dt.req.BaseReq;

import java.util.HashMap;
import java.util.Map;

public final class JsonPostRequest extends StringRequest {

    /**
     * Serialized body, set only by the POST constructor and left null by the GET constructor.
     */
    private String params;

    public JsonPostRequest(BaseReq req, Response.Listener<String> listener, Response.ErrorListener errListener) {
        // The request's method() supplies the URL path. The system property "layaranak.api"
        // points the app at another server.
        super(Method.POST, System.getProperty("layaranak.api", "https://api.backend.example/") + req.method(), listener, errListener);
        this.params = AppUtils.toJson(req);
    }

    public JsonPostRequest(String url, Response.Listener<String> listener, Response.ErrorListener errListener) {
        super(Method.GET, url, listener, errListener);
    }

    @Override
    public final byte[] getBody() {
        return params.getBytes();
    }

    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Content-Type", "application/json; charset=UTF-8");
        if (AppUtils.isNotEmpty(this.params)) {
            // The length counts encoded bytes rather than characters, so non-ASCII text gives a
            // larger value.
            params.put("Content-Length", String.valueOf(this.params.getBytes().length));
        }
        if (AppUtils.sessionId != null) {
            params.put("Cookie", "JSESSIONID=" + AppUtils.sessionId);
        }
        return params;
    }

    @Override
    public final Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // The argument is ignored: timeout 41123 ms, zero retries, backoff multiplier 1.
        return super.setRetryPolicy(new DefaultRetryPolicy(
                41123,
                0,
                1f
        ));
    }
}
