/*
 * Contact form. On submit, name, email and message are checked, copied into one ContactUsReq and
 * sent as task 0 through App, with a progress dialog shown until a reply or failure arrives. A
 * reply with resp_code 200 clears the fields, any parsed reply shows its resp_msg as a toast, and
 * a failure toasts its message. Requests made with this activity are cancelled in onPause.
 */
package com.rentavik.layaranak.controllers;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentavik.layaranak.App;
import com.rentavik.layaranak.AppUtils;
import com.rentavik.layaranak.R;
import com.rentavik.layaranak.dt.BaseResp;
import com.rentavik.layaranak.dt.req.ContactUsReq;
import com.rentavik.layaranak.request.ResponseHandler;

public class LayananActivity extends AppCompatActivity implements View.OnClickListener, ResponseHandler {
	@BindView(R.id.btnSubmit)
	View btnSubmit;
	@BindView(R.id.edtEmail)
	EditText mEdtEmail;
	@BindView(R.id.edtMessage)
	EditText mEdtMessage;
	@BindView(R.id.edtName)
	EditText mEdtName;
	@BindView(R.id.my_toolbar)
	Toolbar myToolbar;
	/**
	 * Created once in onCreate and reused; each submit overwrites its data with setData before
	 * sending.
	 */
	private ContactUsReq contactRequest;
	private ProgressDialog progressDialog;
	
	@Override
	public final void onResult(int taskId, String json) {
		// Dismissed before the taskId check, so a reply for any task ends the spinner.
		if(progressDialog!=null && progressDialog.isShowing())
				progressDialog.dismiss();
    if (taskId != 0) return;
		BaseResp resp = AppUtils.fromJson(json, BaseResp.class);
    // A null parse result shows no toast and leaves the fields as typed.
    if (resp != null) {
      if (resp.resp_code == 200) {
       mEdtEmail.setText("");
       mEdtName.setText("");
       mEdtMessage.setText("");
      }
      Toast.makeText(this, resp.resp_msg, Toast.LENGTH_SHORT).show();
    }
	}
	
	@Override
	public final boolean onFailure(int taskId, String message) {
		if(progressDialog!=null && progressDialog.isShowing())
				progressDialog.dismiss();
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		return false;
	}
	
	@Override
	public void onClick(View view){
    switch (view.getId()) {
      case R.id.btnSubmit:
        String name = mEdtName.getText().toString();
        String email = mEdtEmail.getText().toString();
        String message = mEdtMessage.getText().toString();
        if (!AppUtils.isNotEmpty(name)
        || !AppUtils.isValidEmail(email)
        || !AppUtils.isNotEmpty(message)) {
          // The toast text depends only on email validity. With a valid email, the gap must be an
          // empty name or message, so for example an empty name with a valid email gives the
          // fill-in-all-fields prompt. Otherwise the invalid-email text is shown, even if other
          // fields are empty too.
          Toast.makeText(this, AppUtils.isValidEmail(email) ? "Silakan lengkapi kolom isian"
            : "Email yg dimasukkan tidak valid.", Toast.LENGTH_SHORT).show(); 
          return;
        }
        // Shown before sending and cancelable, so the user can dismiss it while the request is in
        // flight.
        progressDialog = ProgressDialog.show(this, "", "Please wait...", true, true);
        contactRequest.setData(name, email, message);
        App.getInstance().sendRequest(0, contactRequest, this, this);
        break;
      default:
        break;
    }
	}
	
	@Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_layanan);
    ButterKnife.bind(this);

    setSupportActionBar(myToolbar);
    getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    contactRequest = new ContactUsReq();
    btnSubmit.setOnClickListener(this);

  }
	
	@Override
  public void onPause(){ 
	    super.onPause();
	    App.getInstance().cancelRequests(this);
	  }

	@Override	public final void onReset() {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home){
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
