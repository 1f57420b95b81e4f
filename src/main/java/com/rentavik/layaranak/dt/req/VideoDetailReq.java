/*
 * Request video_detail for a video id and page, both set by the caller.
 */
package com.rentavik.layaranak.dt.req;

public class VideoDetailReq extends BaseReq {
    public int id;
    public int page;

    @Override
    public String method() {
        return "video_detail";
    }
}
