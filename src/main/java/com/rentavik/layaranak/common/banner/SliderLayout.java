package com.rentavik.layaranak.common.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.rentavik.layaranak.common.banner.Indicators.PagerIndicator;

/**
 * Banner slider: a ViewPager backed by slideManager that moves to the next slide every duration
 * ms while cycling, wrapping to the first after the last.
 */
public class SliderLayout extends RelativeLayout {
    /**
     * Page change effects; Default is the plain ViewPager page change.
     */
    public enum Transformer {
        Default
    }

    public final SlideManager slideManager = new SlideManager();
    /**
     * Milliseconds between slides.
     */
    public long duration = 4000L;
    /**
     * True while a move to the next slide is scheduled.
     */
    public boolean cycling;
    /**
     * When true the slider starts cycling by itself each time it is attached to a window.
     */
    public boolean autoCycle = true;

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            int count = slideManager.getCount();
            if (count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(generateViewId());
        pager.setAdapter(slideManager);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPresetTransformer(Transformer transformer) {
        // Default: no page transformer
        pager.setPageTransformer(false, null);
    }

    /**
     * Hooks the indicator to the pager so it follows the current slide and the slide count.
     */
    public void setCustomIndicator(PagerIndicator indicator) {
        indicator.setViewPager(pager);
    }

    /**
     * (Re)schedules the move to the next slide, duration ms from now.
     */
    public void startAutoCycle() {
        handler.removeCallbacks(nextSlide);
        handler.postDelayed(nextSlide, duration);
        cycling = true;
    }

    private void stopAutoCycle() {
        handler.removeCallbacks(nextSlide);
        cycling = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoCycle) {
            startAutoCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoCycle();
        super.onDetachedFromWindow();
    }
}
