/*
 * Fills HelpActivity's toolbar and three button fields from the source view and clears them on
 * unbind, which throws IllegalStateException if called twice.
 */
package com.rentavik.layaranak.controllers;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentavik.layaranak.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    target.myToolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'myToolbar'", Toolbar.class);
    // The buttons are looked up as plain Views with no cast because the fields are declared as
    // View. A missing id still throws.
    target.btnLayanan = Utils.findRequiredView(source, R.id.btnLayanan, "field 'btnLayanan'");
    target.btnPrivasi = Utils.findRequiredView(source, R.id.btnPrivasi, "field 'btnPrivasi'");
    target.btnSK = Utils.findRequiredView(source, R.id.btnSK, "field 'btnSK'");
  }

  @Override
  public void unbind() {
    HelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myToolbar = null;
    target.btnLayanan = null;
    target.btnPrivasi = null;
    target.btnSK = null;
  }
}
