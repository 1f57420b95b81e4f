/*
 * Shows a paged list of games as titled covers and asks its caller for the next page as the user
 * scrolls toward the end. The caller owns the public games list and the loading and canLoadMore
 * flags. The scroll listener sets loading once it fires and does not fire again until loading is
 * false. Taps follow the same path, expiry and login checks as GameAdapter.
 */
package com.rentavik.layaranak.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rentavik.layaranak.R;
import com.rentavik.layaranak.callback.Callback;
import com.rentavik.layaranak.common.banner.RoundedImage;
import com.rentavik.layaranak.controllers.GameActivity;
import com.rentavik.layaranak.util.MessageDialogs;
import com.rentavik.layaranak.util.PrefStore;
import com.rentavik.layaranak.dt.GameData;

import java.util.List;

public final class GameListAdapter extends RecyclerView.Adapter {
    /**
     * Item count and last visible position as of the most recent scroll event; they are only read
     * by the check in the listener.
     */
    int totalItemCount;
    int lastVisible;
    public List<GameData> games;
    /**
     * How close to the end a request fires: with 20 items, it fires once row 16 is the last
     * visible one, since 20 <= 16 + 4.
     */
    int visibleThreshold = 4;
    public boolean loading = false;
    public boolean canLoadMore = true;

    /**
     * Paging works only if the RecyclerView already has a LinearLayoutManager when this adapter is
     * built; otherwise no listener is added and callback is never called.
     */
    public GameListAdapter(RecyclerView recycleview, Callback callback) {
        if(recycleview.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recycleview.getLayoutManager();
            // asks for more items once the list is scrolled near its end
            recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrolled(RecyclerView recycleview, int dx, int dy) {
                    super.onScrolled(recycleview, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                    // Runs on every scroll event, including small ones, so without the loading
                    // check the caller would be asked again on each event near the end.
                    if (!loading && totalItemCount <= lastVisible + visibleThreshold) {
                        if(callback != null && canLoadMore) {
                            callback.onComplete();
                        }
                        // Set even when no request was made because callback is null or
                        // canLoadMore is false, so further scrolling stays quiet until loading is
                        // cleared.
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public final int getItemCount() {
        return games != null ? games.size() : 0;
    }

    @Override
    public final GameListAdapter.GameListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_item, parent, false);
        return new GameListAdapter.GameListViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GameListAdapter.GameListViewHolder holder = (GameListAdapter.GameListViewHolder)viewHolder;
        holder.titleText.setText(games.get(position).game_title);
        Glide.with(holder.thumbnail.getContext()).load(games.get(position).img_cover_sqr).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.thumbnail);
    }

    protected final class GameListViewHolder extends RecyclerView.ViewHolder {
        RoundedImage thumbnail;
        TextView titleText;

        public GameListViewHolder(View v) {
            super(v);
            this.thumbnail = v.findViewById(R.id.imgVideos);
            this.titleText = v.findViewById(R.id.txtTitle);
            v.setOnClickListener(clicked -> {
                // A path plus an unexpired account opens the game; a path with a passed expiry
                // shows a toast; no path leads to the expired dialog or the login prompt.
                if (games.get(getAdapterPosition()).path != null) {
                    // The expiry is read as epoch seconds and compared with the current time
                    // truncated to seconds.
                    if (PrefStore.getLong2(clicked.getContext(), "sp_acc_exp_date") >= System.currentTimeMillis() / 1000L) {
                        Intent intent = new Intent(clicked.getContext(), GameActivity.class);
                        intent.putExtra("game_path", games.get(getAdapterPosition()).path);
                        intent.putExtra("game_id", games.get(getAdapterPosition()).game_id);
                        clicked.getContext().startActivity(intent);
                    } else {
                        Toast.makeText(clicked.getContext(), "Expired", Toast.LENGTH_SHORT).show();
                    }
                } else if (PrefStore.isLoggedIn(clicked.getContext())) {
                    MessageDialogs.showExpiredDialog(clicked.getContext());
                } else {
                    MessageDialogs.showLoginPrompt(clicked.getContext());
                }
            });
        }
    }
}
