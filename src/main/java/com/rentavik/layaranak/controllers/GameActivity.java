/*
 * Plays a web game in a WebView, taking the URL and game id from the launching Intent's
 * "game_path" and "game_id" extras. onCreate configures the WebView and installs a chrome client
 * that drives the progress bar and title. It then starts loading the URL and sends a task-0
 * GamePlayReq through App, with this activity as handler. The lifecycle methods pause and resume
 * the WebView with the activity, and onDestroy detaches and destroys it. onPause also cancels
 * requests made with this activity.
 */
package com.rentavik.layaranak.controllers;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentavik.layaranak.App;
import com.rentavik.layaranak.R;
import com.rentavik.layaranak.dt.req.GamePlayReq;
import com.rentavik.layaranak.request.ResponseHandler;

public class GameActivity extends AppCompatActivity implements ResponseHandler {
  @BindView(R.id.gameContainer)
  LinearLayout container;
  @BindView(R.id.progressBar)
  ProgressBar progres;
  @BindView(R.id.web)
  WebView web;
  private String gamePath;
  /**
   * Defaults to 0 when the Intent carries no "game_id" extra, and that 0 is still sent in the
   * GamePlayReq.
   */
  private int gameId;

  @Override
  public void onCreate(Bundle onSavedInstance) {
    super.onCreate(onSavedInstance);
    setContentView(R.layout.activity_game);
    ButterKnife.bind(this);
    gamePath = getIntent().getStringExtra("game_path");
    gameId = getIntent().getIntExtra("game_id", 0);

    web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    WebSettings settings = web.getSettings();
    // The game page gets JavaScript and DOM storage. Wide viewport together with overview mode
    // scales a wide page down to the screen width.
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setLoadWithOverviewMode(true);
    settings.setUseWideViewPort(true);
    settings.setDisplayZoomControls(false);
    settings.setSupportZoom(true);
    settings.setDefaultTextEncodingName("utf-8");

    web.setWebViewClient(new WebClient());
    web.setWebChromeClient(new WebChromeClient() {
      @Override
      public final void onProgressChanged(WebView view, int newProgress) {
        progres.setProgress(newProgress);
        setTitle("Loading ...");
        if (newProgress == 100) {
          setTitle(view.getTitle());
          progres.setVisibility(View.GONE);
        }
      }
    });

    web.loadUrl(gamePath);
    progres.setProgress(0);

    // Task 0 reports the game play; nothing is done with the reply.
    App.getInstance().sendRequest(0, new GamePlayReq(gameId), this, this);
  }

  @Override
  public void onDestroy() {
    // The WebView is taken out of its container before destroy(), so the layout no longer holds a
    // destroyed view.
    container.removeView(web);
    web.removeAllViews();
    web.destroy();
    super.onDestroy();
  }


  @Override
  public void onPause() {
    super.onPause();
    // pauseTimers pauses timers for every WebView in the process, not only this one, which is why
    // onResume must call resumeTimers to undo it.
    web.pauseTimers();
    web.onPause();
    App.getInstance().cancelRequests(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    web.resumeTimers();
    web.onResume();
  }

  @Override  public final void onResult(int taskId, String json) {
  }

  @Override public final boolean onFailure(int taskId, String message) {
    return false;
  }

  @Override  public final void onReset() {
  }

  final class WebClient extends WebViewClient{

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      web.setVisibility(View.GONE);
      view.loadData(getString(R.string.error_network_timeout), "text/html", "UTF-8");
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request,
        WebResourceError error) {
      view.loadData(getString(R.string.error_network_timeout), "text/html", "UTF-8");
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url)
    {
      // Every link is loaded in this same WebView and the progress bar is shown again. Returning
      // true tells WebView that the app has handled the navigation itself.
      view.loadUrl(url);
      progres.setVisibility(View.VISIBLE);
      return true;
    }

  }
}
