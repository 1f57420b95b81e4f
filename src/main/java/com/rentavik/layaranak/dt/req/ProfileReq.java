/*
 * Request with no fields whose method name is profile.
 */
package com.rentavik.layaranak.dt.req;

public class ProfileReq extends BaseReq {
    @Override
    public String method() {
        return "profile";
    }
}
