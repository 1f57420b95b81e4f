/*
 * Shows a list of characters, each as a circular thumbnail and a name, and opens CharacterActivity
 * with the tapped character's id. The list comes in through setCharacters, which replaces the
 * whole list and redraws every row. Until that call the adapter reports zero rows. Binding reads
 * the model at the row's position, and the click handler reads the list again when tapped, so both
 * depend on whatever list the adapter holds at that moment.
 */
package com.rentavik.layaranak.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rentavik.layaranak.R;
import com.rentavik.layaranak.controllers.CharacterActivity;
import com.rentavik.layaranak.dt.CharacterModel;

import java.util.List;

public final class CharacterAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied, and null means no rows; edits made to this list directly are
     * not drawn until some notify call follows.
     */
    List<CharacterModel> characters;

    @Override
    public final int getItemCount() {
        return characters != null ? characters.size() : 0;
    }

    @Override
    public final CharacterAdapter.CharacterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_character, parent, false);
        return new CharacterAdapter.CharacterViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CharacterAdapter.CharacterViewHolder holder = (CharacterAdapter.CharacterViewHolder)viewHolder;
        CharacterModel item = characters.get(position);
        // load the picture as a bitmap and show it as a circular drawable
        Glide.with(holder.thumbnail.getContext()).asBitmap().load(item.img_url).diskCacheStrategy(DiskCacheStrategy.ALL).into(new com.bumptech.glide.request.target.BitmapImageViewTarget(holder.thumbnail) {
            @Override
            protected final void setResource(Bitmap bitmap) {
                // Wraps the decoded bitmap so it is drawn as a circle instead of the plain square
                // bitmap the default target would set.
                androidx.core.graphics.drawable.RoundedBitmapDrawable drawable = androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(holder.thumbnail.getContext().getResources(), bitmap);
                drawable.setCircular(true);
                holder.thumbnail.setImageDrawable(drawable);
            }
        });
        holder.nameText.setText(item.char_name);
    }

    public final void setCharacters(List<CharacterModel> characters) {
        this.characters = characters;
        // Redraws every row because the new list may differ from the old one in both size and
        // content.
        notifyDataSetChanged();
    }

    protected final class CharacterViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        private TextView nameText;

        public CharacterViewHolder(View v) {
            super(v);
            this.thumbnail = v.findViewById(R.id.imgVideos);
            this.nameText = v.findViewById(R.id.txtName);
            v.setOnClickListener(clicked -> {
                // No position before the next layout pass after a change: the tap is dropped.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Intent intent = new Intent(v.getContext(), CharacterActivity.class);
                // The position is read again at tap time rather than captured at bind time, so the
                // id sent matches the row as it stands now.
                intent.putExtra("char_id", characters.get(getAdapterPosition()).char_id);
                v.getContext().startActivity(intent);
            });
        }
    }
}
