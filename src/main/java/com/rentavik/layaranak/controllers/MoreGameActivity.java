/*
 * Shows a two-column grid of games for one category and loads them page by page from the network.
 * onCreate reads the category id, title and color from the intent, styles the toolbar and heading,
 * shows a spinner and sends the first-page request with code 0. onComplete sends later pages with
 * code 1, and onResult tells the two kinds of reply apart by that code. The shared response object
 * keeps the last page number and max_page, which onComplete uses to pick the next page. Requests
 * tied to this activity are cancelled in onDestroy.
 */
package com.rentavik.layaranak.controllers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentavik.layaranak.App;
import com.rentavik.layaranak.AppUtils;
import com.rentavik.layaranak.R;
import com.rentavik.layaranak.adapter.GameListAdapter;
import com.rentavik.layaranak.callback.Callback;
import com.rentavik.layaranak.dt.MoreResponse;
import com.rentavik.layaranak.dt.req.MoreGameReq;
import com.rentavik.layaranak.request.ResponseHandler;

public class MoreGameActivity extends AppCompatActivity implements Callback, ResponseHandler {
    private int catId;
    private String source, title,color;
    /**
     * Not a server reply in itself: it holds only the page and max_page copied from accepted
     * replies and acts as the paging cursor.
     */
    private MoreResponse response;
    private ProgressDialog progressDialog;
    private MoreGameReq request;
    @BindView(R.id.txtTitle) TextView mTxtTitle;
    @BindView(R.id.gridviewGame) RecyclerView list;
    private GameListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_games);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // A missing cat_id becomes 0.
        catId = intent.getIntExtra("cat_id", 0);
        source = intent.getStringExtra("from");
        title = intent.getStringExtra("title");
        color = intent.getStringExtra("color");

        response = new MoreResponse();
        final Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getDelegate().getSupportActionBar().show();
        getDelegate().getSupportActionBar().setTitle(title + "");
        mTxtTitle.setText(title);
        // Color.parseColor throws for a missing or malformed color extra, so callers must pass a
        // value such as "#FF8800".
        mTxtTitle.setTextColor(Color.parseColor(color));

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        list.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new GameListAdapter(list, this);
        list.setHasFixedSize(true);
        list.setAdapter(adapter);
        request = new MoreGameReq(catId);
        App.getInstance().sendRequest(0, request, this, this);
    }

    // Requests the next page of games
    @Override
    public final void onComplete() {
        // The next page is one past the last accepted page; for example, once page 3 has been
        // shown the request asks for page 4. The request object is reused, so only its page field
        // changes.
        request.page = response.page+1;
        App.getInstance().sendRequest(1, request, this, this);
    }

    @Override
    public final void onResult(int resultCode, String body) {
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        // Code 0 is the first page, and its games replace the adapter list. A reply that fails to
        // parse or has no games leaves the grid empty and the cursor unchanged.
        if (resultCode == 0) {

            MoreResponse moreRes = AppUtils.fromJson(body, MoreResponse.class);
            if(moreRes != null && moreRes.games != null) {
                response.page = moreRes.page;
                response.max_page = moreRes.max_page;
                adapter.games = moreRes.games;
                adapter.notifyDataSetChanged();
            }
        } else if (resultCode == 1) {

            // Cleared for every next-page reply, whether it parses or not.
            adapter.loading = false;
            MoreResponse moreRes = AppUtils.fromJson(body, MoreResponse.class);
            // A page beyond max_page, a body that does not parse or one without games turns off
            // further loading for good.
            if(moreRes != null && moreRes.games != null && moreRes.page <= moreRes.max_page) {
                response.page = moreRes.page;
                response.max_page = moreRes.max_page;
                // Appending needs the first page to have already set adapter.games to a list. If
                // each page carries 20 games, pages 1 to 3 leave 60 items.
                adapter.games.addAll(moreRes.games);
                adapter.notifyDataSetChanged();
            } else {
                adapter.canLoadMore = false;
            }
        }
    }


    @Override
    public final boolean onFailure(int errorID, String message) {
        // A failed request with either code clears the loading flag and closes the spinner without
        // changing the list or the paging cursor.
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
