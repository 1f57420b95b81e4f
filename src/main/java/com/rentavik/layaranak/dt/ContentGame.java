/*
 * One captioned game group: its caption, category id and list of GameData.
 */
package com.rentavik.layaranak.dt;

import java.util.List;

public class ContentGame {
    public String caption;
    public int cat_id;
    public List<GameData> games;
}
