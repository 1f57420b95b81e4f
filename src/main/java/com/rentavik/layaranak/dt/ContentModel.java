/*
 * Flattens a GameData or VideoData into one shape: each constructor copies id, path and title,
 * then sets cnt_type to 2 for a game or 1 for a video.
 */
package com.rentavik.layaranak.dt;

public class ContentModel {
    public int cnt_type; //1.video 2.game
    public int id;
    public String from;
    public String title;
    public String path;
    public String img_cover;

    /**
     * No cover is copied for a game, so img_cover stays null here, and neither constructor sets
     * from.
     */
    public ContentModel(GameData gTemp) {
        this.id = gTemp.game_id;
        this.path = gTemp.path;
        this.title = gTemp.game_title;
        this.cnt_type = 2;
    }

    public ContentModel(VideoData vTemp) {
        this.id = vTemp.vid_id;
        this.path = vTemp.path;
        this.title = vTemp.vid_title;
        this.img_cover = vTemp.img_cover;
        this.cnt_type = 1;
    }
}
