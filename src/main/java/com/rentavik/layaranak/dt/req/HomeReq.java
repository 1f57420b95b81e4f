/*
 * Request with no fields whose method name is home.
 */
package com.rentavik.layaranak.dt.req;

public class HomeReq extends BaseReq {
    @Override
    public String method() {
        return "home";
    }
}
