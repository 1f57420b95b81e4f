/*
 * One page of games and videos, with the current page and the page count.
 */
package com.rentavik.layaranak.dt;

import java.util.List;

public class MoreResponse {
    public int page;
    public int max_page;
    public List<GameData> games;
    public List<VideoData> videos;
}
