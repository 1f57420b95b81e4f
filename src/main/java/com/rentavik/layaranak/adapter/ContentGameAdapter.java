/*
 * Shows a vertical list of captioned sections, each holding its own horizontal list of games, and
 * opens MoreGameActivity for the section whose more button is tapped. setContents replaces the
 * section list and redraws all rows. Each bind builds a fresh LinearLayoutManager and a fresh
 * GameAdapter over that section's games, so a recycled row shows the games of its new section and
 * not those of the old one.
 */
package com.rentavik.layaranak.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavik.layaranak.App;
import com.rentavik.layaranak.R;
import com.rentavik.layaranak.controllers.MoreGameActivity;
import com.rentavik.layaranak.dt.ContentGame;

import java.util.List;

public final class ContentGameAdapter extends RecyclerView.Adapter {
    List<ContentGame> contents;
    /**
     * Points at the GameAdapter made by the most recent bind, which may belong to any row on
     * screen; every bind overwrites it.
     */
    private GameAdapter innerAdapter;

    public ContentGameAdapter() {
    }

    @Override
    public final int getItemCount() {
        return contents != null ? contents.size() : 0;
    }

    @Override
    public final ContentGameAdapter.ContentGameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new ContentGameAdapter.ContentGameViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ContentGameAdapter.ContentGameViewHolder holder = (ContentGameAdapter.ContentGameViewHolder)viewHolder;
        ContentGame item = contents.get(position);
        holder.captionText.setText(item.caption);
        // Set on every bind, so a recycled row gets a new horizontal layout manager along with its
        // new adapter.
        holder.gamesList.setLayoutManager(new LinearLayoutManager(holder.gamesList.getContext(), LinearLayoutManager.HORIZONTAL, false));
        innerAdapter = new GameAdapter(item.games);
        holder.gamesList.setAdapter(innerAdapter);
    }

    public final void setContents(List<ContentGame> contents) {
        this.contents = contents;
        notifyDataSetChanged();
    }

    protected final class ContentGameViewHolder extends RecyclerView.ViewHolder {
        private TextView captionText;
        private TextView moreButton;
        private RecyclerView gamesList;

        public ContentGameViewHolder(View v) {
            super(v);
            this.captionText = v.findViewById(R.id.txtAge);
            this.moreButton = v.findViewById(R.id.btnMore);
            this.gamesList = v.findViewById(R.id.recycleviewAge);
            moreButton.setOnClickListener(clicked -> {
                moreButton.startAnimation(App.clickAnimation);
                // The section is looked up by the row's current position when tapped, so the
                // cat_id and title sent match the section shown.
                ContentGame data = contents.get(getAdapterPosition());
                Intent intent = new Intent(v.getContext(), MoreGameActivity.class);
                intent.putExtra("cat_id", data.cat_id);
                intent.putExtra("title", data.caption);
                intent.putExtra("color", "#FECA3F");
                intent.putExtra("from", "3");
                v.getContext().startActivity(intent);
            });
        }
    }
}
