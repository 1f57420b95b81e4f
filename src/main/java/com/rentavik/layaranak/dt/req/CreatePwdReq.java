/*
 * Request named create carrying the password passed to the constructor.
 */
package com.rentavik.layaranak.dt.req;

public class CreatePwdReq extends BaseReq {
    public String pwd;

    public CreatePwdReq(String pwd) {
        this.pwd = pwd;
    }

    @Override
    public String method() {
        return "create";
    }
}
