/*
 * Plain holder for one game: title, two cover images, path, id and description.
 */
package com.rentavik.layaranak.dt;

public class GameData {
    public String game_title;
    public String img_cover;
    public String path;
    public int game_id;
    public String game_desc;
    public String img_cover_sqr;
}
