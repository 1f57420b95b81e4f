/*
 * Slide whose view is one new ImageView per page, serving as both the tap target and the image
 * target.
 */
package com.rentavik.layaranak.common.banner.slides;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Slide showing just its image.
 */
public class ImageSlide extends BaseSlide {
    public ImageSlide(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        ImageView image = new ImageView(context);
        bindView(image, image);
        return image;
    }
}
