/*
 * Binds GameActivity's container, WebView and progress bar from the source view by id, and unbind
 * sets those three fields back to null. A second unbind throws IllegalStateException because
 * target is already null.
 */
package com.rentavik.layaranak.controllers;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentavik.layaranak.R;

public class GameActivity_ViewBinding implements Unbinder {
  private GameActivity target;

  public GameActivity_ViewBinding(GameActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so onCreate can use
    // these fields without null checks.
    target.container = Utils.findRequiredViewAsType(source, R.id.gameContainer, "field 'container'", LinearLayout.class);
    target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
    target.progres = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progres'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    GameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.web = null;
    target.progres = null;
  }
}
