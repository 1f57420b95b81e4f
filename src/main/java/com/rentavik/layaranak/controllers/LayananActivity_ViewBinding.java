/*
 * Looks up LayananActivity's three EditTexts, toolbar and submit button in the source view and
 * assigns them to its fields. unbind nulls all five and throws IllegalStateException on a second
 * call.
 */
package com.rentavik.layaranak.controllers;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentavik.layaranak.R;

public class LayananActivity_ViewBinding implements Unbinder {
  private LayananActivity target;

  public LayananActivity_ViewBinding(LayananActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws rather than returning null when the id is absent or the view
    // is not an EditText, so onClick can read these fields directly.
    target.mEdtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'mEdtName'", EditText.class);
    target.mEdtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'mEdtEmail'", EditText.class);
    target.mEdtMessage = Utils.findRequiredViewAsType(source, R.id.edtMessage, "field 'mEdtMessage'", EditText.class);
    target.myToolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'myToolbar'", Toolbar.class);
    target.btnSubmit = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit'");
  }

  @Override
  public void unbind() {
    LayananActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtName = null;
    target.mEdtEmail = null;
    target.mEdtMessage = null;
    target.myToolbar = null;
    target.btnSubmit = null;
  }
}
