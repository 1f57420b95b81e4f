/*
 * Lists the videos of one category and loads further pages on request. onCreate builds a
 * MoreVideoReq from the intent extras, adding episode fields when the caller's source names video,
 * then shows a spinner and sends page 1 with code 0. onComplete sends the following pages with
 * code 1. onResult parses each reply, replaces or extends the adapter's list depending on the
 * code, and sets whether another page may be asked for. Pending requests are cancelled in
 * onDestroy.
 */
package com.rentavik.layaranak.controllers;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentavik.layaranak.App;
import com.rentavik.layaranak.AppUtils;
import com.rentavik.layaranak.R;
import com.rentavik.layaranak.adapter.MoreVideoAdapter;
import com.rentavik.layaranak.callback.Callback;
import com.rentavik.layaranak.dt.MoreResponse;
import com.rentavik.layaranak.dt.req.MoreVideoReq;
import com.rentavik.layaranak.request.ResponseHandler;

import java.util.Locale;

public class MoreVideoActivity extends AppCompatActivity implements Callback, ResponseHandler {
    private int catId;
    private String source, title, url, color;
    /**
     * The paging cursor: it keeps page and max_page from the latest parsed reply, whichever the
     * code.
     */
    private MoreResponse response= new MoreResponse();
    private ProgressDialog progressDialog;
    private MoreVideoReq request;
    private MoreVideoAdapter adapter;

    @BindView(R.id.my_toolbar) Toolbar myToolbar;
    @BindView(R.id.gridviewVideo) RecyclerView list;
    @BindView(R.id.txtTitle) TextView mTxtTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        catId = extras.getInt("cat_id", 0);
        source = extras.getString("from");
        title = extras.getString("title");
        color = extras.getString("color");

        request = new MoreVideoReq();
        request.id = catId;
        request.page = 1;

        // The from extra must be present, since it is lowercased before the test. Any value
        // containing video in any letter case, such as "MainVideo", adds the url and the four
        // episode numbers, with the numbers defaulting to 0.
        if (source.toLowerCase(Locale.ENGLISH).contains("video")) {
            url = extras.getString("url");
            request.cnt_id = extras.getInt("cnt_id", 0);
            request.vid_id = extras.getInt("vid_id", 0);
            request.ep_num = extras.getInt("ep_num", 0);
            request.ep_part = extras.getInt("ep_part", 0);
        }
        // Indeterminate and cancelable, so the user can dismiss it before the first reply arrives.
        progressDialog = ProgressDialog.show(this, "", "Please wait...", true, true);
        setSupportActionBar(myToolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getDelegate().getSupportActionBar().setTitle(title + "");
        mTxtTitle.setText(title);
        mTxtTitle.setTextColor(Color.parseColor(color));

        list.setLayoutManager(AppUtils.createLayoutManager(true));
        adapter = new MoreVideoAdapter(list, this);
        list.setHasFixedSize(true);
        list.setAdapter(adapter);
        App.getInstance().sendRequest(0, request, this, this);
    }

    // Requests the next page of videos
    @Override
    public final void onComplete() {
        // Follows the cursor: with page 2 stored, the request asks for page 3. The first page was
        // set explicitly to 1 in onCreate.
        request.page = response.page+1;
        App.getInstance().sendRequest(1, request, this, this);
    }

    @Override
    public final void onResult(int resultCode, String body) {
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        adapter.loading = false;

        MoreResponse moreRes = AppUtils.fromJson(body, MoreResponse.class);
        // The cursor is updated from any parsed reply before the code is checked. For code 0 the
        // list is replaced even when videos is null; for code 1 a null videos adds nothing.
        if(moreRes != null) {
            response.page = moreRes.page;
            response.max_page = moreRes.max_page;
            if (resultCode == 0) {
                adapter.videos = moreRes.videos;
                adapter.notifyDataSetChanged();
            } else if (resultCode == 1 && moreRes.videos != null) {
                adapter.videos.addAll(moreRes.videos);
                adapter.notifyDataSetChanged();
            }
        }

        // A failed parse or reaching the last page stops further loading. Page 2 of 5 leaves
        // loading on, while page 5 of 5 turns it off. The flag is recomputed on every reply, for
        // both codes.
        adapter.canLoadMore = !(moreRes == null || moreRes.page >= moreRes.max_page);
    }


    @Override
    public final boolean onFailure(int errorID, String message) {
        // A failure with either code clears the loading flag and closes the spinner, leaving the
        // list and cursor as they were.
        adapter.loading = false;

        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        return false;
    }

    @Override
    public final void onReset() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled only when the screen goes, so a page asked for before a pause still arrives.
        App.getInstance().cancelRequests(this);
    }
}
