package com.rentavik.layaranak.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.b.b_2;
import com.rentavik.layaranak.R;
import com.rentavik.layaranak.common.banner.RoundedImage;
import com.rentavik.layaranak.controllers.GameActivity;
import com.rentavik.layaranak.util.MessageDialogs;
import com.rentavik.layaranak.util.PrefStore;
import com.rentavik.layaranak.dt.GameData;

import java.util.List;

/**
 * Shows a fixed list of games given at construction, as used by the nested rows of
 * ContentGameAdapter.
 */
public final class GameAdapter extends RecyclerView.a_2 {
    List<GameData> games;

    public GameAdapter(List<GameData> games) {
        this.games = games;
    }

    @Override
    public final int a() {
        List<GameData> games = this.games;
        return games != null ? games.size() : 0;
    }

    @Override
    public final GameAdapter.GameViewHolder a(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_item, parent, false);
        GameAdapter.GameViewHolder vh = new GameAdapter.GameViewHolder(v);
        return vh;
    }

    @Override
    public final void a(RecyclerView.v viewHolder, int position) {
        GameAdapter.GameViewHolder holder = (GameAdapter.GameViewHolder)viewHolder;
        holder.titleText.setText(games.get(position).game_title);
        g_2.b(holder.thumbnail.getContext()).a(games.get(position).img_cover_sqr).a(b_2.ALL).a(holder.thumbnail);
    }

    protected final class GameViewHolder extends RecyclerView.v {
        private RoundedImage thumbnail;
        private TextView titleText;

        public GameViewHolder(View v) {
            super(v);
            this.thumbnail = (RoundedImage)v.findViewById(R.id.imgVideos);
            this.titleText = (TextView)v.findViewById(R.id.txtTitle);
            v.setOnClickListener(clicked -> {
                // Only null counts as missing here, so an empty path still goes on to the expiry
                // check.
                if (games.get(e()).path != null) {
                    // Expiry is stored in seconds since the epoch; a value equal to now still
                    // counts as valid.
                    if (PrefStore.getLong(v.getContext(), "sp_acc_exp_date") >= System.currentTimeMillis() / 1000L) {
                        Intent intent = new Intent(v.getContext(), GameActivity.class);
                        intent.putExtra("game_path", games.get(e()).path);
                        intent.putExtra("game_id", games.get(e()).game_id);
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
