/*
 * Plain holder for one banner: caption, image and action links, and two ids.
 */
package com.rentavik.layaranak.dt;

public class BannerModel {
    public String banner_caption;
    public String img_url;
    public String action_url;
    public int char_id;
    public int banner_id;
}
