/*
 * Account screen that first shows the stored phone number and expiry, then refreshes them and the
 * password row from a profile request. Each action sends a request through App with a result code,
 * and onResult branches on that code. Code 11 is the profile, 1 and 2 are the content-preference
 * fetch and save, 21 and 22 change or create a password, and 10 is the re-login sent from onReset.
 * One ProgressDialog is shown before most requests and closed on any reply or failure. Logout
 * clears the session and hands over to LoginActivity, and two buttons open social pages through
 * ACTION_VIEW intents.
 */
package com.rentavik.layaranak.controllers.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentavik.layaranak.App;
import com.rentavik.layaranak.AppUtils;
import com.rentavik.layaranak.R;
import com.rentavik.layaranak.controllers.LoginActivity;
import com.rentavik.layaranak.dt.AuthResponseModel;
import com.rentavik.layaranak.dt.BaseResp;
import com.rentavik.layaranak.dt.PrefItemModel;
import com.rentavik.layaranak.dt.ProfileResponse;
import com.rentavik.layaranak.dt.req.ChangePwdReq;
import com.rentavik.layaranak.dt.req.CreatePwdReq;
import com.rentavik.layaranak.dt.req.PrefReq;
import com.rentavik.layaranak.dt.req.PrefSaveReq;
import com.rentavik.layaranak.dt.req.ProfileReq;
import com.rentavik.layaranak.request.ResponseHandler;
import com.rentavik.layaranak.util.MessageDialogs;
import com.rentavik.layaranak.util.PrefStore;
import com.rentavik.layaranak.util.PreferenceDialogs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FragmentAccount extends Fragment implements
        View.OnClickListener, ResponseHandler {
    /**
     * Set from getActivity() in onCreate and used for prefs, dialogs, toasts and the cast to
     * Activity on logout.
     */
    private Context context;
    @BindView(R.id.accBtnLogout)
    View accBtnLogout;
    @BindView(R.id.imgPbo)
    View imgPbo;
    @BindView(R.id.btnFacebook)
    View btnFacebook;
    @BindView(R.id.btnIG)
    View btnIG;
    @BindView(R.id.acc_edit_nohp)
    TextView txt_msisdn;
    @BindView(R.id.acc_edit_passwd)
    TextView txt_pwd;
    @BindView(R.id.edtExprd)
    TextView txt_exp_date;
    private ProfileReq profileReq;
    private ProfileResponse profileResponse;
    private PrefSaveReq prefSaveReq;
    /**
     * Created on a code-1 reply and dismissed by every later onResult call.
     */
    Dialog prefDialog;
    private Dialog passwordDialog,changePwdDialog;
    /**
     * A single spinner for all actions: it is shown before a request and closed in onResult or
     * onFailure.
     */
    private ProgressDialog progressDialog;
    /**
     * Built once in onCreateView and refilled with both passwords on each code-21 send.
     */
    private ChangePwdReq changePwdReq;
    /**
     * Day/month/year with a fixed US locale, so the digits do not depend on the device language.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.acc_edit_passwd:
                // 1 = change existing password, 2 = create a new one
                int changePwdMode;
                // A null profile, meaning no code-11 reply yet, falls into create mode, which
                // hides the old-password field.
                if (profileResponse != null && profileResponse.password_set) {
                    changePwdMode = 1;
                }else{
                    changePwdMode = 2;
                }
                // A new dialog is built on each tap, and the lambdas capture the three fields and
                // the mode chosen for this tap.
                changePwdDialog = MessageDialogs.createDialog(context, R.layout.dialog_change_password);
                TextView edtTitle = changePwdDialog.findViewById(R.id.edtTitle);
                EditText edtOldPass = changePwdDialog.findViewById(R.id.edtOldPass);
                EditText edtNewPass = changePwdDialog.findViewById(R.id.edtNewPass);
                EditText edtKonfirmPass = changePwdDialog.findViewById(R.id.edtKonfirmPass);
                edtTitle.setText(getString(changePwdMode == 2 ? R.string.create_pwd : R.string.ganti_pwd));
                edtOldPass.setVisibility(changePwdMode == 2 ? View.GONE : View.VISIBLE);
                edtOldPass.setTypeface(App.typeface);
                edtNewPass.setTypeface(App.typeface);
                edtKonfirmPass.setTypeface(App.typeface);
                changePwdDialog.findViewById(R.id.btnSavePassword).setOnClickListener(button -> FragmentAccount.this.savePassword(edtOldPass,edtNewPass,edtKonfirmPass,changePwdMode,button));
                changePwdDialog.findViewById(R.id.txtCancel).setOnClickListener(button -> FragmentAccount.this.dismissChangePwdDialog(button));
                changePwdDialog.show();
                break;
            case R.id.imgPbo:
                // The content-preference flow starts here: code 1 fetches the choices, the
                // preference dialog's confirm opens the password dialog, and submitPassword sends
                // the save as code 2.
                progressDialog.show();
                // This request and the code-2 save pass FragmentAccount.class rather than this
                // instance as their third argument.
                App.getInstance().sendRequest(1,new PrefReq(),FragmentAccount.class,FragmentAccount.this);
                break;
            case R.id.accBtnLogout:
                // The stored session is cleared, then LoginActivity starts and the hosting
                // activity finishes, so back does not return here.
                PrefStore.clearSession(context);
                startActivity(new Intent(context, LoginActivity.class));
                ((Activity) context).finish();
                break;

            case R.id.btnFacebook:
                Intent intenFb = new Intent(Intent.ACTION_VIEW);
                intenFb.setData(Uri.parse("https://www.facebook.com/ExampleChannel/"));
                startActivity(intenFb);
                break;

            case R.id.btnIG:
                Intent intentIgm = new Intent(Intent.ACTION_VIEW);
                intentIgm.setData(Uri.parse("https://www.instagram.com/examplechannel/"));
                startActivity(intentIgm);
                break;
        }
    }

    private void showPasswordDialog(View v) {
        // The password prompt opens only when the preference dialog holds items; otherwise a toast
        // is shown and nothing is sent.
        if (PreferenceDialogs.hasItems()) {
            passwordDialog = MessageDialogs.createDialog(context, R.layout.dialog_confirm);
            final EditText edtPass = passwordDialog.findViewById(R.id.edtPass);
            passwordDialog.findViewById(R.id.btnSubmit).setOnClickListener(button -> FragmentAccount.this.submitPassword(edtPass,button));
            passwordDialog.findViewById(R.id.txtCancel).setOnClickListener(button -> FragmentAccount.this.dismissPasswordDialog(button));
            passwordDialog.show();
        } else {
            Toast.makeText(context, "Silakan pilih salah kategori konten", Toast.LENGTH_LONG).show();
        }
    }

    private void submitPassword(EditText et, View v) {
        String pass = et.getText().toString().trim();
        // A password that is empty after trimming keeps the dialog open and sends nothing.
        if (AppUtils.isNotEmpty(pass)) {
            passwordDialog.dismiss();
            progressDialog.show();

            // buildSaveRequest supplies the preference choices, and the trimmed password is added
            // before the request goes out as code 2.
            prefSaveReq = PreferenceDialogs.buildSaveRequest();
            prefSaveReq.pwd = et.getText().toString().trim();
            App.getInstance().sendRequest(2,prefSaveReq,FragmentAccount.class,FragmentAccount.this);
        } else {
            Toast.makeText(getActivity(), "Silakan isi password", Toast.LENGTH_LONG).show();
        }
    }

    private void savePassword(final EditText edtOldPass, final EditText edtNewPass, final EditText edtKonfirmPass, final int changePwdMode, final View v) {
        String oldPass  = edtOldPass.getText().toString().trim();
        String newPass  = edtNewPass.getText().toString().trim();
        String conPass  = edtKonfirmPass.getText().toString().trim();

        // Errors left on the new and confirm fields by an earlier attempt are cleared first.
        edtNewPass.setError(null);
        edtKonfirmPass.setError(null);

        // The checks run in order and only the first failing one marks a field: the old password,
        // but only when its field is visible (mode 1), then a minimum length of 4, then a match
        // with the confirmation. Example: with the old password filled in and "abc" as the new
        // one, only the length error shows, even if the confirmation differs.
        boolean isValid = true;
        if (edtOldPass.isShown() && AppUtils.isEmpty(oldPass)){
            edtOldPass.setError(
                    Html.fromHtml("<font color='red'>" +
                            "Silakan isi password lama" +
                            "</font>"));
            isValid = false;
        }else if (newPass.length() < 4){
            edtNewPass.setError(
                    Html.fromHtml("<font color='red'>" +
                            "Password minimal 4 karakter" +
                            "</font>"));
            isValid = false;
        }else if (!newPass.equals(conPass)){
            edtNewPass.setError(
                    Html.fromHtml("<font color='red'>" +
                            "Password baru tidak sama" +
                            "</font>"));
            edtKonfirmPass.setError(
                    Html.fromHtml("<font color='red'>" +
                            "Password baru tidak sama" +
                            "</font>"));
            isValid = false;
        }

        if (isValid){
            progressDialog.show();
            // Mode 1 reuses the shared changePwdReq with the old and new passwords as code 21;
            // mode 2 sends only the new password in a fresh CreatePwdReq as code 22.
            if (changePwdMode == 1){
                changePwdReq.old_password = edtOldPass.getText().toString().trim();
                changePwdReq.new_password = edtNewPass.getText().toString().trim();
                App.getInstance().sendRequest(21,changePwdReq,this,this);

            }else{
                CreatePwdReq req = new CreatePwdReq(edtNewPass.getText().toString().trim());
                App.getInstance().sendRequest(22,req,this,this);

            }
        }

    }

    private void dismissPasswordDialog(View v) {
        passwordDialog.dismiss();
    }

    private void dismissChangePwdDialog(View v) {
        changePwdDialog.dismiss();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_account, container, false);
        ButterKnife.bind(this, view);
        changePwdReq = new ChangePwdReq();
        profileReq = new ProfileReq();
        accBtnLogout.setOnClickListener(this);
        txt_pwd.setOnClickListener(this);
        imgPbo.setOnClickListener(this);
		btnFacebook.setOnClickListener(this);
        btnIG.setOnClickListener(this);
        // The phone number and expiry are shown from prefs first, then replaced when the code-11
        // profile reply arrives.
        txt_msisdn.setText(PrefStore.getString(getActivity(),"sp_acc_msisdn"));

        // The stored expiry is in seconds, and multiplying by 1000L gives the milliseconds Date
        // expects, computed in long arithmetic.
        txt_exp_date.setText(dateFormat.format(new Date(PrefStore.getLong2(getActivity(),"sp_acc_exp_date")*1000L)));

        // The profile request is sent before progressDialog is built, so no spinner is shown for
        // it.
        App.getInstance().sendRequest(11,profileReq,this,this);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        App.getInstance().cancelRequests(this);
    }

    @Override
    public void onReset() {
        // Re-login with the shared App.loginRequest; the reply is handled as code 10.
        App.getInstance().sendRequest(10, App.loginRequest,this,this);
    }

    @Override
    public void onResult(final int resultCode, final String response) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Every reply closes an open preference dialog, including the save reply that follows the
        // password prompt.
        if (prefDialog != null && prefDialog.isShowing()){
            prefDialog.dismiss();
        }
        switch (resultCode) {
            case 10:
                AuthResponseModel authResponse = AppUtils.fromJson(response, AuthResponseModel.class);
                if (authResponse != null) {
                    // A null resp_msg counts as success: the new session id goes to
                    // AppUtils.sessionId and prefs, along with the new expiry. Any message instead
                    // logs the user out to LoginActivity.
                    if (authResponse.resp_msg == null) {
                        AppUtils.sessionId = authResponse.session_id;
                        PrefStore.putLong2(context, "sp_acc_exp_date",authResponse.exp_date);
                        PrefStore.putString(context, "sp_acc_islogin",authResponse.session_id);
                    } else {
                        Toast.makeText(context, authResponse.resp_msg, Toast.LENGTH_SHORT).show();
							PrefStore.clearSession(context);
							startActivity(new Intent(context, LoginActivity.class));
							getActivity().finish();
                    }
                }

                break;
            case 11:
                profileResponse = AppUtils.fromJson(response,ProfileResponse.class);
                if (profileResponse != null) {
                    // An empty msisdn in the reply keeps the number already shown.
                    if (!AppUtils.isEmpty(profileResponse.msisdn)){
                        PrefStore.putString(context,"sp_acc_msisdn",profileResponse.msisdn);
                        txt_msisdn.setText(profileResponse.msisdn);
                    }
                    // password_set chooses both the row's text and its icon, and it also decides
                    // which password-dialog mode a later tap opens.
                    if (profileResponse.password_set){
                        txt_pwd.setText(getString(R.string.asterix));
                        Drawable drDtl = context.getResources().getDrawable(R.drawable.ico_edit);
                        txt_pwd.setCompoundDrawablesWithIntrinsicBounds(null,null,drDtl,null);
                    }else{
                        txt_pwd.setText(getString(R.string.buat_pwd_kamu));
                        Drawable drDtl = context.getResources().getDrawable(R.drawable.ex_mark);
                        txt_pwd.setCompoundDrawablesWithIntrinsicBounds(null,null,drDtl,null);
                    }
                    // 1000L keeps the product long, so even an int value of 2,000,000,000 seconds
                    // becomes 2,000,000,000,000 ms without overflow.
                    txt_exp_date.setText(dateFormat.format(new Date(profileResponse.exp_date*1000L)));
                }
                break;

            case 1:
                // The raw reply is saved first, then the dialog is built with a listener that
                // opens the password prompt.
                PrefStore.putString(context,"sp_content_pref",response);
                prefDialog = PreferenceDialogs.createPreferenceDialog(context,v -> FragmentAccount.this.showPasswordDialog(v));
                prefDialog.show();
                break;

            case 2:
                BaseResp saveResp = AppUtils.fromJson(response,BaseResp.class);
                if (saveResp != null){

                    if (saveResp.resp_code == 200){
                        // Only the first item titled Games, matched in any letter case, sets the
                        // stored game flag; the full list is then saved as JSON.
                        for (final PrefItemModel model : PreferenceDialogs.getPreferences()) {
                            if ("Games".equalsIgnoreCase(model.title)) {
                                PrefStore.putBoolean(getActivity(), "sp_us_game_active", model.active);
                                break;
                            }
                        }
                        PrefStore.putString(context,"sp_content_pref", AppUtils.toJson(PreferenceDialogs.getPreferences()));
                        Toast.makeText(context,"Pengaturan berhasil disimpan",Toast.LENGTH_SHORT).show();
                        // The cached responses held by the main and video fragments were fetched
                        // under the old preferences, so they are dropped.
                        FragmentMain.cachedResponse= null;
                        FragmentVideo.cachedResponse = null;
                    }else{
                        Toast.makeText(context,saveResp.resp_msg,Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 21:
            case 22:
                BaseResp baseResp = AppUtils.fromJson(response,BaseResp.class);
                if (baseResp != null) {
                    // Without braces, this if covers only the dismissal: a 200 closes the dialog,
                    // and the message toast shows for every parsed reply.
                    if (baseResp.resp_code == 200)
                        if (changePwdDialog != null && changePwdDialog.isShowing()){
                            changePwdDialog.dismiss();
                        }
                    Toast.makeText(context,""+baseResp.resp_msg,Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public boolean onFailure(final int resultCode, final String response) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
        return false;
    }
}
