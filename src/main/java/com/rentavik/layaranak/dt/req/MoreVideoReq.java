/*
 * Request video_list whose episode, content, video, id and page fields are all set by the caller.
 */
package com.rentavik.layaranak.dt.req;

public class MoreVideoReq extends BaseReq {
    public int ep_num;
    public int cnt_id;
    public int vid_id;
    public int id;
    public int page;
    public int ep_part;

    @Override
    public String method() {
        return "video_list";
    }
}
