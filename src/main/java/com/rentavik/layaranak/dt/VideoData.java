/*
 * Plain holder for one video: length, title, path, id, cover, age range and description.
 */
package com.rentavik.layaranak.dt;

public class VideoData {
    public long vid_length;
    public String vid_title;
    public String path;
    public int vid_id;
    public String img_cover;
    public String age_range;
    public String vid_desc;
}
