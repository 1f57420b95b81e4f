/*
 * Shows one section's games as titled square covers and decides on tap whether to start
 * GameActivity or show a message. The list is given only to the constructor and is never replaced,
 * so showing another section needs a new adapter. On tap the handler checks, in order, whether the
 * game has a path and whether the stored account expiry is still in the future. When there is no
 * path, it instead checks whether the user is logged in.
 */
package com.rentavik.layaranak.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rentavik.layaranak.R;
import com.rentavik.layaranak.common.banner.RoundedImage;
import com.rentavik.layaranak.controllers.GameActivity;
import com.rentavik.layaranak.util.MessageDialogs;
import com.rentavik.layaranak.util.PrefStore;
import com.rentavik.layaranak.dt.GameData;

import java.util.List;

public final class GameAdapter extends RecyclerView.Adapter {
    List<GameData> games;

    /**
     * Keeps the given list by reference; a null list gives zero rows.
     */
    public GameAdapter(List<GameData> games) {
        this.games = games;
    }

    @Override
    public final int getItemCount() {
        return games != null ? games.size() : 0;
    }

    @Override
    public final GameAdapter.GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_item, parent, false);
        return new GameAdapter.GameViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GameAdapter.GameViewHolder holder = (GameAdapter.GameViewHolder)viewHolder;
        holder.titleText.setText(games.get(position).game_title);
        Glide.with(holder.thumbnail.getContext()).load(games.get(position).img_cover_sqr).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.thumbnail);
    }

    protected final class GameViewHolder extends RecyclerView.ViewHolder {
        private RoundedImage thumbnail;
        private TextView titleText;

        public GameViewHolder(View v) {
            super(v);
            this.thumbnail = v.findViewById(R.id.imgVideos);
            this.titleText = v.findViewById(R.id.txtTitle);
            v.setOnClickListener(clicked -> {
                // A game with no path goes to the dialogs below: the expired dialog when the user
                // is logged in, the login prompt otherwise.
                if (games.get(getAdapterPosition()).path != null) {
                    // sp_acc_exp_date is compared with the current time in whole epoch seconds, so
                    // access lasts through the stored second itself: an expiry of 1000 still
                    // passes at 1000999 ms, since 1000999 / 1000 is 1000.
                    if (PrefStore.getLong2(v.getContext(), "sp_acc_exp_date") >= System.currentTimeMillis() / 1000L) {
                        Intent intent = new Intent(v.getContext(), GameActivity.class);
                        intent.putExtra("game_path", games.get(getAdapterPosition()).path);
                        intent.putExtra("game_id", games.get(getAdapterPosition()).game_id);
                        v.getContext().startActivity(intent);
                    } else {
                        Toast.makeText(v.getContext(), "Expired", Toast.LENGTH_SHORT).show();
                    }
                } else if (PrefStore.isLoggedIn(v.getContext())) {
                    MessageDialogs.showExpiredDialog(v.getContext());
                } else {
                    MessageDialogs.showLoginPrompt(v.getContext());
                }
            });
        }
    }
}
