/*
 * Request with no fields whose method name is show_pref.
 */
package com.rentavik.layaranak.dt.req;

public class PrefReq extends BaseReq {

    @Override
    public String method() {
        return "show_pref";
    }
}
