/*
 * Bundles characters, content rows, banners and a coloring banner image with its URL in one
 * object.
 */
package com.rentavik.layaranak.dt;

import java.util.List;

public class HomeModel {
    public List<CharacterModel> characters;
    public List<ListContentModel> content;
    public List<BannerModel> banners;
    public String coloring_banner;
    public String coloring_url;
}
