/*
 * Request like_video carrying a video id and a liked flag; setData sets both together.
 */
package com.rentavik.layaranak.dt.req;

public class VideoLikeReq extends BaseReq {
    public int id;
    public boolean liked;

    @Override
    public String method() {
        return "like_video";
    }

    public void setData(int id, boolean liked) {
        this.id = id;
        this.liked = liked;
    }
}
