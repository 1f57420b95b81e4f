/*
 * One video's details: episode part and number, like and view counts, whether it is liked, an
 * expiry value and a list of content rows.
 */
package com.rentavik.layaranak.dt;

import java.util.List;

public class VideoDetailRes {
    public long vid_length;
    public String vid_title;
    public String path;
    public int ep_part;
    public int ep_num;
    public String img_cover;
    public String vid_desc;
    public int cnt_id;
    public int vid_id;
    public long exp_date;
    public List<ListContentModel> content;
    public long nb_like;
    public long nb_view;
    public boolean liked;
}
