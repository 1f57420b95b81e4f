/*
 * Plain holder for one content item: title, description, cover image and a string id.
 */
package com.rentavik.layaranak.dt;

public class ContentDataModel {
    public String cnt_title;
    public String cnt_desc;
    public String img_cover;
    public String cnt_id;
}
