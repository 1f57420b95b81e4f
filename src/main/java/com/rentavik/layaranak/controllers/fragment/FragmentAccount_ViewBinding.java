/*
 * Wires FragmentAccount's @BindView fields to views in its inflated layout and clears them again
 * on unbind. The constructor looks up each id with ButterKnife's required-view helpers, which
 * throw if a view is missing; the three TextViews are also checked for type.
 */
package com.rentavik.layaranak.controllers.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentavik.layaranak.R;

public class FragmentAccount_ViewBinding implements Unbinder {
  private FragmentAccount target;

  public FragmentAccount_ViewBinding(FragmentAccount target, View source) {
    this.target = target;

    target.txt_msisdn = Utils.findRequiredViewAsType(source, R.id.acc_edit_nohp, "field 'txt_msisdn'", TextView.class);
    target.txt_pwd = Utils.findRequiredViewAsType(source, R.id.acc_edit_passwd, "field 'txt_pwd'", TextView.class);
    target.txt_exp_date = Utils.findRequiredViewAsType(source, R.id.edtExprd, "field 'txt_exp_date'", TextView.class);
    target.accBtnLogout = Utils.findRequiredView(source, R.id.accBtnLogout, "field 'accBtnLogout'");
    target.imgPbo = Utils.findRequiredView(source, R.id.imgPbo, "field 'imgPbo'");
    target.btnFacebook = Utils.findRequiredView(source, R.id.btnFacebook, "field 'btnFacebook'");
    target.btnIG = Utils.findRequiredView(source, R.id.btnIG, "field 'btnIG'");
  }

  @CallSuper
  @Override
  public void unbind() {
    FragmentAccount target = this.target;
    // Nulling target first makes a second unbind throw rather than run again; every bound field is
    // then cleared, so the fragment keeps no views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_msisdn = null;
    target.txt_pwd = null;
    target.txt_exp_date = null;
    target.accBtnLogout = null;
    target.imgPbo = null;
    target.btnFacebook = null;
    target.btnIG = null;

  }
}
