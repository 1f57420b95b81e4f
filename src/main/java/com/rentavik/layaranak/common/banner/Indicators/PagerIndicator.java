/*
 * Keeps a row of dot views in step with a ViewPager. setViewPager hooks a page listener onto the
 * pager and a data observer onto its adapter, and both of them, like setViewPager itself, redraw
 * through updateDots. updateDots trims or grows the row to the adapter's count, reusing the dots
 * it already has, then marks the dot of the pager's current item as selected so the drawable can
 * colour it.
 */
package com.rentavik.layaranak.common.banner.Indicators;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rentavik.layaranak.R;

/**
 * Row of dots, one per slide; the dot of the current slide is selected (drawn in another
 * colour).
 */
public class PagerIndicator extends LinearLayout {
    private ViewPager pager;
    /**
     * Taken from the pager in setViewPager; while it is null the row counts 0 slides and holds no
     * dots.
     */
    private PagerAdapter adapter;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateDots();
        }
    };

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateDots();
        }
    };

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Follows the pager's page changes and its adapter's data changes.
     */
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // The adapter is read at this call, so the dots follow the adapter the pager holds now.
        adapter = viewPager.getAdapter();
        pager.addOnPageChangeListener(pageListener);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Draws the first row right away rather than waiting for a page or data change.
        updateDots();
    }

    /**
     * Makes one dot per slide and selects the current one.
     */
    private void updateDots() {
        int count = adapter != null ? adapter.getCount() : 0;
        int size = getResources().getDimensionPixelSize(R.dimen.banner_dot_size);
        // Half the dot size on every side: a 10px dot gets 5px margins and takes 20px of row
        // width.
        int margin = size / 2;
        // Surplus dots come off the end and missing ones are added, so going from 5 slides to 3
        // removes the last two and keeps the first three.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.banner_dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(dot, params);
        }
        // Falls back to 0 when no pager is set, which makes the first dot the selected one.
        int current = pager != null ? pager.getCurrentItem() : 0;
        for (int i = 0; i < count; i++) {
            getChildAt(i).setSelected(i == current);
        }
    }
}
