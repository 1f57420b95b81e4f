/*
 * Content rows, characters and an expiry value bundled in one reply object.
 */
package com.rentavik.layaranak.dt;

import java.util.List;

public class ContentResponse {
    public List<ListContentModel> content;
    public List<CharacterModel> characters;
    public long exp_date;
}
