/*
 * Request with no fields whose method name is game.
 */
package com.rentavik.layaranak.dt.req;

public class GameReq extends BaseReq {
    @Override
    public String method() {
        return "game";
    }
}
