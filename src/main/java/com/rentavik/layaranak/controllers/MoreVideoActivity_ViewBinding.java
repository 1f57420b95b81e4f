/*
 * Fills MoreVideoActivity's toolbar, video list and title fields from the my_toolbar,
 * gridviewVideo and txtTitle views under a given root, throwing if any of them is missing or of
 * the wrong type. unbind nulls the three fields and drops its target, so the activity's views are
 * no longer held. A second call throws IllegalStateException.
 */
package com.rentavik.layaranak.controllers;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentavik.layaranak.R;

public class MoreVideoActivity_ViewBinding implements Unbinder {
  private MoreVideoActivity target;

  public MoreVideoActivity_ViewBinding(MoreVideoActivity target, View source) {
    this.target = target;

    target.myToolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'myToolbar'", Toolbar.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.gridviewVideo, "field 'list'", RecyclerView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTxtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MoreVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myToolbar = null;
    target.list = null;
    target.mTxtTitle = null;
  }
}
