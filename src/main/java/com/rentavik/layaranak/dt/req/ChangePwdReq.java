/*
 * Request named change carrying the old and new password, both set by the caller.
 */
package com.rentavik.layaranak.dt.req;

public class ChangePwdReq extends BaseReq {
    public String old_password;
    public String new_password;

    @Override
    public String method() {
        return "change";
    }
}
