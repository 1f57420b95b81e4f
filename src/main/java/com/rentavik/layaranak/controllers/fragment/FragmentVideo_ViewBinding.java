/*
 * Fills FragmentVideo's two RecyclerView fields and its loading view from the given layout root;
 * unbind reverses it.
 */
package com.rentavik.layaranak.controllers.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentavik.layaranak.R;

public class FragmentVideo_ViewBinding implements Unbinder {
    private FragmentVideo target;

    public FragmentVideo_ViewBinding(FragmentVideo fragmentVideo, View view) {
        this.target = fragmentVideo;
        fragmentVideo.list_character = Utils.findRequiredViewAsType(view, R.id.list_character, "field 'list_character'", RecyclerView.class);
        fragmentVideo.list_content = Utils.findRequiredViewAsType(view, R.id.list_content, "field 'list_content'", RecyclerView.class);
        // The loading view is fetched as a plain View with no type check, unlike the two lists.
        fragmentVideo.loading = Utils.findRequiredView(view, R.id.loading, "field 'loading'");
    }

    @Override
    public void unbind() {
        FragmentVideo fragmentVideo = this.target;
        if (fragmentVideo == null) {
            return;
        }
        // Clearing target first releases the fragment together with its views, and a repeated
        // unbind then returns early.
        this.target = null;
        fragmentVideo.list_character = null;
        fragmentVideo.list_content = null;
        fragmentVideo.loading = null;
    }
}
