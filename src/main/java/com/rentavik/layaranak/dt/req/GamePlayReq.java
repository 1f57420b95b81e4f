/*
 * Request game_play for one game id; the id field has package access and no setter.
 */
package com.rentavik.layaranak.dt.req;

public class GamePlayReq extends BaseReq {
    int id;

    public GamePlayReq(int id) {
        this.id = id;
    }

    @Override
    public String method() {
        return "game_play";
    }
}
