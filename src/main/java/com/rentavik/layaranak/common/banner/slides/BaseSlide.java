package com.rentavik.layaranak.common.banner.slides;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.rentavik.layaranak.common.banner.SlideManager;

import java.io.File;

/**
 * One page of a SliderLayout. Its image comes from imageUrl, imageFile or imageRes, checked in
 * that order.
 */
public abstract class BaseSlide {
    /**
     * How the image fills the slide; FILL stretches it to the whole slide, null crops it.
     */
    public enum ScaleMode {
        FILL
    }

    /**
     * Called when a slide is tapped.
     */
    public interface OnSliderClickListener {
        void onSliderClick(BaseSlide slide);
    }

    public String imageUrl;
    public File imageFile;
    public int imageRes;
    public ScaleMode scaleMode;
    public SlideManager manager;

    protected final Context context;
    private OnSliderClickListener listener;

    public BaseSlide(Context context) {
        this.context = context;
    }

    public void setOnSliderClickListener(OnSliderClickListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a new view for this slide; the pager calls it for each page it shows.
     */
    public abstract View getView();

    /**
     * Makes view report taps to the listener and loads the image source into target with Glide.
     */
    protected void bindView(View view, ImageView target) {
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSliderClick(this);
            }
        });
        target.setScaleType(scaleMode == ScaleMode.FILL ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);

        RequestManager glide = Glide.with(context);
        if (imageUrl != null) {
            glide.load(imageUrl).into(target);
        } else if (imageFile != null) {
            glide.load(imageFile).into(target);
        } else if (imageRes != 0) {
            glide.load(imageRes).into(target);
        }
    }
}
