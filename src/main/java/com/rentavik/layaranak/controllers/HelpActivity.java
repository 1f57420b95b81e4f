/*
 * Shows a help menu of three buttons that share one click handler. One button opens
 * LayananActivity; the other two open TermsPrivacyActivity with a "title" extra of "privasi" or
 * "kebijakan". The toolbar's home arrow closes the screen.
 */
package com.rentavik.layaranak.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentavik.layaranak.R;

public class HelpActivity extends AppCompatActivity implements View.OnClickListener {
  @BindView(R.id.btnLayanan)
  View btnLayanan;
  @BindView(R.id.btnPrivasi)
  View btnPrivasi;
  @BindView(R.id.btnSK)
  View btnSK;
  @BindView(R.id.my_toolbar)
  Toolbar myToolbar;

  @Override
  public void onClick(View v) {
    Intent intent;
    // Ids not listed fall through with no action. This activity is the listener only for these
    // three views, so no other id arrives here.
    switch(v.getId()){
      case R.id.btnLayanan:
        startActivity(new Intent(this, LayananActivity.class));
        break;
      case R.id.btnPrivasi:
        intent = new Intent(this, TermsPrivacyActivity.class);
        intent.putExtra("title", "privasi");
        startActivity(intent);
        break;
      case R.id.btnSK:
        intent = new Intent(this, TermsPrivacyActivity.class);
        intent.putExtra("title", "kebijakan");
        startActivity(intent);
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_help);
    ButterKnife.bind(this);

    setSupportActionBar(myToolbar);
    // setSupportActionBar must run first, or getSupportActionBar returns null here.
    getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    btnLayanan.setOnClickListener(this);
    btnPrivasi.setOnClickListener(this);
    btnSK.setOnClickListener(this);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
