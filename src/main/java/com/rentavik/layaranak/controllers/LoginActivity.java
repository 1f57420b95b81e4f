/*
 * Entry screen that either forwards straight to MainActivity or, when the user is neither logged
 * in nor has chosen to skip, shows a phone-number login form. Login is a chain of numbered tasks
 * sent through App. Task 0 sends the number; on a session reply the account data is stored and
 * task 1 fetches preferences. Task 1's reply is stored and a preference dialog is shown, whose
 * save sends task 2; a 200 reply to task 2 stores the preferences and opens MainActivity. A
 * register dialog can send an SMS, and a receiver registered in onCreate reports its send status
 * as toasts.
 */
package com.rentavik.layaranak.controllers;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentavik.layaranak.App;
import com.rentavik.layaranak.AppUtils;
import com.rentavik.layaranak.R;
import com.rentavik.layaranak.request.ResponseHandler;
import com.rentavik.layaranak.controllers.fragment.FragmentAccount;
import com.rentavik.layaranak.util.MessageDialogs;
import com.rentavik.layaranak.util.PreferenceDialogs;
import com.rentavik.layaranak.util.PrefStore;
import com.rentavik.layaranak.dt.AuthResponseModel;
import com.rentavik.layaranak.dt.BaseResp;
import com.rentavik.layaranak.dt.PrefItemModel;
import com.rentavik.layaranak.dt.req.PrefReq;

public class LoginActivity extends Activity implements View.OnClickListener, ResponseHandler {
  @BindView(R.id.edtUsername)
  EditText mEdtUsername;
  @BindView(R.id.btnLogin)
  View btnLogin;
  @BindView(R.id.btnRegister)
  View btnRegister;
  @BindView(R.id.txtBantuan)
  View txtBantuan;
  @BindView(R.id.txtSkip)
  View txtSkip;
  /**
   * Holds the preference dialog built for task 1, so later replies can dismiss it.
   */
  private Dialog dialog;
  /**
   * Created only on the login-form branch of onCreate and null when the activity forwards straight
   * to MainActivity, which is why the callbacks check it for null.
   */
  private ProgressDialog progressDialog;

  /**
   * Broadcast with action "SMS_SENT" that fires once the message has been sent, carrying a result
   * code to smsStatusReceiver.
   */
  private PendingIntent smsSentIntent;

  private BroadcastReceiver smsStatusReceiver = new BroadcastReceiver() {
    @Override
    public final void onReceive(Context context, Intent intent) {
      String status;
      // The result code comes from the SMS send. Radio-off shows its own toast and returns, and
      // any code not listed shows nothing.
      switch (getResultCode()) {
        case Activity.RESULT_OK:
          status = "SMS sent";
          break;
        case SmsManager.RESULT_ERROR_RADIO_OFF:
          Toast.makeText(getBaseContext(), "Radio off", Toast.LENGTH_SHORT).show();
          return;
        case SmsManager.RESULT_ERROR_NULL_PDU:
          status = "Null PDU";
          break;
        case SmsManager.RESULT_ERROR_NO_SERVICE:
          status = "No service";
          break;
        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
          status = "Generic failure";
          break;
        default:
          return;
      }
      Toast.makeText(getBaseContext(), status, Toast.LENGTH_SHORT).show();
    }
  };

  // Registers the number by sending the registration SMS
  private void sendRegistrationSms(Dialog dialog, View v) {
    // The dialog is closed first. One text is then sent, with smsSentIntent as the sent callback
    // and no delivery callback.
    dialog.dismiss();
    SmsManager sm = SmsManager.getDefault();
    sm.sendTextMessage("99386", null, "REG LA", smsSentIntent, null);
  }

  private void savePreferences(View view) {
    // When PreferenceDialogs.hasItems is false, a prompt is toasted and nothing is sent.
    if(!PreferenceDialogs.hasItems()){
      Toast.makeText(this, "Pilih Salah Satu", Toast.LENGTH_LONG).show();
      return;
    }
    progressDialog.show();
    // Sends the request that PreferenceDialogs builds; its reply is handled by the taskId 2 branch
    // of onResult.
    App.getInstance().sendRequest(2, PreferenceDialogs.buildSaveRequest(), 
    FragmentAccount.class, this);
  }
	


  private void showRegisterDialog(String description) {
    // Each call builds a new dialog. Both buttons close it, and only Submit also sends the SMS.
    final Dialog d = MessageDialogs.createDialog(this, R.layout.dialog_ask_reg);
    d.findViewById(R.id.txtCancel).setOnClickListener(v -> dismissDialog(d, v));
    d.findViewById(R.id.btnSubmit).setOnClickListener(v -> sendRegistrationSms(d, v));
    ((TextView) d.findViewById(R.id.dialog_label_top)).setText(description);
    d.show();
  }

  /** What the register dialog says when there is no server message to show. */
  private static final String REGISTER_INVITATION = "Ayo daftarkan nomor kamu di LayarAnak dan nikmati video & game sepuasnya!";

  private static void dismissDialog(Dialog d, View v) {
    d.dismiss();
  }

  @Override
  public final void onResult(int taskId, String json) {
    // The spinner and any open preference dialog are both closed first, whatever the task, so each
    // step starts from a bare screen.
    if (this.progressDialog != null && this.progressDialog.isShowing()) {
      this.progressDialog.dismiss();
    }
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    if (0 != taskId) {
      if (1 == taskId) {
        // Task 1 stores the raw preference JSON, then shows a new preference dialog whose save
        // button calls savePreferences.
        PrefStore.putString(LoginActivity.this, "sp_content_pref", json);
        dialog = PreferenceDialogs.createPreferenceDialog(this, v -> savePreferences(v));
				dialog.show();
      } else if (2 == taskId) {
        BaseResp resp = AppUtils.fromJson(json, BaseResp.class);
        // Only a 200 reply moves on. The active flag of the first entry titled "Games" (ignoring
        // case) is stored, the whole list is written back as JSON, and MainActivity replaces this
        // screen. Any other reply leaves the login form with no dialog open.
        if (resp != null && resp.resp_code == 200) {
          for(PrefItemModel model : PreferenceDialogs.getPreferences()) {
            if("Games".equalsIgnoreCase(model.title)) {
              PrefStore.putBoolean(LoginActivity.this, "sp_us_game_active", model.active );
              break;
            }
          }
          PrefStore.putString(LoginActivity.this, "sp_content_pref", AppUtils.toJson(PreferenceDialogs.getPreferences()));
          startActivity(new Intent(LoginActivity.this, MainActivity.class));
          finish();
        }
      }
      return;
    }
    AuthResponseModel model = AppUtils.fromJson(json, AuthResponseModel.class);
    // A null parse or any resp_msg means no session. The register dialog then shows the server
    // message, or REGISTER_INVITATION when the JSON did not parse.
    if (model == null || model.resp_msg != null) {
      showRegisterDialog(model == null ? REGISTER_INVITATION : model.resp_msg);
      return;
    }
    // The session id is kept both in AppUtils.sessionId and under "sp_acc_islogin", alongside the
    // trimmed number and the expiry date.
    AppUtils.sessionId = model.session_id;
    PrefStore.putString(LoginActivity.this, "sp_acc_msisdn", mEdtUsername.getText().toString().trim());
    PrefStore.putLong2(LoginActivity.this, "sp_acc_exp_date", model.exp_date);
    PrefStore.putString(LoginActivity.this, "sp_acc_islogin", model.session_id);
    progressDialog.setMessage("Getting preference..");
    progressDialog.show();
    App.getInstance().sendRequest(1, new PrefReq(), this, this);
  }

  @Override
  public final boolean onFailure(int taskId, String message) {
    if (this.progressDialog != null && this.progressDialog.isShowing()) {
      this.progressDialog.dismiss();
    }
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    return false;
  }

  @Override
  public void onClick(View v) {
    switch(v.getId()){
			
      case R.id.btnLogin:
        String username = mEdtUsername.getText().toString().trim();
        mEdtUsername.setError(null);
        boolean cancel = false;
        // Only emptiness is checked. The trimmed text then goes into the shared App.loginRequest,
        // which is reused for every attempt.
        if (AppUtils.isEmpty(username)) {
          mEdtUsername.setError(Html.fromHtml("<font color='red'>Silakan isi No. handphone Anda</font>"));
          cancel = true;
        }

        if (!cancel) {
          InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE); 
          imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
          progressDialog.setMessage("Loading...");
          progressDialog.show();
          App.loginRequest.user_name = mEdtUsername.getText().toString().trim();
          App.getInstance().sendRequest(0, App.loginRequest, this, this);	            
        }
        break;
      case R.id.btnRegister:
        showRegisterDialog(REGISTER_INVITATION);
        break;
      case R.id.txtBantuan:
        startActivity(new Intent(this, HelpActivity.class));
        break;
      case R.id.txtSkip:
        // The skip is remembered, so onCreate forwards straight to MainActivity on later launches.
        // The clear-task flags make MainActivity the only activity in the new task.
        PrefStore.putBoolean(this, "sp_skip_login", true);
        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i); 
        finish();
        break;		      
    }
  }

  @Override
  protected void onCreate(Bundle onSavedInstance) {
    super.onCreate(onSavedInstance);
    // On KitKat and later, the window may draw past the screen edges, under the system bars.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
      WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    // Set up before the login-or-forward choice, so the receiver is registered on both paths and
    // the unconditional unregister in onDestroy always has a match.
    smsSentIntent = PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT"), 0);
    registerReceiver(smsStatusReceiver, new IntentFilter("SMS_SENT"));

    // A stored login or an earlier skip sends the user to MainActivity; otherwise the form is
    // inflated and bound.
    if (!PrefStore.isLoggedIn(this) && !PrefStore.getBoolean(this, "sp_skip_login", false)) {
      setContentView(R.layout.activity_login);
      ButterKnife.bind(this);

      this.progressDialog = new ProgressDialog(this);
      this.progressDialog.setMessage("Saving preference...");
      this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      this.progressDialog.setCancelable(true);
      this.progressDialog.setIndeterminate(true);

      btnLogin.setOnClickListener(this);
      btnRegister.setOnClickListener(this);
      txtBantuan.setOnClickListener(this);
      txtSkip.setOnClickListener(this);
    } else {
      Intent intent = new Intent(this, MainActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent); 
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    unregisterReceiver(smsStatusReceiver);
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    App.getInstance().cancelRequests(LoginActivity.class);
  }

  @Override
  public final void onReset() {
  }
}
