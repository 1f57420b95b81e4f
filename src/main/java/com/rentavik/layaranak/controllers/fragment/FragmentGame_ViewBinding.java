/*
 * Wires a FragmentGame instance to its inflated layout: the constructor looks up two RecyclerViews
 * and a loading view by id and stores them in the fragment's fields, and unbind clears them again.
 */
package com.rentavik.layaranak.controllers.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentavik.layaranak.R;

public class FragmentGame_ViewBinding implements Unbinder {
    private FragmentGame target;

    public FragmentGame_ViewBinding(FragmentGame fragmentGame, View view) {
        this.target = fragmentGame;
        // findRequiredViewAsType fails with an error naming this field if the layout lacks the id
        // or the view there is not a RecyclerView.
        fragmentGame.list_character = Utils.findRequiredViewAsType(view, R.id.list_character, "field 'list_character'", RecyclerView.class);
        fragmentGame.list_content = Utils.findRequiredViewAsType(view, R.id.list_content, "field 'list_content'", RecyclerView.class);
        fragmentGame.loading = Utils.findRequiredView(view, R.id.loading, "field 'loading'");
    }

    @Override
    public void unbind() {
        FragmentGame fragmentGame = this.target;
        if (fragmentGame == null) {
            return;
        }
        this.target = null;
        fragmentGame.list_character = null;
        fragmentGame.list_content = null;
        fragmentGame.loading = null;
    }
}
