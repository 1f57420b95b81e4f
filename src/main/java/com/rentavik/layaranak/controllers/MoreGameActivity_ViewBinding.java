/*
 * Assigns MoreGameActivity's grid and title fields from the gridviewGame and txtTitle views under
 * a given root, throwing if either is absent or of another type. unbind clears both fields and
 * drops the target, so calling it twice throws IllegalStateException.
 */
package com.rentavik.layaranak.controllers;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentavik.layaranak.R;

public class MoreGameActivity_ViewBinding implements Unbinder {
  private MoreGameActivity target;

  public MoreGameActivity_ViewBinding(MoreGameActivity target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.gridviewGame, "field 'list'", RecyclerView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTxtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MoreGameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.mTxtTitle = null;
  }
}
