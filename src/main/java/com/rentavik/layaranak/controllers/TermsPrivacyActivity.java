/*
 * Shows either the privacy policy or the terms and conditions, fetched as HTML from the server and
 * rendered in a WebView. The title extra picks the page type, which is sent once as a
 * TermsPrivacyReq with code 0. onResult hides the loading view and loads the returned resp_msg
 * into the WebView, whose load progress drives a progress bar. Failures are shown as a toast, and
 * onDestroy tears down the WebView and cancels pending requests.
 */
package com.rentavik.layaranak.controllers;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentavik.layaranak.App;
import com.rentavik.layaranak.AppUtils;
import com.rentavik.layaranak.R;
import com.rentavik.layaranak.dt.BaseResp;
import com.rentavik.layaranak.dt.req.BaseReq;
import com.rentavik.layaranak.dt.req.TermsPrivacyReq;
import com.rentavik.layaranak.request.ResponseHandler;

public class TermsPrivacyActivity extends AppCompatActivity implements ResponseHandler {
    private String pageKey;
    private int pageType = 0;
    private ProgressDialog progressDialog;
    private BaseReq request;

    @BindView(R.id.web) WebView web;
    @BindView(R.id.my_toolbar) Toolbar myToolbar;
    @BindView(R.id.progressBar) ProgressBar mProgressBar;
    @BindView(R.id.loading) View loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privasi);
        ButterKnife.bind(this);

        setSupportActionBar(myToolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pageKey = getIntent().getStringExtra("title");
        // Only the exact key "privasi" selects type 2, the privacy page. Any other value, null
        // included, gives type 1, the terms page.
        if ("privasi".equals(pageKey)) {
            getDelegate().getSupportActionBar().setTitle("Kebijakan Privasi");
            pageType = 2;
        } else {
            getDelegate().getSupportActionBar().setTitle("Syarat & Ketentuan");
            pageType = 1;
        }
        request = new TermsPrivacyReq(pageType);
        App.getInstance().sendRequest(0, request, this, this);
    }

    @Override
    public final void onResult(int resultCode, String body) {
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        // The loading view is hidden for any result code, but the WebView is shown only when a
        // code 0 reply parses.
        loading.setVisibility(View.GONE);

        if(resultCode == 0) {
            BaseResp baseResp = AppUtils.fromJson(body, BaseResp.class);
            if(baseResp != null) {
                web.setVisibility(View.VISIBLE);
                // With a null base URL the WebView uses about:blank as the page's address.
                web.loadDataWithBaseURL(null, baseResp.resp_msg, "text/html", "utf-8", null);
                web.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public final void onProgressChanged(WebView view, int progress) {

                        mProgressBar.setProgress(progress);
                        // The bar is hidden once progress reaches 100, and nothing in this class
                        // shows it again.
                        if (progress == 100) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    @Override
    public final boolean onFailure(int errorID, String message) {

        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        // String.valueOf turns a null message into the text "null" rather than throwing.
        Toast.makeText(this, String.valueOf(message), Toast.LENGTH_SHORT).show();

        return false;
    }

    @Override
    public final void onReset() { }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the WebView's internal state, so it must not be used afterwards.
        web.destroy();
        App.getInstance().cancelRequests(this);
    }
}
