/*
 * Connects the views of a CharacterActivity layout to the activity's fields and later clears them.
 * The constructor looks up seven views in the given source view by id and casts each to its
 * declared type. unbind nulls the same seven fields and drops its own reference, so a second
 * unbind call throws IllegalStateException.
 */
package com.rentavik.layaranak.controllers;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.rentavik.layaranak.R;

public class CharacterActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards; unbind uses that null to detect a repeated call.
   */
  private CharacterActivity target;

  public CharacterActivity_ViewBinding(CharacterActivity target, View source) {
    this.target = target;

    // Each lookup is required: if the id is absent from source, or the view has another type,
    // Utils throws instead of leaving the field null. The quoted name only labels that error.
    target.list = Utils.findRequiredViewAsType(source, R.id.recycleviewVideo, "field 'list'", RecyclerView.class);
    target.mImgCartoon = Utils.findRequiredViewAsType(source, R.id.imgCartoon, "field 'mImgCartoon'", ImageView.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.anim_toolbar, "field 'toolbar'", Toolbar.class);
    target.txtSearch = Utils.findRequiredViewAsType(source, R.id.txtSearch, "field 'txtSearch'", AutoCompleteTextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.mLtSearch = Utils.findRequiredViewAsType(source, R.id.ltSearch, "field 'mLtSearch'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CharacterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.mImgCartoon = null;
    target.collapsingToolbar = null;
    target.toolbar = null;
    target.txtSearch = null;
    target.appBarLayout = null;
    target.mLtSearch = null;
  }
}
