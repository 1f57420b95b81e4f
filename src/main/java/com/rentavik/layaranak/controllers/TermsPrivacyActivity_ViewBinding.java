/*
 * Attaches TermsPrivacyActivity's WebView, toolbar, progress bar and loading view from the web,
 * my_toolbar, progressBar and loading ids under a given root. The first three must match their
 * expected types, the loading view may be any View, and a missing id throws. unbind clears all
 * four fields and drops the target, so a second call throws IllegalStateException instead of
 * clearing again.
 */
package com.rentavik.layaranak.controllers;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentavik.layaranak.R;

public class TermsPrivacyActivity_ViewBinding implements Unbinder {
  private TermsPrivacyActivity target;

  public TermsPrivacyActivity_ViewBinding(TermsPrivacyActivity target, View source) {
    this.target = target;

    target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
    target.myToolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'myToolbar'", Toolbar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
  }

  @Override
  public void unbind() {
    TermsPrivacyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web = null;
    target.myToolbar = null;
    target.mProgressBar = null;
    target.loading = null;
  }
}
