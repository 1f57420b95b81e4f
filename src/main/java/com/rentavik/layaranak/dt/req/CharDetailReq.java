/*
 * Request char_list for the character id given at construction; page stays 0 until set.
 */
package com.rentavik.layaranak.dt.req;

public class CharDetailReq extends BaseReq {
    public int page;
    public int char_id;

    public CharDetailReq(int id) {
        char_id = id;
    }

    @Override
    public String method() {
        return "char_list";
    }
}
