package com.rentavik.layaranak.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.b.b_2;
import com.rentavik.layaranak.R;
import com.rentavik.layaranak.controllers.CharacterActivity;
import com.rentavik.layaranak.dt.CharacterModel;

import java.util.List;

/**
 * Shows characters as a round thumbnail with a name; tapping a row opens CharacterActivity for
 * that character.
 */
public final class CharacterAdapter extends RecyclerView.a_2 {
    List<CharacterModel> characters;

    @Override
    public final int a() {
        List<CharacterModel> characters = this.characters;
        // A null list gives no rows, so nothing is bound before setCharacters runs.
        return characters != null ? characters.size() : 0;
    }

    @Override
    public final CharacterAdapter.CharacterViewHolder a(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_character, parent, false);
        CharacterAdapter.CharacterViewHolder vh = new CharacterAdapter.CharacterViewHolder(v);
        return vh;
    }

    @Override
    public final void a(RecyclerView.v viewHolder, int position) {
        CharacterAdapter.CharacterViewHolder holder = (CharacterAdapter.CharacterViewHolder)viewHolder;
        CharacterModel item = characters.get(position);
        // load the picture as a bitmap and show it as a circular drawable
        g_2.b(holder.thumbnail.getContext()).a(item.img_url).f().a(b_2.ALL).a(new com.bumptech.glide.g.b.b(holder.thumbnail) {
            @Override
            public final void a(Bitmap bitmap) {
                androidx.core.graphics.drawable.b drawable = androidx.core.graphics.drawable.d.a(holder.thumbnail.getContext().getResources(), bitmap);
                drawable.g = true;
                drawable.f = true;
                drawable.b();
                drawable.b.setShader(drawable.c_3);
                drawable.invalidateSelf();
                holder.thumbnail.setImageDrawable(drawable);
            }
        });
        holder.nameText.setText(item.char_name);
    }

    public final void setCharacters(List<CharacterModel> characters) {
        // Keeps the caller's list itself rather than a copy.
        this.characters = characters;
        a.a();
    }

    protected final class CharacterViewHolder extends RecyclerView.v {
        ImageView thumbnail;
        private TextView nameText;

        public CharacterViewHolder(View v) {
            super(v);
            this.thumbnail = (ImageView)v.findViewById(R.id.imgVideos);
            this.nameText = (TextView)v.findViewById(R.id.txtName);
            // The list is read at tap time, not captured here, because this holder is reused for
            // other rows.
            v.setOnClickListener(clicked -> {
                Intent intent = new Intent(v.getContext(), CharacterActivity.class);
                // The "char_id" extra key must match what the receiving activity reads.
                intent.putExtra("char_id", characters.get(e()).char_id);
                v.getContext().startActivity(intent);
            });
        }
    }
}
