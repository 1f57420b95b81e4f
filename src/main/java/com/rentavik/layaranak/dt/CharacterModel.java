/*
 * Plain holder for one character: name, image link, numeric id and description.
 */
package com.rentavik.layaranak.dt;

public class CharacterModel {
    public String char_name;
    public String img_url;
    public int char_id;
    public String char_desc;
}
