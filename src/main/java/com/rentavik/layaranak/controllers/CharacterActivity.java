/*
 * Shows one character's videos in a paged vertical list. onCreate asks for page 1 under code 0.
 * onComplete is the Callback handed to the adapter with this, and it asks for the page after the
 * last one answered, under code 1. onResult fills the header and the list for code 0 or appends
 * for code 1, and sets canLoadMore from the page numbers. Every request is tagged with the
 * activity so that onPause can cancel them.
 */
package com.rentavik.layaranak.controllers;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.rentavik.layaranak.App;
import com.rentavik.layaranak.AppUtils;
import com.rentavik.layaranak.R;
import com.rentavik.layaranak.adapter.ContentAdapter;
import com.rentavik.layaranak.adapter.VideoAdapter;
import com.rentavik.layaranak.callback.Callback;
import com.rentavik.layaranak.dt.CharacterDetailResponse;
import com.rentavik.layaranak.dt.req.CharDetailReq;
import com.rentavik.layaranak.request.ResponseHandler;

/**
 * One character: its name and banner above its videos, paged like MoreVideoActivity. Code 0
 * loads the first page and code 1 appends each later one.
 */
public class CharacterActivity extends AppCompatActivity implements Callback, ResponseHandler {
    @BindView(R.id.recycleviewVideo) RecyclerView list;
    @BindView(R.id.imgCartoon) ImageView mImgCartoon;
    @BindView(R.id.collapsing_toolbar) CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.anim_toolbar) Toolbar toolbar;
    @BindView(R.id.txtSearch) AutoCompleteTextView txtSearch;
    @BindView(R.id.appbar) AppBarLayout appBarLayout;
    @BindView(R.id.ltSearch) RelativeLayout mLtSearch;
    private CharacterDetailResponse response = new CharacterDetailResponse();
    private CharDetailReq request;
    private VideoAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Valid only after setSupportActionBar above; the up arrow it enables is handled in
        // onOptionsItemSelected.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing char_id extra gives 0.
        request = new CharDetailReq(getIntent().getIntExtra("char_id", 0));
        request.page = 1;
        list.setLayoutManager(AppUtils.createLayoutManager(true));
        adapter = new VideoAdapter(list, this);
        list.setAdapter(adapter);
        // The search box works as the one on home.
        new ContentAdapter("CharacterActivity").new SearchHolder(mLtSearch);
        // Tagged with this activity so onPause can cancel it.
        App.getInstance().sendRequest(0, request, this, this);
    }

    // Requests the next page of videos
    @Override
    public final void onComplete() {
        // The page after the last answered one: once page 2 has arrived, this asks for page 3.
        request.page = response.page + 1;
        App.getInstance().sendRequest(1, request, this, this);
    }

    @Override
    public final void onResult(int resultCode, String body) {
        // Cleared on every answer, even one that does not parse.
        adapter.loading = false;
        CharacterDetailResponse detail = AppUtils.fromJson(body, CharacterDetailResponse.class);
        // fromJson gives null for an empty or unparsable body, and then the list is left as it
        // was.
        if (detail != null) {
            response.page = detail.page;
            response.max_page = detail.max_page;
            // Code 0 replaces the list and fills the title and banner; code 1 adds a later page's
            // videos to the end.
            if (resultCode == 0) {
                collapsingToolbar.setTitle(detail.char_name);
                Glide.with(this).load(detail.banner_url).diskCacheStrategy(DiskCacheStrategy.ALL).into(mImgCartoon);
                adapter.videos = detail.list;
            } else if (detail.list != null) {
                adapter.videos.addAll(detail.list);
            }
            adapter.notifyDataSetChanged();
        }
        // False after an unparsable body or on the last page: page 3 with max_page 3 stops further
        // loads.
        adapter.canLoadMore = detail != null && detail.page < detail.max_page;
    }

    @Override
    public final boolean onFailure(int errorID, String message) {
        return false;
    }

    @Override
    public final void onReset() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending requests are dropped without calling their handlers, so no answer updates the
        // views after the screen pauses.
        App.getInstance().cancelRequests(this);
    }
}
