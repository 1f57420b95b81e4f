/*
 * Search results split into a list of videos and a list of games.
 */
package com.rentavik.layaranak.dt;

import java.util.List;

public class SearchResponse {
    public List<VideoData> videos;
    public List<GameData> games;
}
