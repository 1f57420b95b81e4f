/*
 * Binds LoginActivity's number field and four clickable views from the source view and clears them
 * in unbind, which throws IllegalStateException if run twice.
 */
package com.rentavik.layaranak.controllers;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentavik.layaranak.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mEdtUsername = Utils.findRequiredViewAsType(source, R.id.edtUsername, "field 'mEdtUsername'", EditText.class);
    // Clickable views are taken as plain Views. A missing id throws here, before onCreate attaches
    // the click listeners.
    target.btnLogin = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin'");
    target.btnRegister = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister'");
    target.txtBantuan = Utils.findRequiredView(source, R.id.txtBantuan, "field 'txtBantuan'");
    target.txtSkip = Utils.findRequiredView(source, R.id.txtSkip, "field 'txtSkip'");
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtUsername = null;
    target.btnLogin = null;
    target.btnRegister = null;
    target.txtBantuan = null;
    target.txtSkip = null;
  }
}
