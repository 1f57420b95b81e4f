/*
 * Request search carrying a key string, set through setKey or directly.
 */
package com.rentavik.layaranak.dt.req;

public class SearchReq extends BaseReq {
    public String key;

    @Override
    public String method() {
        return "search";
    }

    public void setKey(String key) {
        this.key = key;
    }
}
