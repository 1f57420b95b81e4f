/*
 * One page of a character's videos, with the page count and the character's name, banner and
 * string id.
 */
package com.rentavik.layaranak.dt;

import java.util.List;

public class CharacterDetailResponse {
    public int page;
    public int max_page;
    public List<VideoData> list;
    public String char_name;
    public String banner_url;
    public String char_id;
}
