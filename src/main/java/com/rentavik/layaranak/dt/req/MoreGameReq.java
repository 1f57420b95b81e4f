/*
 * Request sf/game_list for the id given to the constructor; page stays 0 until set.
 */
package com.rentavik.layaranak.dt.req;

public class MoreGameReq extends BaseReq {
    public int id;
    public int page;

    public MoreGameReq(int id) {
        this.id = id;
    }

    @Override
    public String method() {
        return "sf/game_list";
    }
}
