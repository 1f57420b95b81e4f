/*
 * Binds FragmentMain's character list, content list and loading view from the inflated layout, and
 * unbind nulls them so the fragment stops holding views after its view is gone.
 */
package com.rentavik.layaranak.controllers.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentavik.layaranak.R;

public class FragmentMain_ViewBinding implements Unbinder {
    private FragmentMain target;

    public FragmentMain_ViewBinding(FragmentMain fragmentMain, View view) {
        this.target = fragmentMain;
        fragmentMain.list_character = Utils.findRequiredViewAsType(view, R.id.list_character, "field 'list_character'", RecyclerView.class);
        fragmentMain.list_content = Utils.findRequiredViewAsType(view, R.id.list_content, "field 'list_content'", RecyclerView.class);
        fragmentMain.loading = Utils.findRequiredView(view, R.id.loading, "field 'loading'");
    }

    @Override
    public void unbind() {
        FragmentMain fragmentMain = this.target;
        // A second unbind call finds target already null and does nothing, since the first call
        // clears target before the fields.
        if (fragmentMain == null) {
            return;
        }
        this.target = null;
        fragmentMain.list_character = null;
        fragmentMain.list_content = null;
        fragmentMain.loading = null;
    }
}
