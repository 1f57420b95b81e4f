/*
 * One content row that may carry videos, games, banners or a coloring banner and URL; cnt_type
 * holds a type code set by each constructor taking one.
 */
package com.rentavik.layaranak.dt;

import java.util.List;

public class ListContentModel {
    public String caption;
    public int cat_id;
    public List<VideoData> videos;
    public List<GameData> games;
    /**
     * The default 4 survives only the no-argument constructor; every other constructor overwrites
     * it.
     */
    public int cnt_type = 4;
    public List<BannerModel> banners;
    public String coloring_url;
    public String coloring_banner;

    public ListContentModel() {
    }

    public ListContentModel(int type) {
        this.cnt_type = type;
    }

    /**
     * Sets only the coloring fields, so videos, games and banners stay null.
     */
    public ListContentModel(int type, String banner, String url) {
        this.cnt_type = type;
        this.coloring_banner = banner;
        this.coloring_url = url;
    }

    /**
     * Stores the given banner list as is; the list is not copied.
     */
    public ListContentModel(int contentType, List<BannerModel> dataList) {
        cnt_type = contentType;
        banners = dataList;
    }
}
