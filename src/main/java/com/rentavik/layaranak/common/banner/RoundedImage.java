/*
 * Clips the drawn image to a rounded rectangle the size of the view. The corner radius is 8dp,
 * converted to pixels once at construction.
 */
package com.rentavik.layaranak.common.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view drawn with rounded corners (8dp).
 */
public class RoundedImage extends AppCompatImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public RoundedImage(Context context) {
        this(context, null);
    }

    public RoundedImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8dp in pixels: at density 2.0 the radius is 16px.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw so it follows the current size; the background, drawn
        // before onDraw, is not clipped.
        clip.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        int saved = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
