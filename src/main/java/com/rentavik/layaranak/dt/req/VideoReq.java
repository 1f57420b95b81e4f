/*
 * Request with no fields whose method name is video.
 */
package com.rentavik.layaranak.dt.req;

public class VideoReq extends BaseReq {
    @Override
    public String method() {
        return "video";
    }
}
