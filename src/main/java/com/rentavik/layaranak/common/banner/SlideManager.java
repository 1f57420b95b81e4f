package com.rentavik.layaranak.common.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.rentavik.layaranak.common.banner.slides.BaseSlide;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter of a SliderLayout. Callers add to slides and then call notifyDataSetChanged.
 */
public class SlideManager extends PagerAdapter {
    public final List<BaseSlide> slides = new ArrayList<>();

    @Override
    public int getCount() {
        return slides.size();
    }

    /**
     * Each page gets a fresh view from its slide, so a view never has two parents.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = slides.get(position).getView();
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt on every data change.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
